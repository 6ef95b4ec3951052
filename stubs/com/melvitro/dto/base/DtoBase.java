// Stand-in for the DTO framework's server-side DTO base: values, their modified flags, the
// dictionary and group index, and their Externalizable form.
package com.melvitro.dto.base;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public abstract class DtoBase implements Externalizable
{
	protected Object[] values;
	protected byte[] modified;
	protected short dtoDictIndex;
	protected short dtoGroupIndex;

	public Object[] getValues()
	{
		return values;
	}

	public Object getDtoValue(int index)
	{
		return values[index];
	}

	/** stores the value as given and marks it modified, without the setter's logic */
	public void setDtoValueFast(int index, Object value)
	{
		values[index]=value;
		modified[index]=1;
	}

	/** sets every modified flag to 1 or 0 */
	public void setAllModifiedFields(boolean isModified)
	{
		Arrays.fill(modified, (byte)(isModified ? 1 : 0));
	}

	public byte[] getAllModifiedFields()
	{
		return modified;
	}

	public boolean isDtoModified()
	{
		for(byte b : modified) {
			if(b!=0) {
				return true;
			}
		}
		return false;
	}

	public short getDtoDictIndex()
	{
		return dtoDictIndex;
	}

	/** this stand-in keeps no links to parent DTOs */
	public DtoBase getParentDto(int dtoDictIndex)
	{
		return null;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeShort(dtoDictIndex);
		out.writeShort(dtoGroupIndex);
		out.writeObject(values);
		out.writeObject(modified);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		dtoDictIndex=in.readShort();
		dtoGroupIndex=in.readShort();
		values=(Object[])in.readObject();
		modified=(byte[])in.readObject();
	}
}
