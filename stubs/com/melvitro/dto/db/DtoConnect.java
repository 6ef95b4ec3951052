// Stand-in for the DTO framework's connection of DTOs to a datasource: opens JDBC connections,
// with or without a transaction, and runs a handle's insert, update and delete.
package com.melvitro.dto.db;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfo;
import com.lanbelor.translog.log.STL;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.base.FastVecInt;
import com.melvitro.dto.susi.DtoDSService;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DtoConnect extends DBConnect
{
	private final DtoDSService ds;
	private final List<Statement> queries=new ArrayList<Statement>();

	public DtoConnect(DtoDSService ds, STL stl)
	{
		super(stl);
		this.ds=ds;
	}

	public DtoDSService dsService()
	{
		return ds;
	}

	public boolean connectionOpen()
	{
		return con!=null;
	}

	/** opens an auto-commit connection unless one is open */
	public void open() throws SException
	{
		try {
			if(con==null) {
				con=ds.openConnection();
			}
		} catch(SQLException e) {
			throw new SException(SExceptionInfo.UnexpectedError, e.getMessage(), "DtoConnect.open", e);
		}
	}

	/** opens a connection whose changes wait for closeAndCommit */
	public void openTransaction() throws SException
	{
		open();
		try {
			con.setAutoCommit(false);
		} catch(SQLException e) {
			throw new SException(SExceptionInfo.UnexpectedError, e.getMessage(), "DtoConnect.openTransaction", e);
		}
	}

	/** rolls back an open transaction, then closes the queries and the connection */
	public void close() throws SException
	{
		closeQuery();
		if(con!=null) {
			Connection open=con;
			con=null;
			// closed even when the rollback fails
			try (open) {
				if(!open.getAutoCommit()) {
					open.rollback();
				}
			} catch(SQLException e) {
				throw new SException(SExceptionInfo.UnexpectedError, e.getMessage(), "DtoConnect.close", e);
			}
		}
	}

	public void closeAndCommit() throws SException
	{
		try {
			if(con!=null && !con.getAutoCommit()) {
				con.commit();
			}
		} catch(SQLException e) {
			close();
			throw new SException(SExceptionInfo.UnexpectedError, e.getMessage(), "DtoConnect.closeAndCommit", e);
		}
		close();
	}

	void addQuery(Statement query)
	{
		queries.add(query);
	}

	/** closes the queries that DtoSqlFetchers left open */
	public void closeQuery()
	{
		for(Statement s : queries) {
			try {
				s.close();
			} catch(SQLException e) {
				stl().warn("closing query failed: "+e.getMessage());
			}
		}
		queries.clear();
	}

	public int insert(DtoBase dto, DTOBaseHandle handle) throws SException
	{
		return run("insert", handle, v -> handle.insert(this, dto, v, new DTOBaseHandle[] {handle}));
	}

	public int updateWithPk(DtoBase dto, DTOBaseHandle handle) throws SException
	{
		return run("updateWithPk", handle, v -> handle.updateWithPk(this, dto, v, new DTOBaseHandle[] {handle}));
	}

	public int deleteWithPk(DtoBase dto, DTOBaseHandle handle) throws SException
	{
		return run("deleteWithPk", handle, v -> handle.deleteWithPk(this, dto, v, new DTOBaseHandle[] {handle}));
	}

	private interface HandleCall
	{
		int call(FastVecInt dtoHandles) throws Exception;
	}

	private int run(String op, DTOBaseHandle handle, HandleCall call) throws SException
	{
		FastVecInt dtoHandles=new FastVecInt();
		dtoHandles.add(handle.getDtoDictIndex());
		try {
			return call.call(dtoHandles);
		} catch(Exception e) {
			throw new SException(SExceptionInfo.UnexpectedError, e.getMessage(), "DtoConnect."+op, e);
		}
	}
}
