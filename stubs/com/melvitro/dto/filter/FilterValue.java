// Stand-in for the DTO framework's condition on one field: column operator ?.
package com.melvitro.dto.filter;

public class FilterValue
{
	final int field;
	final String operator;
	final Object value;

	public FilterValue(int field, String operator, Object value)
	{
		this.field=field;
		this.operator=operator;
		this.value=value;
	}
}
