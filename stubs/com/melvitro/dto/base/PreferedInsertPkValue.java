// Stand-in for the DTO framework's marker in a key field: insert the row with this key.
package com.melvitro.dto.base;

import java.io.Serializable;

public class PreferedInsertPkValue implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final Object pkFor;

	public PreferedInsertPkValue(Object pkFor)
	{
		this.pkFor=pkFor;
	}

	public Object getPkFor()
	{
		return pkFor;
	}
}
