// Stand-in for the DTO framework's description of a foreign key: which field of this DTO takes
// which key field of which parent DTO.
package com.melvitro.dto.base;

import java.io.Serializable;

public class ForeignHolder implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final int myIndex;
	private final String dtoName;
	private final int parentIndex;
	private final int dtoDictIndex;

	public ForeignHolder(int myIndex, String dtoName, int parentIndex, int dtoDictIndex)
	{
		this.myIndex=myIndex;
		this.dtoName=dtoName;
		this.parentIndex=parentIndex;
		this.dtoDictIndex=dtoDictIndex;
	}

	public int getMyIndex()
	{
		return myIndex;
	}

	public String getDtoName()
	{
		return dtoName;
	}

	public int getParentIndex()
	{
		return parentIndex;
	}

	public int getDtoDictIndex()
	{
		return dtoDictIndex;
	}
}
