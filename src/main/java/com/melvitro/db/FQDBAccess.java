/*
 * Handles database access for ForwardDto records through a DtoConnect. It can create a DTO with a
 * primary key, insert, update and delete it, fetch the active orders of one forward group in
 * batches, and list the distinct active groups. Insert, update, delete and selectGroups open the
 * connection only if it is closed, and they close it afterwards only when they opened it
 * themselves. nextOrdersForGroup keeps its fetcher and open connection between calls, so a
 * sequence of batches reads one cursor until closeQuery or an error resets it.
 */
package com.melvitro.db;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.DTOSQLQueryIdent;
import com.lanbelor.exception.info.SExceptionInfoDTO;
import com.lanbelor.exception.info.SExceptionInfoDtoTrs;
import com.lanbelor.exception.info.SExceptionInfoQueue;
import com.lanbelor.generalpurpose.utils.id.IDGenerator;
import com.lanbelor.generalpurpose.utils.id.IDGeneratorException;
import com.lanbelor.translog.log.obj.STLContentString;
import com.melvitro.dto.base.Utilities;
import com.melvitro.dto.db.DtoConnect;
import com.melvitro.dto.db.DtoSqlFetcher;
import com.melvitro.dto.filter.Filter;
import com.melvitro.dto.filter.FilterElement;
import com.melvitro.dto.filter.FilterGroup;
import com.melvitro.dto.filter.FilterValue;
import com.melvitro.dto.forward.ForwardDto;
import com.melvitro.dto.forward.ForwardDtoHandle;
import com.melvitro.dto.specializer.MySqlSpecializer;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class FQDBAccess
{
	private final DtoConnect c;
	/**
	 * Null when the one-argument constructor is used, which makes createBaseDto fall back to
	 * Utilities.generateGUID.
	 */
	private final IDGenerator pkIDGen;
	/**
	 * Shared by insert, update and delete; the two query methods build their own handle instead.
	 */
	private ForwardDtoHandle handle=new ForwardDtoHandle();
	
	public ForwardDtoHandle handle()
	{
		return handle;	
	}

	public FQDBAccess(DtoConnect c)
	{
		this.c=c;
		this.pkIDGen=null;
	}
	
	public FQDBAccess(DtoConnect c,IDGenerator pkIDGen)
	{
		this.c=c;
		this.pkIDGen=pkIDGen;
	}
	
	public ForwardDto createBaseDto() 
		throws IDGeneratorException, UnknownHostException
	{
		ForwardDto dto=ForwardDto.createFreshInstance();
		// When a generator is configured, the key comes from it; otherwise a GUID derived from the
		// DTO is used.
		dto.setPk((pkIDGen!=null) 
					? pkIDGen.generate():
					Utilities.generateGUID(dto));
		return dto;			
	}
	
	public int delete(ForwardDto dto) 
		throws SException
	{
		if(c.stl().shouldLog().trace()) {
			c.stl().trace(new STLContentString(dto.toString(),"ForwardDto"));
		}

		// Tracks whether this call opened the connection, so a connection the caller already holds
		// stays open for the caller's own close or closeAndCommit.
		boolean needHandleTransaction=false;
		if(!c.connectionOpen()) {
			needHandleTransaction=true;
			c.open();
		}
	
		try {
			checkDtoAndPk(dto);			    
			
			return c.deleteWithPk(dto,handle);
			
		} catch(SException e) {
			// Rethrown unchanged so it is not wrapped a second time; every other exception is
			// wrapped with the location tag "FQDBAccess.delete/db".
			throw e;
			
		} catch(Exception e) {
			throw new SException(SExceptionInfoDTO.ErrorInsertingForwardDto , e.getMessage(),"FQDBAccess.delete/db",e);
			
		} finally {
			if(needHandleTransaction) {
				c.close();	
			}
		}
	}
	
	public int update(ForwardDto dto) 
		throws SException
	{
		// The props and exec host are prepared before the connection is touched, so a failure here
		// throws without opening anything.
		try {
			dto.saveProps();
			dto.setMappedExecHost();
		} catch(Exception e) {
			throw new SException(SExceptionInfoDTO.ErrorInsertingForwardDto , e.getMessage(),"FQDBAccess.update/saveProps",e);
		}
		
		if(c.stl().shouldLog().trace()) {
			c.stl().trace(new STLContentString(dto.toString(),"ForwardDto"));
		}

		boolean needHandleTransaction=false;
		if(!c.connectionOpen()) {
			needHandleTransaction=true;
			c.open();
		}
	
		try {
			checkDtoAndPk(dto);			    
			
			return c.updateWithPk(dto,handle);
			
		} catch(SException e) {
			throw e;
			
		} catch(Exception e) {
			throw new SException(SExceptionInfoDTO.ErrorInsertingForwardDto , e.getMessage(),"FQDBAccess.update/db",e);
			
		} finally {
			if(needHandleTransaction) {
				c.close();	
			}
		}
	}	

	public int insert(ForwardDto dto) 
		throws SException
	{
		// Same preparation as in update, and it also runs before the connection is opened.
		try {
			dto.saveProps();
			dto.setMappedExecHost();
		} catch(Exception e) {
			throw new SException(SExceptionInfoDTO.ErrorInsertingForwardDto , e.getMessage(),"FQDBAccess.insert/saveProps",e);
		}
		
		if(c.stl().shouldLog().trace()) {
			c.stl().trace(new STLContentString(dto.toString(),"ForwardDto"));
		}

		boolean needHandleTransaction=false;
		if(!c.connectionOpen()) {
			needHandleTransaction=true;
			c.open();
		}
	
		try {
			checkDtoAndPk(dto);			    
			
			return c.insert(dto,handle);
			
		} catch(SException e) {
			throw e;
			
		} catch(Exception e) {
			throw new SException(SExceptionInfoDTO.ErrorInsertingForwardDto , e.getMessage(),"FQDBAccess.insert/db",e);
			
		} finally {
			if(needHandleTransaction) {
				c.close();	
			}
		}
	}
	
	// special logic to fetch the next orders for group
	private DtoSqlFetcher<ForwardDto> groupSqlFetcher=null;
	
	/**
	 * The fetcher built on the first call is kept until closeQuery() or an error. Later calls
	 * continue the same cursor instead of rerunning the query. fetchRows caps each returned list,
	 * and maxRows caps the rows read from JDBC.
	 */
	public List<ForwardDto> nextOrdersForGroup(String fwGroup,int fetchRows,int maxRows,boolean useLocalHostFilter) 
		throws SException
	{
		// The outer log part opened here is stopped by the outermost finally; each nested part is
		// stopped by its own finally, which keeps the part stack balanced.
		c.stl().startPart(this.getClass(),"nextOrdersForGroup_"+fwGroup);
		try {
			c.stl().debug("start to fetch orders for group :"+fwGroup);
			// Only the first call builds the query, so the fwGroup, fetchRows, maxRows and
			// useLocalHostFilter given in later calls do not change the cursor already open until
			// closeQuery clears it.
			if( groupSqlFetcher==null ) {					
				// Opened unconditionally and not closed on success, because the cursor must stay
				// live for the following calls.
				c.open();
				
				c.stl().startPart(this.getClass(),"openDtoSqlFetcher_"+fwGroup);
				try { 
					c.stl().debug("open dto sql fetcher");
					ForwardDtoHandle handle=new ForwardDtoHandle();
					            		
					Filter f=new Filter(c.dsService(),c.stl());
					f.sqlIdent(DTOSQLQueryIdent.SQL_FQ_SELECT_GROUP_ORDERS);
					f.setFetchDTORows(fetchRows);
					f.setStopJdbcRow(maxRows);
							
					FilterElement fe=f.createFetchResultAndRelation(handle);
					fe.createOrderBy(ForwardDto.CreationDateTime, true);
					FilterValue fv1=new FilterValue(ForwardDto.ForwardGroup,"=",fwGroup);
					
					FilterGroup fg=fe.createANDFilterGroup(fv1);
					fg.setANDValue(new FilterValue(ForwardDto.Active,"=",new Integer(1)));// always active!-  if we what to deactivate order do it on an another way
					
					if(useLocalHostFilter) {
						FilterValue ffv=new FilterValue(ForwardDto.CreationNode,"=",ForwardDto.hostname);
						fg.setANDValue(ffv);	
					}
					
					// special for mysql
					if( c.dsService().specialize() instanceof MySqlSpecializer ) {
						c.stl().debug("found MySqlSpecializer - use LIMIT " + maxRows );
						// Appends a LIMIT clause to the generated SQL, so with maxRows 100 the
						// database returns at most 100 rows.
						f.setExtSql( f.createSQLString() + " LIMIT " + maxRows );
					}
					
					try {
						groupSqlFetcher=new DtoSqlFetcher<ForwardDto>(c,f);
					} catch(Exception e) {
						 throw new SException(SExceptionInfoQueue.FetchNextOrdersFailed, e.getMessage(),c.stl().getActPart().toString(),e );
					}
				} finally {
					c.stl().stopActPart();
				}			
			}

			List<ForwardDto> list=new ArrayList<ForwardDto>();
			// fetch the next fetchRows
			c.stl().startPart(this.getClass(),"fetchNextOrders_"+fwGroup);
			try {
				ForwardDto dto=null;
				// The loop ends when the fetcher returns null, which happens when the cursor is
				// exhausted.
				while( (dto=groupSqlFetcher.next())!=null )
				{
					list.add(dto);
					// Breaking here leaves unread rows in the open cursor for the next call. For
					// example, with fetchRows 10 and 25 matching rows, successive calls return
					// 10, 10 and 5.
					if( list.size()>=fetchRows ) {
						c.stl().debug("fetchRows '"+fetchRows+"' reached for group :"+fwGroup+" - keep connection open");	
						break;
					}
				}
			} finally {
				c.stl().stopActPart();
			}
	
			c.stl().debug("return nextOrder size :"+list.size());
			return list;			
		} catch (Exception e) {
			// Any failure drops the fetcher and closes the connection, so the next call starts a
			// new query from the beginning.
			closeQuery();
			c.close();
			
			if(e instanceof SException) {
				throw (SException)e;
			}
			
			throw new SException(SExceptionInfoQueue.FetchNextOrdersFailed, e.getMessage(),c.stl().getActPart().toString(),e );
		} finally {
			c.stl().stopActPart();
		}
		
		
	}
	
	/**
	 * Returns one ForwardDto for each distinct ForwardGroup among active rows, ordered by group.
	 */
	public List<ForwardDto> selectGroups() 
		throws SException
	{
		c.stl().trace("FQDBAccess start to select thread groups");
		List<ForwardDto> list=null;
		c.stl().startPart(this.getClass(),"selectGroups");
		boolean needHandleTransaction=false;
		try {
			if(!c.connectionOpen()) {
				needHandleTransaction=true;
				c.open();
			}
			
			ForwardDtoHandle handle=new ForwardDtoHandle();
			            		
			Filter f=new Filter(c.dsService(),c.stl());
			f.sqlIdent(DTOSQLQueryIdent.SQL_FQ_SELECT_DISTINCT_GROUPS);
						
			FilterElement fe=f.createFetchResultAndRelation(handle);
			fe.setDistinctField(ForwardDto.ForwardGroup);
			fe.createOrderBy(ForwardDto.ForwardGroup, true);
			// Only rows with active = 1 are counted, which matches the filter used in
			// nextOrdersForGroup.
			FilterValue  fv=new FilterValue(ForwardDto.Active,"=",new Integer(1));
			fe.createORFilterGroup(fv);

			// Reads the whole result at once, unlike the batched cursor in nextOrdersForGroup.
			list=new DtoSqlFetcher<ForwardDto>(c,f).all();
			
		} catch (Exception e) {
			// Every exception, including an SException, is wrapped in SelectGroupsFailed here.
			throw new SException(SExceptionInfoQueue.SelectGroupsFailed, e.getMessage(),c.stl().getActPart().toString(),e);
		} finally {
			if(needHandleTransaction) {
				c.close();
			}
			c.stl().stopActPart();
		}
				
		return list;
		
	}	
	
	
	/**
	 * Precondition for insert, update and delete: the DTO must be present and must already carry a
	 * primary key, for example one from createBaseDto.
	 */
	private void checkDtoAndPk(ForwardDto dto) 
		throws SException
	{
		if(dto==null) {
			throw new SException(  SExceptionInfoDtoTrs.DTO_IS_NULL , "FQDBAccess"  );
		}
		if(dto.getPk()==null) {
			throw new SException(  SExceptionInfoDtoTrs.PrimaryKeyIsNull , "for ForwardDto in FQDBAccess"  );
		} 		
	}
	

    public void close()
    	throws SException
	{
		// Null-checked here even though neither constructor rejects a null connection.
		if(c!=null) {
		    c.close();
		}
	}

    public void closeAndCommit()
    	throws SException
	{
		if(c!=null) {
		    c.closeAndCommit();
		}
	}
	
	// complete close the query 
	public void closeQuery() throws SException
	{
		// Clears the fetcher before closing the query, so the next nextOrdersForGroup call
		// rebuilds it; the connection itself is not closed here.
		groupSqlFetcher=null;
		if(c!=null) {
		    c.closeQuery();
		}
	}
	
}
