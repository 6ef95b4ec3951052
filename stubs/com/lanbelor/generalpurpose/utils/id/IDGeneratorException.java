// Stand-in for the platform's ID generator failure.
package com.lanbelor.generalpurpose.utils.id;

public class IDGeneratorException extends Exception
{
	private static final long serialVersionUID = 1L;
}
