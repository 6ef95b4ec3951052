// Stand-in for the DTO framework's query runner: runs a filter's SELECT and turns each row into a
// new DTO of the filter's handle. The cursor stays open between calls of next().
package com.melvitro.dto.db;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.filter.Filter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DtoSqlFetcher<T>
{
	private final DTOBaseHandle handle;
	private final PreparedStatement ps;
	private final ResultSet rs;

	public DtoSqlFetcher(DtoConnect c, Filter f) throws Exception
	{
		this.handle=f.handle();
		this.ps=f.prepare(c);
		c.addQuery(ps);
		this.rs=ps.executeQuery();
	}

	/** the next row as a new DTO, or null at the end */
	@SuppressWarnings("unchecked")
	public T next() throws Exception
	{
		if(rs.isClosed() || !rs.next()) {
			ps.close();
			return null;
		}
		DtoBase dto=handle.getNewDto();
		ResultSetMetaData md=rs.getMetaData();
		for(int i=1; i<=md.getColumnCount(); i++) {
			for(DTOFieldDef f : handle.getFields()) {
				if(f.getColumn().equalsIgnoreCase(md.getColumnLabel(i))) {
					dto.setDtoValueFast(f.getIndex(), value(i, f.getJavaType()));
				}
			}
		}
		dto.setAllModifiedFields(false);
		return (T)dto;
	}

	/** every remaining row */
	public List<T> all() throws Exception
	{
		List<T> list=new ArrayList<T>();
		for(T dto=next(); dto!=null; dto=next()) {
			list.add(dto);
		}
		return list;
	}

	private Object value(int i, String javaType) throws SQLException
	{
		switch(javaType) {
		case "java.lang.Long":
			long l=rs.getLong(i);
			return rs.wasNull() ? null : Long.valueOf(l);
		case "java.lang.Integer":
			int n=rs.getInt(i);
			return rs.wasNull() ? null : Integer.valueOf(n);
		case "java.util.Date":
			Timestamp t=rs.getTimestamp(i);
			return (t==null) ? null : new Date(t.getTime());
		case "byte[]":
			return rs.getBytes(i);
		default:
			return rs.getString(i);
		}
	}
}
