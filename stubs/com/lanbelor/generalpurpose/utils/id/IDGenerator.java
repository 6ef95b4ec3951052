// Stand-in for the platform's ID generator interface; FQDBAccess's caller hands one in.
package com.lanbelor.generalpurpose.utils.id;

public interface IDGenerator
{
	String generate() throws IDGeneratorException;
}
