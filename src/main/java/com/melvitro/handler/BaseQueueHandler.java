/*
 * Queues a processed transaction as a forward-queue entry. execute can first require a success
 * response, then builds a ForwardDto through mapValue2Dto from configured value resolvers and the
 * subclass hooks, sets its data file and handler forward type, inserts it and can write a backup
 * copy to disk. classLoaded reads configuration into the fields execute relies on, so it must run
 * before execute. With transactions enabled, commit or rollback is left to a callback registered
 * on the transaction, and with a notify URL configured a NotifyFQHandler is scheduled for the
 * FINALIZE phase.
 */
package com.melvitro.handler;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.IteratorCOBImpl;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoDTO;
import com.lanbelor.exception.info.SExceptionInfoHL7V2Server;
import com.lanbelor.generalpurpose.utils.SUtil;
import com.lanbelor.susi.core.BufferFileWriter;
import com.lanbelor.susi.core.resolver.ValueResolverBase;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.susi.core.service.handler.callback.SusiHandlerExecutionCallBack;
import com.lanbelor.susi.core.service.handler.stack.SoapReceivingHandlerStack;
import com.lanbelor.susi.core.service.transaction.SusiTransactionInstance;
import com.lanbelor.translog.log.obj.STLContent;
import com.melvitro.cldto.base.shared.DtoInfo;
import com.melvitro.cldtofw.shared.DtoDictFW;
import com.melvitro.cldtofw.shared.DtoInfoFacFW;
import com.melvitro.db.FQDBAccess;
import com.melvitro.dto.db.DtoConnect;
import com.melvitro.dto.forward.ForwardDto;
import com.melvitro.dto.susi.DBCommitRollbackHandler;
import com.melvitro.dto.susi.DtoDSService;

import java.util.List;

/** 
 * base handler to insert data into FQ
 * transactionCFG
 *     -> service 
 *        -> handler [WRAPPER]
 *           -> handlerStack
 *     			-> BaseQueueHandler [THIS]  / SoapReceivingHandlerSuccessMap
 * <pre>
 * <goalRef forEntity="BaseQueueHandler" attribute="dtoMapper" value="DTO Mapper"/>
 * <goalRef forEntity="BaseQueueHandler" attribute="notifyFQUrl" value="if given, this request triggers notification to one or more queues groups - params 'fwGroupName' OR 'fwGroupFilter' e.g. /fqnotify?fwGroupName="/>
 * </pre>
 */
public abstract class BaseQueueHandler<A extends SusiTransactionInstance> extends SusiHandlerExecutionCallBack<A> 
{
	/**
	 * When true, execute opens a database transaction and hands its commit or rollback to a
	 * callback on the transaction instead of finishing it itself.
	 */
	private boolean useTransaction = true;
	/**
	 * Prefix for the notify request; null disables the FINALIZE-phase notification, and
	 * NotifyFQHandler appends the URL-encoded forward group to it.
	 */
	private String notifyFQUrl = null;
	private DtoDSService ds;
	/**
	 * Resolvers whose key names a ForwardDto field; mapValue2Dto writes each resolved string into
	 * that field.
	 */
	private List<ValueResolverBase> dtoValueResolver = null;
	/**
	 * Resolvers whose 'attribute' value names a DTO property; mapValue2Dto sets each resolved
	 * string as that property.
	 */
	private List<ValueResolverBase> dtoPropsValueResolver = null;
	/**
	 * Minimum milliseconds between notifications per forward group; -1 holds only until
	 * classLoaded, which defaults it to 1000.
	 */
	private int notifyDelay = -1;
	/**
	 * When true, execute queues nothing unless isSuccessResponse reports success.
	 */
	private boolean onlyQueueSuccessAck = false;
	/**
	 * Optional disk backup of the data file; execute skips the backup step while this is null.
	 */
	private BufferFileWriter backupBufferFileWriter = null; 
	
	@Override
	public void classLoaded() throws CodeSystemException
	{	super.classLoaded();
		this.useTransaction = handler().getAttrValBool("useTransaction",true);
		// Looks up 'DtoDatasourceFQ' first and 'DtoDatasource' second through the filter
		// hierarchy.
		this.ds =  (DtoDSService)handler().filter().resolveHierarchicalNN(new String[] {"DtoDatasourceFQ","DtoDatasource"});
		this.dtoValueResolver = new IteratorCOBImpl<ValueResolverBase>(ValueResolverBase.class, handler().getCINotNull("valueResolverDTO").getChilds()).getList();
		this.dtoPropsValueResolver = new IteratorCOBImpl<ValueResolverBase>(ValueResolverBase.class, handler().getCINotNull("valueResolverDTOProps").getChilds()).getList();
		this.notifyFQUrl = handler().getAttrVal("notifyFQUrl", null);
		this.notifyDelay = handler().getAttrValInt("notifyDelay", 1*1000);
		this.onlyQueueSuccessAck = handler().getAttrValBool("onlyQueueSuccessAck", true);
		// Takes the first BufferFileWriter among the handler's children as the backup target.
		this.backupBufferFileWriter  = new IteratorCOBImpl<BufferFileWriter>(BufferFileWriter.class, handler().getChilds()).next();
	}

	public boolean useTransaction() {
		return useTransaction;
	}
	
	/** notify URL */
	public String notifyFQUrl()
	{
		return notifyFQUrl;
	}
	
	public DtoDSService ds() {
		return ds;
	}
	
	public List<ValueResolverBase> dtoValueResolver()
	{
		return dtoValueResolver;
	}
	
	public List<ValueResolverBase> dtoPropsValueResolver()
	{
		return dtoPropsValueResolver;
	}

	public int notifyDelay()
	{
		return notifyDelay;
	}
	
	public boolean onlyQueueSuccessAck()
	{
		return onlyQueueSuccessAck;
	}
	
	/** implement to decide if the response indicates a success */
	public abstract boolean isSuccessResponse(A trans) throws SException;
	
	/** implement to enrich FQEntry which was created by default attribute resolving  */
	public abstract void enrichFQEntry(A trans, ForwardDto dto) throws SException;
	
	
	/** return data file for DTO field 'dataFile' - implement transformation before serialize as required */
	public abstract byte[] dataFile(A trans) throws SException;
	
	/** create STLContent entity for data in transaction as sub-transaction for processing 
	 * return stlContent NULL if sub transaction detail should not be traced
	 */
	public abstract STLContent<?> stlContent(A trans) throws SException;
	
	/** add marker to STL to trace the sub-transaction
	 * stlContent may be NULL 
	 * */
	public abstract void addSubTransactionMarker(A trans, STLContent stlContent) throws SException;
	
	/**
	 * Written into the DTO's forward type as 'HANDLER:' followed by this name.
	 */
	public abstract String fqHandlerRegistryName();
	
	public HandlerTerminationCondition execute(A trans) throws SException 
	{	trans.stl().debug("queue message for asynchronous processing using handler :"+this.handler().buildCfgHierarchyInfo()+", onlyQueueSuccessAck :"+this.onlyQueueSuccessAck());
		
		// A non-success response still returns CONTINUE, so the handler stack proceeds, but no
		// entry is inserted and no notification is scheduled.
		if (onlyQueueSuccessAck())
		{	trans.stl().trace("requireSuccessAck is true - check if success ACK is available");
			if (!this.isSuccessResponse(trans))
			{	trans.stl().warn("the response is not success - do not queue the message");
				return HandlerTerminationCondition.CONTINUE;
			}
		}
		
		// Records whether this call opened a transaction, so the finally block registers the
		// commit/rollback callback only for a transaction that was opened.
		boolean opened = false;
		 DtoConnect connect = new DtoConnect(ds(), trans.stl());
		 FQDBAccess db = new FQDBAccess(connect);
		 if (useTransaction()) { opened = true; connect.openTransaction(); }
		 
		 ForwardDto dto = null;
		 try
		 {  //1. map from message
			 // If mapping throws, dto stays null, and the finally block then skips the notify
			 // callback; the transaction callback is still registered.
			 dto = mapValue2Dto(db,trans);
			 dto.setTransactionID(trans.stl().contextID());

			 // The content is traced before the insert but reaches addSubTransactionMarker only
			 // after the insert returns; null skips the trace.
			 STLContent<?> content = this.stlContent(trans); if (content!=null) trans.stl().trace(content);

			 //3. set data file after overwrite file
			 trans.stl().startPart(this.getClass(), "serializeDataFile");
			 // Setting the data file after mapping replaces any data file set by the resolvers or
			 // enrichFQEntry.
			 dto.setDataFile(this.dataFile(trans));
			 trans.stl().stopActPart();
			 
			 //always set handler name 
			 dto.setForwardType("HANDLER:"+fqHandlerRegistryName());
			 
			 //4. insert
			 db.insert(dto);
			 trans.stl().info("added FQ entry for group :"+dto.getForwardGroup()+", with PK :"+dto.getPk()+", and forwardType :"+dto.getForwardType());
			 
			 //5. add Marker
			 this.addSubTransactionMarker(trans, content);
			 
			 //6 backup if configured
			 if (backupBufferFileWriter!=null)
			 {  	trans.stl().startPart(this.getClass(), "backupToFile");
			 		trans.stl().info("backupBufferFileWriter configured - backup data file '"+SUtil.toSizeUnitString(dto.getDataFile().length)+"' to disc start");
			    	// Any exception here is printed and swallowed, so a failed backup does not
			    	// undo or fail the insert.
			    	try
			 		{   byte[] meta =null;
			 			// With the default attributes (metaCreaDate true, metaCTX false,
			 			// metaNewLine true) the header is 'META|' + creation date + '|' + newline;
			 			// meta stays null only when none of the three adds text.
			 			String metaStr =""; 
			 			if (backupBufferFileWriter.getAttrValBool("metaCreaDate",true))  { metaStr = dto.getCreationDateTime()+"|"; }
			 			if (backupBufferFileWriter.getAttrValBool("metaCTX",false))  	 { metaStr = metaStr + trans.stl().contextID()+"|"; }
			 			if (backupBufferFileWriter.getAttrValBool("metaNewLine",true))  	 { metaStr = metaStr + "\n"; }
			 			if (metaStr.length()>0) { meta = ("META|"+metaStr).getBytes("UTF-8"); }
			 			backupBufferFileWriter.write(meta, dto.getDataFile()); 
			 			trans.stl().trace("backupBufferFileWriter configured - backup data file to disc done");
			 		} catch (Exception e) { e.printStackTrace(); }
			 		finally {trans.stl().stopActPart();}
			 }
		 }
		 finally
		 {  
	    	 //setup db commit handler and notification
			 if (useTransaction() & opened)	{ new DBCommitRollbackHandler(connect).addCommitRollbackCallBack(trans); }
			 // Runs in finally, so both callbacks are set up even when the insert or the marker
			 // step threw; the notification needs a DTO because it targets the DTO's forward
			 // group.
			 if (this.notifyFQUrl()!=null && dto!=null)
			 {
				trans.stl().trace("add NotifyFQHandler callBack for FINALIZE phase");
	 			NotifyFQHandler h = new NotifyFQHandler(this.notifyFQUrl(), dto.getForwardGroup(), this.notifyDelay());
	 			h.object(this.handler());
				trans.addAdditionalCallBack(h,SoapReceivingHandlerStack.FINALIZE);
			 }
		 	}
		 //7. done
		return HandlerTerminationCondition.CONTINUE;
	}
	
	/**
	 * Builds the DTO in order: a base DTO from the database access, with its primary key added to
	 * the log's index IDs, then enrichFQEntry, the field resolvers, the required forward-group
	 * check, the log identifiers as props and finally the prop resolvers. Failures while creating
	 * the base DTO and while mapping are wrapped in two distinct SExceptions, while exceptions
	 * from enrichFQEntry propagate unwrapped because that call sits outside both try blocks.
	 */
	protected ForwardDto mapValue2Dto(FQDBAccess db, A trans) throws SException
	{  ForwardDto dto;
	   //0. base init dto
	   {  try	{ 	trans.stl().startPart(this.getClass(), "createForwardDto");
					dto = db.createBaseDto();
					if (trans.stl().contextID()!=null) dto.setTransactionID( trans.stl().contextID() );
					trans.stl().addIndexIDs(dto.getPk());
					trans.stl().stopActPart();
		 }
		 catch (Throwable e) 
		 {  throw new SException(SExceptionInfoDTO.ErrorCreatingBaseFwDto, e.getMessage(),this.handler().buildCfgHierarchyInfo(),e); 
		 }
	   }
			 
	   //1. map values
	   {  this.enrichFQEntry(trans, dto);
		 try 
		 {     	
			 trans.stl().startPart(this.getClass(), "mapValues2Dto");
			 boolean debug = trans.stl().shouldLog().debug();
			 DtoInfo dtoInfo = DtoInfoFacFW.getInstance().getDtoInfo(DtoDictFW.ForwardDto);
			 for (ValueResolverBase resolver : dtoValueResolver())
			 {  //yes, no hex resolution or something like this
				 String dtoFieldName = resolver.getKey();
				 // The key is turned into a field index through the ForwardDto dictionary, and the
				 // value is stored as a raw string.
				 int dtoFieldIndex = dtoInfo.getFieldDefIndex(dtoFieldName);
				 String v = resolver.resolveValue(trans.data(), null, trans.stl());
				 if (debug)	trans.stl().debug("setDtoValue <"+dtoFieldName+":"+dtoFieldIndex+"> '"+v+"'");
				 dto.setDtoValueFast(dtoFieldIndex,v);
			 }
			 
			 //set mandatory values checks
			 if (dto.getForwardGroup()==null) throw new Exception("ForwardGroup is null after mapping values to DTO");
			 
			 //set processor
			 dto.setProp("stlID", trans.stl().getID().value());
			 dto.setProp("stlCtxID", trans.stl().contextID());
			 dto.setProp("stlAddID", trans.stl().getID().value());
			 dto.setProp("stlAction", trans.stl().getActorInstance().value()+"."+trans.stl().getAction().value());
			 
			 //set dto props
			 for (ValueResolverBase resolver : dtoPropsValueResolver())
			 {  String propFieldName = resolver.getAttrValNotNull("attribute");
			 	String v = resolver.resolveValue(trans.data(), null, trans.stl());
			 	if (debug)	trans.stl().debug("setDtoPropValue <"+propFieldName+"> '"+v+"'");
			 	dto.setProp(propFieldName, v);
			 }
			 trans.stl().stopActPart();
		  }
		  catch (Throwable e) 
		  {  throw new SException(SExceptionInfoHL7V2Server.ErrorMappingValuesFromMsgForDTO, e.getMessage(),this.handler().buildCfgHierarchyInfo(),e); 
		  }
	   }
	  return dto;
	}
}
