// Stand-in for the DTO framework's utilities: the key generator that this module calls.
package com.melvitro.dto.base;

import java.util.UUID;

public class Utilities
{
	/** a new unique key of 32 hex characters; the object is not used by this stand-in */
	public static String generateGUID(Object o)
	{
		return UUID.randomUUID().toString().replace("-", "");
	}
}
