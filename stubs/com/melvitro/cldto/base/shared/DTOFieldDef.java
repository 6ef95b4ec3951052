// Stand-in for the DTO framework's field definition. Of its arguments it keeps what the other
// stand-ins read: name, column, Java type, index and whether it is a primary key.
package com.melvitro.cldto.base.shared;

import java.io.Serializable;

public class DTOFieldDef implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String column;
	private final String javaType;
	private final int index;
	private final boolean primaryKey;

	/** the arguments not named here describe database details that this stand-in does not use */
	public DTOFieldDef(String name, String column, String javaType, String sqlType, int length, int index,
			String a7, String a8, boolean primaryKey, String a10, String a11, String a12, boolean a13,
			int a14, String table, int a16, int dtoGroup, int a18, Object a19)
	{
		this.name=name;
		this.column=column;
		this.javaType=javaType;
		this.index=index;
		this.primaryKey=primaryKey;
	}

	public String getName()
	{
		return name;
	}

	public String getColumn()
	{
		return column;
	}

	public String getJavaType()
	{
		return javaType;
	}

	public int getIndex()
	{
		return index;
	}

	public boolean isPrimaryKey()
	{
		return primaryKey;
	}
}
