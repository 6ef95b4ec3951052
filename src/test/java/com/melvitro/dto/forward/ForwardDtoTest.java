/*
 * Checks ForwardDto on its own, with no database. It covers the fresh instance, the rules that tie
 * status and retry to the active flag, the forward chain, property storage, the host mapping,
 * setting by index, the text dump and Java serialization.
 */
package com.melvitro.dto.forward;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ForwardDtoTest
{
	@Test
	void freshInstanceIsACreatedActiveOrderOfThisHost()
	{
		ForwardDto dto=ForwardDto.createFreshInstance();
		assertEquals("CREATED", dto.getOrderStatus());
		assertEquals("->CREATED", dto.getStatusHistory());
		assertEquals(0, dto.getRetryIntValue());
		assertEquals(1, dto.getActiveIntValue());
		assertEquals(ForwardDto.hostname, dto.getCreationNode());
		// Two fresh instances made one after the other have strictly increasing creation times.
		assertTrue(dto.getCreationDateTime()<ForwardDto.createFreshInstance().getCreationDateTime());
	}

	@Test
	void statusSetsHistoryAndActive()
	{
		ForwardDto dto=new ForwardDto();
		dto.setOrderStatus(ForwardDto.STATUS_STARTED);
		// STARTED keeps the order active, FINISHED and WAIT_FOR_MORE clear the flag, and FAILED
		// sets it again.
		assertEquals(1, dto.getActiveIntValue());
		dto.setOrderStatus(ForwardDto.STATUS_FINISHED);
		assertEquals(0, dto.getActiveIntValue());
		dto.setOrderStatus(ForwardDto.STATUS_WAITING_FOR_MORE_ANSWERS);
		assertEquals(0, dto.getActiveIntValue());
		// Each status is appended as "->NAME" in the order it was set.
		assertEquals("->STARTED->FINISHED->WAIT_FOR_MORE", dto.getStatusHistory());
		for(int i=0; i<40; i++) {
			dto.setOrderStatus(ForwardDto.STATUS_FAILED);
			// After 40 FAILED appends the history stays under 256 characters and keeps the newest
			// entries at its end.
			assertTrue(dto.getStatusHistory().length()<256);
		}
		assertTrue(dto.getStatusHistory().endsWith("->FAILED->FAILED"));
		assertEquals(1, dto.getActiveIntValue());
	}

	@Test
	void retryDeactivatesPastMaxRetry()
	{
		ForwardDto dto=new ForwardDto();
		int old=ForwardDto.MAX_RETRY;
		try {
			// MAX_RETRY is static and shared by all instances, so the finally block puts back the
			// old value. At -1 a retry of 1 is refused, while 0 is accepted.
			ForwardDto.MAX_RETRY=-1;
			assertThrows(IllegalArgumentException.class, () -> dto.setRetry(1));
			dto.setRetry(Integer.valueOf(0));
			assertEquals(1, dto.getActiveIntValue());
			ForwardDto.MAX_RETRY=3;
			dto.setRetry(3);
			assertEquals(1, dto.getActiveIntValue());
			dto.setRetry(Integer.valueOf(4));
			// With MAX_RETRY at 3, a retry of 3 stays active and 4 deactivates the order. null
			// clears the retry and leaves the order inactive.
			assertEquals(0, dto.getActiveIntValue());
			dto.setRetry((Integer)null);
			assertNull(dto.getRetry());
			assertEquals(0, dto.getActiveIntValue());
		} finally {
			ForwardDto.MAX_RETRY=old;
		}
	}

	@Test
	void forwardChainHasNoRepeatsAndIsCutAt512()
	{
		ForwardDto dto=new ForwardDto();
		dto.addToForwardChain("A");
		dto.addToForwardChain("B");
		// A name already in the chain is not added again, and the chain is returned joined with
		// commas.
		assertEquals("A,B", dto.addToForwardChain("A"));
		char[] c=new char[520];
		Arrays.fill(c, 'x');
		String chain=dto.addToForwardChain(new String(c));
		// "A,B," plus 520 x is 524 characters, so the chain is cut to 512 and ends in ".cut".
		assertEquals(512, chain.length());
		assertTrue(chain.startsWith("A,B,xxx") && chain.endsWith("x.cut"));
	}

	@Test
	void propsSurviveSaveAndReload() throws Exception
	{
		ForwardDto dto=new ForwardDto();
		dto.setProp("s", "v");
		dto.setProp("n", "7");
		dto.setProp("b", "true");
		dto.addProp("m", "1");
		dto.addProp("m", "2");
		// saveProps writes the properties into the values array, so a DTO built from a clone of
		// that array with fresh modified flags sees them.
		dto.saveProps();
		ForwardDto loaded=new ForwardDto(dto.getValues().clone(), new byte[26], null);
		assertEquals("v", loaded.getPropStr("s"));
		assertEquals(7, loaded.getPropInt("n", 0));
		assertEquals(5, loaded.getPropInt("none", 5));
		assertTrue(loaded.getPropBool("b", false));
		assertEquals("d", loaded.getPropStr("none", "d"));
		assertEquals(Arrays.asList("1", "2"), loaded.getProps("m"));
		// getProp refuses a key with several values, and getProps refuses a single-valued key.
		// Missing keys give the default or an empty list.
		assertThrows(Exception.class, () -> loaded.getProp("m"));
		assertThrows(Exception.class, () -> loaded.getProps("s"));
		assertTrue(loaded.getProps("none").isEmpty());
		assertTrue(new ForwardDto().getProps("m").isEmpty());
		ForwardDto stored=new ForwardDto(dto.getValues().clone(), new byte[26], null);
		stored.setProp("t", "w");
		stored.saveProps();
		// Saving again after a reload keeps the earlier property s next to t.
		assertEquals("v", new ForwardDto(stored.getValues().clone(), new byte[26], null).getPropStr("s"));
	}

	@Test
	void forwardGroupMapsTheExecHost()
	{
		// Comma-separated regex=host pairs. The property is cleared afterwards so that other tests
		// see no mapping.
		System.setProperty("FQ_THREAD_GROUP_EXEC_HOST_MAPPING", "RAD.*=hostA,LAB=hostB");
		try {
			ForwardDto dto=new ForwardDto();
			dto.setForwardGroup("RAD-1");
			assertEquals("hostA", dto.getCreationNode());
			dto.setForwardGroup("LAB");
			assertEquals("hostB", dto.getCreationNode());
			dto.setForwardGroup("OTHER");
			// OTHER matches no pattern, so the node set for LAB stays.
			assertEquals("hostB", dto.getCreationNode());
		} finally {
			System.clearProperty("FQ_THREAD_GROUP_EXEC_HOST_MAPPING");
		}
	}

	@Test
	void setDtoValueByTagParsesNumbersAndRejectsUnknownTags() throws Exception
	{
		ForwardDto dto=new ForwardDto();
		dto.setDtoValue(ForwardDto.ForwardGroup, "RAD");
		dto.setDtoValue(ForwardDto.Retry, "0");
		dto.setDtoValue(ForwardDto.InstCnt, Long.valueOf(3));
		dto.setDtoValue(ForwardDto.Active, "0");
		assertEquals("RAD", dto.getForwardGroup());
		assertEquals(3, dto.getInstCntIntValue());
		assertEquals(0, dto.getActiveIntValue());
		// Numbers are parsed as integers, so "1.0" fails.
		assertThrows(NumberFormatException.class, () -> dto.setDtoValue(ForwardDto.Retry, "1.0"));
		assertThrows(Exception.class, () -> dto.setDtoValue(26, "x"));
	}

	@Test
	void dumpListsEveryField()
	{
		ForwardDto dto=new ForwardDto();
		dto.setCalled("PACS");
		String dump=dto.toString();
		// The dump has one line per field in the form "********  Name = 'value'", with unset
		// fields shown as 'null'.
		assertTrue(dump.contains("********  Called = 'PACS'\n"));
		assertTrue(dump.contains("********  active = 'null'\n"));
		assertEquals(27, dump.split("\n").length);
	}

	@Test
	void survivesAnObjectStreamRoundTrip() throws Exception
	{
		ForwardDto dto=ForwardDto.createFreshInstance();
		dto.setPk("abc");
		dto.setDataFile(new byte[] {1, 2});
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		try (ObjectOutputStream out=new ObjectOutputStream(bos)) {
			out.writeObject(dto);
		}
		ForwardDto back=(ForwardDto)new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
		assertEquals("abc", back.getPk());
		// The creation time, the data file, the modified flags and the dict index all survive the
		// stream.
		assertEquals(dto.getCreationDateTime(), back.getCreationDateTime());
		assertArrayEquals(new byte[] {1, 2}, back.getDataFile());
		assertArrayEquals(dto.getAllModifiedFields(), back.getAllModifiedFields());
		assertEquals(0, back.getDtoDictIndex());
	}
}
