// Stand-in for the DTO framework's client-side DTO base: values and their modified flags.
package com.melvitro.cldto.base;

import java.io.Serializable;

public abstract class ClientDtoBase implements Serializable
{
	private static final long serialVersionUID = 1L;
	protected Object[] values;
	protected byte[] modified;
	protected Object[] childsParents;
	protected int childEndIndex;
	protected short dtoDictIndex;
	protected short dtoGroupIndex;

	public Object[] getValues()
	{
		return values;
	}

	public byte[] getModified()
	{
		return modified;
	}

	public Object[] getChildsParents()
	{
		return childsParents;
	}

	public int getChildEndIndex()
	{
		return childEndIndex;
	}

	public short getDtoDictIndex()
	{
		return dtoDictIndex;
	}

	/** sets every modified flag to 1 or 0 */
	public void setAllModifiedFields(boolean isModified)
	{
		java.util.Arrays.fill(modified, (byte)(isModified ? 1 : 0));
	}
}
