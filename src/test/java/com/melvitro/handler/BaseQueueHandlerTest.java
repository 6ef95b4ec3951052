/*
 * Runs BaseQueueHandler through a handler stack against the test database and a local
 * FQNotifyServer. TestQueueHandler fixes the data file, the ack rule and the registry name, and
 * handler() builds its configuration tree. Probe runs after it in the stack and looks at the table
 * through a second connection. The tests check what gets queued, that the insert commits only when
 * the stack finishes and rolls back when it fails, the ack rule, the backup file and the timing of
 * notifications.
 */
package com.melvitro.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.codesystem.model.COB;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfo;
import com.lanbelor.exception.info.SExceptionInfoHL7V2Server;
import com.lanbelor.susi.core.BufferFileWriter;
import com.lanbelor.susi.core.resolver.ValueResolverBase;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.susi.core.service.handler.callback.ManualHandlerExecutionCallBack;
import com.lanbelor.susi.core.service.handler.stack.SoapReceivingHandlerStack;
import com.lanbelor.susi.core.service.transaction.SusiTransactionInstance;
import com.lanbelor.translog.log.STL;
import com.lanbelor.translog.log.obj.STLContent;
import com.melvitro.TestDb;
import com.melvitro.db.FQDBAccess;
import com.melvitro.dto.forward.ForwardDto;
import com.melvitro.dto.susi.DtoDSService;
import com.melvitro.fq.FQNotifyServer;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BaseQueueHandlerTest
{
	static class TestQueueHandler extends BaseQueueHandler<SusiTransactionInstance>
	{
		public boolean isSuccessResponse(SusiTransactionInstance trans)
		{
			// A missing ack reads as null and counts as no success.
			return "AA".equals(((Map<?, ?>)trans.data()).get("ack"));
		}

		public void enrichFQEntry(SusiTransactionInstance trans, ForwardDto dto)
		{
			dto.setDestination("enriched");
			// The Called set here does not last: the stored order holds the resolver's PACS, so
			// the resolvers are applied after enrichFQEntry, while the destination stays.
			dto.setCalled("overwritten by the resolver");
		}

		public byte[] dataFile(SusiTransactionInstance trans)
		{
			// These bytes become both the stored data file and the content of the backup file.
			return "DATA".getBytes();
		}

		public STLContent<?> stlContent(SusiTransactionInstance trans)
		{
			return null;
		}

		public void addSubTransactionMarker(SusiTransactionInstance trans, STLContent stlContent)
		{
		}

		public String fqHandlerRegistryName()
		{
			return "TestQueue";
		}
	}

	/** a handler after the queue handler in the stack: counts the group's rows from outside, then fails if asked */
	class Probe extends ManualHandlerExecutionCallBack<SusiTransactionInstance>
	{
		final boolean fail;
		int seen=-1;

		Probe(boolean fail)
		{
			this.fail=fail;
		}

		public HandlerTerminationCondition execute(SusiTransactionInstance trans) throws SException
		{
			// Counts through TestDb's own connection, so an insert the stack has not yet committed
			// is not counted.
			seen=rows();
			if(fail) {
				throw new SException(SExceptionInfo.UnexpectedError, "later handler");
			}
			return HandlerTerminationCondition.CONTINUE;
		}
	}

	private static FQNotifyServer server;
	/**
	 * The space and the slash check that the group is URL-encoded in the notification query.
	 */
	private final String group=TestDb.PREFIX+UUID.randomUUID()+" a/b";

	@BeforeAll
	static void startServer() throws Exception
	{
		// Port 0 takes a free port, which server.port() reads back.
		server=FQNotifyServer.start(0);
	}

	@AfterAll
	static void stopServer()
	{
		server.stop();
	}

	@AfterEach
	void cleanUp() throws Exception
	{
		TestDb.cleanUp();
	}

	private int rows()
	{
		try {
			return TestDb.column("SELECT PFW_PK FROM PFW WHERE PFW_GR=?", group).size();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** configured as the host does; DtoDatasourceFQ must win over the nearer, broken DtoDatasource */
	private TestQueueHandler handler(String... attrs) throws Exception
	{
		COB root=new COB("root");
		root.add(new DtoDSService("DtoDatasourceFQ"));
		COB service=root.add(new COB("service"));
		service.add(new DtoDSService("DtoDatasource")).attr("url", "jdbc:mariadb://localhost:1/none");
		COB cfg=service.add(new COB("handler"));
		// attrs come as name, value pairs, for example ("notifyDelay", "300").
		for(int i=0; i<attrs.length; i+=2) {
			cfg.attr(attrs[i], attrs[i+1]);
		}
		COB values=cfg.add(new COB("valueResolverDTO"));
		values.add(new ValueResolverBase("g")).attr("key", "ForwardGroup").attr("source", "group");
		values.add(new ValueResolverBase("c")).attr("key", "Called").attr("source", "called");
		// value gives a fixed Calling, unlike source, which reads a message field.
		values.add(new ValueResolverBase("i")).attr("key", "Calling").attr("value", "fixed");
		// The property origin takes the message field called, so it reads PACS.
		cfg.add(new COB("valueResolverDTOProps")).add(new ValueResolverBase("p")).attr("attribute", "origin").attr("source", "called");
		TestQueueHandler h=new TestQueueHandler();
		h.object(cfg);
		// classLoaded comes after object(cfg) so that the handler reads the finished tree.
		h.classLoaded();
		return h;
	}

	private SusiTransactionInstance trans(String ack, String group)
	{
		Map<String, String> data=new HashMap<String, String>();
		data.put("ack", ack);
		data.put("called", "PACS");
		// Leaving the group out makes the ForwardGroup resolver fail.
		if(group!=null) {
			data.put("group", group);
		}
		return new SusiTransactionInstance(new STL(UUID.randomUUID().toString(), "test", "queue"), data);
	}

	@Test
	void queuesAMessageAndCommitsAtFinalize() throws Exception
	{
		SusiTransactionInstance trans=trans("AA", group);
		Probe probe=new Probe(false);
		new SoapReceivingHandlerStack(handler(), probe).run(trans);
		// Probe saw 0 rows, so the insert is not visible to another connection while the stack is
		// still running. The row appears once the stack finishes.
		assertEquals(0, probe.seen);
		assertEquals(1, rows());

		FQDBAccess db=new FQDBAccess(TestDb.connect());
		ForwardDto dto=db.nextOrdersForGroup(group, 10, 10, true).get(0);
		db.close();
		assertTrue(dto.getPk().matches("[0-9a-f]{32}"));
		assertEquals("PACS", dto.getCalled());
		assertEquals("fixed", dto.getCalling());
		assertEquals("enriched", dto.getDestination());
		assertEquals("CREATED", dto.getOrderStatus());
		assertEquals(0, dto.getRetryIntValue());
		assertEquals(ForwardDto.hostname, dto.getCreationNode());
		// The forward type is "HANDLER:" followed by fqHandlerRegistryName.
		assertEquals("HANDLER:TestQueue", dto.getForwardType());
		assertEquals("DATA", new String(dto.getDataFile()));
		assertEquals(trans.stl().contextID(), dto.getTransactionID());
		assertEquals(trans.stl().contextID(), dto.getPropStr("stlCtxID"));
		assertEquals(trans.stl().getID().value(), dto.getPropStr("stlID"));
		// stlAction joins the STL's second and third arguments, "test" and "queue", with a dot.
		assertEquals("test.queue", dto.getPropStr("stlAction"));
		assertEquals("PACS", dto.getPropStr("origin"));
	}

	@Test
	void rollsBackWhenTheTransactionFails() throws Exception
	{
		Probe probe=new Probe(true);
		SusiTransactionInstance trans=trans("AA", group);
		// The later handler's failure leaves no row and marks the transaction failed.
		assertThrows(SException.class, () -> new SoapReceivingHandlerStack(handler(), probe).run(trans));
		assertEquals(0, probe.seen);
		assertEquals(0, rows());
		assertTrue(trans.failed());
	}

	@Test
	void queuesANonSuccessAckOnlyWhenAllowed() throws Exception
	{
		// AE is not a success, so by default nothing is queued. onlyQueueSuccessAck=false queues
		// it anyway.
		new SoapReceivingHandlerStack(handler()).run(trans("AE", group));
		assertEquals(0, rows());
		new SoapReceivingHandlerStack(handler("onlyQueueSuccessAck", "false")).run(trans("AE", group));
		assertEquals(1, rows());
	}

	@Test
	void missingForwardGroupFails() throws Exception
	{
		SException e=assertThrows(SException.class, () -> new SoapReceivingHandlerStack(handler()).run(trans("AA", null)));
		assertSame(SExceptionInfoHL7V2Server.ErrorMappingValuesFromMsgForDTO, e.getInfo());
	}

	@Test
	void withoutTransactionTheInsertCommitsByItself() throws Exception
	{
		// Called without a stack and with useTransaction false, the row is already stored when
		// execute returns.
		handler("useTransaction", "false").execute(trans("AA", group));
		assertEquals(1, rows());
	}

	private String backup(String... flags) throws Exception
	{
		File f=File.createTempFile("fq-backup", ".dat");
		// Only the name is kept. The file is deleted so that the writer creates it.
		f.delete();
		TestQueueHandler h=handler();
		COB w=h.handler().add(new BufferFileWriter("backup")).attr("file", f.getPath());
		for(int i=0; i<flags.length; i+=2) {
			w.attr(flags[i], flags[i+1]);
		}
		// A second classLoaded picks up the writer added to the tree after the first one.
		h.classLoaded();
		SusiTransactionInstance trans=trans("AA", group);
		new SoapReceivingHandlerStack(h).run(trans);
		// Replaces the random context ID so that the expected text is fixed.
		String text=new String(Files.readAllBytes(f.toPath())).replace(trans.stl().contextID(), "CTX");
		f.delete();
		return text;
	}

	@Test
	void backsUpTheDataFileWithItsMetaLine() throws Exception
	{
		// The default meta line holds a 13-digit field, which metaCreaDate=false drops, and a
		// newline before the data. When no meta field is left, the meta line disappears entirely.
		assertTrue(backup().matches("META\\|\\d{13}\\|\nDATA"));
		assertEquals("META|CTX|DATA", backup("metaCreaDate", "false", "metaCTX", "true", "metaNewLine", "false"));
		assertEquals("DATA", backup("metaCreaDate", "false", "metaNewLine", "false"));
	}

	@Test
	void notifiesTheQueueOncePerDelay() throws Exception
	{
		String url="http://localhost:"+server.port()+"/fqnotify?fwGroupName=";
		String expected="fwGroupName="+URLEncoder.encode(group, "UTF-8");
		TestQueueHandler h=handler("notifyFQUrl", url, "notifyDelay", "300");
		new SoapReceivingHandlerStack(h).run(trans("AA", group));
		new SoapReceivingHandlerStack(h).run(trans("AA", group));
		// Two runs within the 300 ms delay send one notification. After 400 ms the next run sends
		// another, while every run stores its row.
		assertEquals(1, count(expected));
		Thread.sleep(400);
		new SoapReceivingHandlerStack(h).run(trans("AA", group));
		assertEquals(2, count(expected));
		assertEquals(3, rows());
	}

	private int count(String query)
	{
		List<String> q=server.queries();
		// Keeps only the queries equal to the expected one.
		q.retainAll(Arrays.asList(query));
		return q.size();
	}

	@Test
	void aFailedNotificationIsOnlyAWarning() throws Exception
	{
		for(String url : new String[] {"http://localhost:"+server.port()+"/elsewhere?g=", "http://localhost:1/fqnotify?g="}) {
			NotifyFQHandler n=new NotifyFQHandler(url, group, -1);
			n.object(new COB("notify"));
			// A wrong path and a port without a server both end in CONTINUE, so the transaction
			// goes on.
			assertEquals(HandlerTerminationCondition.CONTINUE, n.execute(trans("AA", group)));
		}
	}
}
