// Stand-in for the DTO framework's JDBC connection base: prepares and runs statements on the open
// connection and logs them to the transaction log.
package com.melvitro.dto.db;

import com.lanbelor.translog.log.STL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.List;

public abstract class DBConnect
{
	private final STL stl;
	protected Connection con=null;

	protected DBConnect(STL stl)
	{
		this.stl=stl;
	}

	public STL stl()
	{
		return stl;
	}

	/** the statement on the open connection with the parameters bound in order */
	public PreparedStatement prepare(String sql, List<Object> params) throws SQLException
	{
		stl.debug("SQL: "+sql);
		PreparedStatement ps=con.prepareStatement(sql);
		for(int i=0; i<params.size(); i++) {
			Object v=params.get(i);
			if(v==null) {
				ps.setNull(i+1, Types.NULL);
			} else if(v instanceof Date) {
				ps.setTimestamp(i+1, new Timestamp(((Date)v).getTime()));
			} else {
				ps.setObject(i+1, v);
			}
		}
		return ps;
	}

	/** runs the statement, closes it and returns its row count */
	public int executeInsertUpdate(PreparedStatement ps) throws SQLException
	{
		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
