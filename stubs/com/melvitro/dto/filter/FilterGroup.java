// Stand-in for the DTO framework's group of conditions, joined by AND inside the group.
package com.melvitro.dto.filter;

import com.melvitro.dto.base.DTOBaseHandle;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup
{
	private final DTOBaseHandle handle;
	final String join;
	private final List<FilterValue> values=new ArrayList<FilterValue>();

	FilterGroup(DTOBaseHandle handle, String join, FilterValue first)
	{
		this.handle=handle;
		this.join=join;
		values.add(first);
	}

	public void setANDValue(FilterValue fv)
	{
		values.add(fv);
	}

	String toSql(List<Object> params)
	{
		List<String> conds=new ArrayList<String>();
		for(FilterValue v : values) {
			conds.add(handle.getFields()[v.field].getColumn()+" "+v.operator+" ?");
			params.add(v.value);
		}
		return "("+String.join(" AND ", conds)+")";
	}
}
