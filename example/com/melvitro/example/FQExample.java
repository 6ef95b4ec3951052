/*
 * Runs queueing and working end to end in one process. main builds a COB configuration tree, hands
 * it to an ExampleQueueHandler, and runs one SoapReceivingHandlerStack pass for each command-line
 * argument, with the parsed fields as the transaction data. It then reads the stored orders back
 * with FQDBAccess group by group, marks each one started and deletes it. The notify server is
 * started first because the handler's notifyFQUrl points at it, and it is stopped last.
 */
package com.melvitro.example;

import com.lanbelor.codesystem.model.COB;
import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.BufferFileWriter;
import com.lanbelor.susi.core.resolver.ValueResolverBase;
import com.lanbelor.susi.core.service.handler.stack.SoapReceivingHandlerStack;
import com.lanbelor.susi.core.service.transaction.SusiTransactionInstance;
import com.lanbelor.translog.log.STL;
import com.lanbelor.translog.log.obj.STLContent;
import com.lanbelor.translog.log.obj.STLContentString;
import com.melvitro.db.FQDBAccess;
import com.melvitro.dto.db.DtoConnect;
import com.melvitro.dto.forward.ForwardDto;
import com.melvitro.dto.susi.DtoDSService;
import com.melvitro.fq.FQNotifyServer;
import com.melvitro.handler.BaseQueueHandler;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Does the service host's part and the FQ's part around this module: queues each argument, a
 * message "field=value;field=value", through a BaseQueueHandler, then works the queue with
 * FQDBAccess.
 */
public class FQExample
{
	/** success when ack=AA; the data file is the message text */
	public static class ExampleQueueHandler extends BaseQueueHandler<SusiTransactionInstance>
	{
		public boolean isSuccessResponse(SusiTransactionInstance trans)
		{
			// Comparing against the constant makes a message without an ack field give false
			// instead of failing. A false result keeps the message out of the queue unless
			// onlyQueueSuccessAck is false.
			return "AA".equals(message(trans).get("ack"));
		}

		/** the configured resolvers fill all the example needs */
		public void enrichFQEntry(SusiTransactionInstance trans, ForwardDto dto)
		{
		}

		public byte[] dataFile(SusiTransactionInstance trans)
		{
			return text(trans).getBytes(StandardCharsets.UTF_8);
		}

		public STLContent<?> stlContent(SusiTransactionInstance trans)
		{
			return new STLContentString(text(trans), "message");
		}

		public void addSubTransactionMarker(SusiTransactionInstance trans, STLContent stlContent)
		{
			trans.stl().info("sub-transaction queued: "+stlContent.getContent());
		}

		public String fqHandlerRegistryName()
		{
			return "FQExample";
		}

		@SuppressWarnings("unchecked")
		private static Map<String, String> message(SusiTransactionInstance trans)
		{
			// Unchecked cast that relies on main passing a Map<String, String> as the transaction
			// data.
			return (Map<String, String>)trans.data();
		}

		private static String text(SusiTransactionInstance trans)
		{
			StringBuilder sb=new StringBuilder();
			for(Map.Entry<String, String> e : message(trans).entrySet()) {
				// Puts ';' only between entries, so {group=RAD, ack=AA} gives "group=RAD;ack=AA".
				// The LinkedHashMap from main keeps the fields in their input order.
				sb.append(sb.length()>0 ? ";" : "").append(e.getKey()).append('=').append(e.getValue());
			}
			return sb.toString();
		}
	}

	public static void main(String[] args) throws Exception
	{
		// Port 0 lets the system pick a free port, and notify.port() below reads back the one
		// chosen.
		FQNotifyServer notify=FQNotifyServer.start(0);
		COB service=new COB("FQExample");
		DtoDSService ds=service.add(new DtoDSService("DtoDatasourceFQ"));
		// The query ends in "fwGroupName=" so that the URL-encoded group name can be appended to
		// it.
		COB cfg=service.add(new COB("queueHandler"))
				.attr("notifyFQUrl", "http://localhost:"+notify.port()+"/fqnotify?fwGroupName=");
		COB values=cfg.add(new COB("valueResolverDTO"));
		// Each resolver copies the message field named by source into the order field named by
		// key, so group=RAD sets ForwardGroup to RAD.
		values.add(new ValueResolverBase("group")).attr("key", "ForwardGroup").attr("source", "group");
		values.add(new ValueResolverBase("called")).attr("key", "Called").attr("source", "called");
		values.add(new ValueResolverBase("calling")).attr("key", "Calling").attr("source", "calling");
		// Sets the order property origin to the fixed value FQExample for every message.
		cfg.add(new COB("valueResolverDTOProps"))
				.add(new ValueResolverBase("origin")).attr("attribute", "origin").attr("value", "FQExample");
		cfg.add(new BufferFileWriter("backup")).attr("file", "target/fq-backup.dat");

		ExampleQueueHandler handler=new ExampleQueueHandler();
		handler.object(cfg);
		// Comes after object(cfg), so the handler reads the finished configuration tree.
		handler.classLoaded();
		SoapReceivingHandlerStack stack=new SoapReceivingHandlerStack(handler);
		for(String msg : args) {
			Map<String, String> data=new LinkedHashMap<String, String>();
			for(String field : msg.split(";")) {
				// The limit of 2 keeps any further '=' inside the value. A field without '=' gets
				// an empty value, so "called" gives called="".
				String[] kv=field.split("=", 2);
				data.put(kv[0], (kv.length>1) ? kv[1] : "");
			}
			try {
				// A fresh random context ID per message gives each queued order its own
				// transaction ID.
				stack.run(new SusiTransactionInstance(new STL(UUID.randomUUID().toString(), "FQExample", "queue"), data));
			} catch(SException e) {
				// A failing message, such as one without a group, is reported and the loop goes on
				// with the next one.
				System.out.println("message '"+msg+"' not queued: "+e.getMessage());
			}
		}

		FQDBAccess db=new FQDBAccess(new DtoConnect(ds, new STL("fq", "FQ", "work")));
		for(ForwardDto group : db.selectGroups()) {
			List<ForwardDto> orders;
			// Fetches up to two orders per call from any creation node and calls again until an
			// empty list ends the group.
			while(!(orders=db.nextOrdersForGroup(group.getForwardGroup(), 2, 100, false)).isEmpty()) {
				for(ForwardDto o : orders) {
					System.out.println("order "+o.getPk()+" group="+o.getForwardGroup()+" called="+o.getCalled()
							+" calling="+o.getCalling()+" status="+o.getOrderStatus()+" props="+o.getPropsMap());
					o.setOrderStatus(ForwardDto.STATUS_STARTED);
					db.update(o);
					// After the update the history reads "->CREATED->STARTED". delete returns the
					// number of rows removed, which is 1 for a stored order.
					System.out.println("order "+o.getPk()+" "+o.getStatusHistory()+", deleted: "+db.delete(o));
				}
			}
			// Ends this group's cursor, so the first call for the next group starts a new query.
			db.closeQuery();
		}
		db.close();
		notify.stop();
	}
}
