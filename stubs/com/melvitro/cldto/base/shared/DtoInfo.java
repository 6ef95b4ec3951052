// Stand-in for the DTO framework's client-side description of one DTO: its fields.
package com.melvitro.cldto.base.shared;

public class DtoInfo
{
	private final DTOFieldDef[] fields;

	/** only the fields are used by this stand-in */
	public DtoInfo(short dictIndex, short group, String name, String pkg, DTOFieldDef[] fields, int count, Object a7, short a8)
	{
		this.fields=fields;
	}

	/** index of the field of that name, -1 when there is none */
	public int getFieldDefIndex(String fieldName)
	{
		for(DTOFieldDef f : fields) {
			if(f.getName().equals(fieldName)) {
				return f.getIndex();
			}
		}
		return -1;
	}
}
