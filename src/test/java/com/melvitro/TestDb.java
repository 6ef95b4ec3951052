package com.melvitro;

import com.lanbelor.translog.log.STL;
import com.melvitro.dto.db.DtoConnect;
import com.melvitro.dto.susi.DtoDSService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/** The MariaDB of the fq.db.* settings, seen from outside the code under test. */
public class TestDb
{
	/** groups of test rows start with this, so cleanUp finds them */
	public static final String PREFIX="JUT-";

	public static DtoDSService ds()
	{
		return new DtoDSService("DtoDatasourceFQ");
	}

	public static DtoConnect connect()
	{
		return new DtoConnect(ds(), new STL("test", "test", "test"));
	}

	/** the first column of each row the query gives */
	public static List<Object> column(String sql, Object... params) throws Exception
	{
		try (Connection con=ds().openConnection(); PreparedStatement ps=con.prepareStatement(sql)) {
			for(int i=0; i<params.length; i++) {
				ps.setObject(i+1, params[i]);
			}
			List<Object> list=new ArrayList<Object>();
			if(ps.execute()) {
				ResultSet rs=ps.getResultSet();
				while(rs.next()) {
					list.add(rs.getObject(1));
				}
			}
			return list;
		}
	}

	public static void cleanUp() throws Exception
	{
		column("DELETE FROM PFW WHERE PFW_GR LIKE ?", PREFIX+"%");
	}
}
