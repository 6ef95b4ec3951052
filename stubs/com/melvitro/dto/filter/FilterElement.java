// Stand-in for the DTO framework's part of a query for one handle: condition groups, order and
// distinct column.
package com.melvitro.dto.filter;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.dto.base.DTOBaseHandle;

import java.util.ArrayList;
import java.util.List;

public class FilterElement
{
	final DTOBaseHandle handle;
	final List<FilterGroup> groups;
	final List<String> orderBy=new ArrayList<String>();
	private int distinctField=-1;

	FilterElement(DTOBaseHandle handle, List<FilterGroup> groups)
	{
		this.handle=handle;
		this.groups=groups;
	}

	/** a new group joined to the earlier groups by AND */
	public FilterGroup createANDFilterGroup(FilterValue fv)
	{
		return addGroup(" AND ", fv);
	}

	/** a new group joined to the earlier groups by OR */
	public FilterGroup createORFilterGroup(FilterValue fv)
	{
		return addGroup(" OR ", fv);
	}

	private FilterGroup addGroup(String join, FilterValue fv)
	{
		FilterGroup g=new FilterGroup(handle, join, fv);
		groups.add(g);
		return g;
	}

	public void createOrderBy(int field, boolean ascending)
	{
		orderBy.add(handle.getFields()[field].getColumn()+(ascending ? " ASC" : " DESC"));
	}

	/** selects the distinct values of that column only */
	public void setDistinctField(int field)
	{
		this.distinctField=field;
	}

	String selectList()
	{
		if(distinctField>=0) {
			return "DISTINCT "+handle.getFields()[distinctField].getColumn();
		}
		List<String> cols=new ArrayList<String>();
		for(DTOFieldDef f : handle.getFields()) {
			cols.add(f.getColumn());
		}
		return String.join(",", cols);
	}

	String where(List<Object> params)
	{
		String where="";
		for(FilterGroup g : groups) {
			where+=(where.length()>0 ? g.join : "")+g.toSql(params);
		}
		return where;
	}
}
