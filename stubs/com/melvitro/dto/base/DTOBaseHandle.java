// Stand-in for the DTO framework's SQL handle of one DTO class: its table and fields, and the
// INSERT, UPDATE and DELETE statements built from them with '?' placeholders.
package com.melvitro.dto.base;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.dto.db.DBConnect;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public abstract class DTOBaseHandle implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String table;
	private final int dtoDictIndex;
	private final DTOFieldDef[] fields;
	protected int[] pKIndexes;
	protected Vector<ForeignHolder> vecForeign=new Vector<ForeignHolder>();
	protected DtoBase dto=null;

	/** dtoName, pkg and desc are not used by this stand-in */
	public DTOBaseHandle(String dtoName, String pkg, String table, String desc, int dtoDictIndex, Object[] fields, int[] pkIndexes)
	{
		this.table=table;
		this.dtoDictIndex=dtoDictIndex;
		this.fields=Arrays.copyOf(fields, fields.length, DTOFieldDef[].class);
		this.pKIndexes=pkIndexes;
	}

	public DTOFieldDef[] getFields()
	{
		return fields;
	}

	public String getTable()
	{
		return table;
	}

	public int getDtoDictIndex()
	{
		return dtoDictIndex;
	}

	protected PreparedStatement createInsertSql(DBConnect c, Object[] values, DTOFieldDef[] fields) throws SQLException
	{
		List<String> cols=new ArrayList<String>();
		List<String> marks=new ArrayList<String>();
		List<Object> params=new ArrayList<Object>();
		for(DTOFieldDef f : fields) {
			cols.add(f.getColumn());
			marks.add("?");
			params.add(values[f.getIndex()]);
		}
		return c.prepare("INSERT INTO "+table+" ("+String.join(",", cols)+") VALUES ("+String.join(",", marks)+")", params);
	}

	/** sets only the modified columns that are not keys */
	protected PreparedStatement createUpdateSql(DBConnect c, Object[] values, DTOFieldDef[] fields, byte[] modified) throws SQLException
	{
		List<String> set=new ArrayList<String>();
		List<Object> params=new ArrayList<Object>();
		for(DTOFieldDef f : fields) {
			if(!f.isPrimaryKey() && modified[f.getIndex()]!=0) {
				set.add(f.getColumn()+"=?");
				params.add(values[f.getIndex()]);
			}
		}
		return c.prepare("UPDATE "+table+" SET "+String.join(",", set)+" WHERE "+whereKeys(values, fields, params), params);
	}

	protected PreparedStatement createDeleteSql(DBConnect c, Object[] values, DTOFieldDef[] fields) throws SQLException
	{
		List<Object> params=new ArrayList<Object>();
		return c.prepare("DELETE FROM "+table+" WHERE "+whereKeys(values, fields, params), params);
	}

	private String whereKeys(Object[] values, DTOFieldDef[] fields, List<Object> params)
	{
		List<String> keys=new ArrayList<String>();
		for(DTOFieldDef f : fields) {
			if(f.isPrimaryKey()) {
				keys.add(f.getColumn()+"=?");
				params.add(values[f.getIndex()]);
			}
		}
		return String.join(" AND ", keys);
	}

	/** whether all the DTO's primary keys held by DtoKeyHolder have a value */
	protected boolean arePrimaryKeysNotNull(Object[] values, String dtoName)
	{
		for(DTOFieldDef k : DtoKeyHolder.getInstance().getPrimaries(dtoName)) {
			if(values[k.getIndex()]==null) {
				return false;
			}
		}
		return true;
	}

	/** whether all primary and foreign keys have a value */
	protected boolean areKeysNotNull(Object[] values, String dtoName)
	{
		for(ForeignHolder fh : vecForeign) {
			if(values[fh.getMyIndex()]==null) {
				return false;
			}
		}
		return arePrimaryKeysNotNull(values, dtoName);
	}

	public abstract DtoBase getNewDto() throws Exception;

	public abstract int insert(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception;

	public abstract int insertOrUpdate(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception;

	public abstract int updateWithPk(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception;

	public abstract int deleteWithPk(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception;
}
