// Stand-in for the DTO framework's query: the elements' conditions, order and distinct column
// become one SELECT with '?' parameters, or the ext SQL when one is set.
package com.melvitro.dto.filter;

import com.lanbelor.translog.log.STL;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.db.DBConnect;
import com.melvitro.dto.susi.DtoDSService;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Filter
{
	private final STL stl;
	private String sqlIdent="";
	private int fetchDTORows=0;
	private int stopJdbcRow=0;
	private String extSql=null;
	private FilterElement result=null;
	private final List<Object> params=new ArrayList<Object>();

	/** the datasource is not used by this stand-in */
	public Filter(DtoDSService ds, STL stl)
	{
		this.stl=stl;
	}

	/** the query's name, for the log */
	public void sqlIdent(String sqlIdent)
	{
		this.sqlIdent=sqlIdent;
	}

	public void setFetchDTORows(int fetchDTORows)
	{
		this.fetchDTORows=fetchDTORows;
	}

	/** at most this many rows are read */
	public void setStopJdbcRow(int stopJdbcRow)
	{
		this.stopJdbcRow=stopJdbcRow;
	}

	/** the element whose DTOs the query returns */
	public FilterElement createFetchResultAndRelation(DTOBaseHandle handle)
	{
		result=new FilterElement(handle, new ArrayList<FilterGroup>());
		return result;
	}

	/** an element whose conditions join those of the parent's query */
	public FilterElement createFetchResultAndRelationJoin(FilterElement parent, DTOBaseHandle handle)
	{
		return new FilterElement(handle, parent.groups);
	}

	public String createSQLString()
	{
		params.clear();
		String sql="SELECT "+result.selectList()+" FROM "+result.handle.getTable();
		String where=result.where(params);
		if(where.length()>0) {
			sql+=" WHERE "+where;
		}
		if(!result.orderBy.isEmpty()) {
			sql+=" ORDER BY "+String.join(",", result.orderBy);
		}
		return sql;
	}

	/** SQL to run instead, with the parameters of createSQLString */
	public void setExtSql(String extSql)
	{
		this.extSql=extSql;
	}

	public DTOBaseHandle handle()
	{
		return result.handle;
	}

	public PreparedStatement prepare(DBConnect c) throws SQLException
	{
		String sql=createSQLString();
		if(extSql!=null) {
			sql=extSql;
		}
		stl.debug("query "+sqlIdent);
		PreparedStatement ps=c.prepare(sql, params);
		ps.setMaxRows(stopJdbcRow);
		ps.setFetchSize(fetchDTORows);
		return ps;
	}
}
