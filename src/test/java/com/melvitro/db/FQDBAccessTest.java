/*
 * Runs FQDBAccess against the database of TestDb. Each test uses its own group, TestDb.PREFIX plus
 * a random UUID, so rows from other runs do not disturb the counts. cleanUp closes the access
 * before deleting every prefixed row. The tests cover insert, update and delete of single orders,
 * key generation, the errors for null input, batched fetching through one open cursor, recovery
 * after a lost connection and the listing of groups with active orders.
 */
package com.melvitro.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoDTO;
import com.lanbelor.exception.info.SExceptionInfoDtoTrs;
import com.lanbelor.translog.log.STL;
import com.melvitro.TestDb;
import com.melvitro.dto.db.DtoConnect;
import com.melvitro.dto.forward.ForwardDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FQDBAccessTest
{
	private final FQDBAccess db=new FQDBAccess(TestDb.connect());
	private final String group=TestDb.PREFIX+UUID.randomUUID();

	@AfterEach
	void cleanUp() throws Exception
	{
		db.close();
		TestDb.cleanUp();
	}

	private ForwardDto order(String group) throws Exception
	{
		// createBaseDto makes a new order with a generated key, and only the group is set here.
		ForwardDto dto=db.createBaseDto();
		dto.setForwardGroup(group);
		return dto;
	}

	@Test
	void storesChangesAndRemovesAnOrder() throws Exception
	{
		ForwardDto dto=order(group);
		// The default key is 32 lowercase hex digits.
		assertTrue(dto.getPk().matches("[0-9a-f]{32}"));
		dto.setCalled("PACS");
		dto.setProp("k", "v");
		assertEquals(1, db.insert(dto));
		assertEquals(Arrays.asList("CREATED"), TestDb.column("SELECT PFW_OST FROM PFW WHERE PFW_PK=?", dto.getPk()));
		// Changes Called in the table without going through the DTO, to see which columns update
		// writes.
		TestDb.column("UPDATE PFW SET PFW_CA='MOD' WHERE PFW_PK=?", dto.getPk());

		dto.setOrderStatus(ForwardDto.STATUS_STARTED);
		assertEquals(1, db.update(dto));
		assertEquals(Arrays.asList("->CREATED->STARTED"), TestDb.column("SELECT PFW_STH FROM PFW WHERE PFW_PK=?", dto.getPk()));
		// Called still reads MOD, so update wrote the status and its history but not the Called
		// value that was set before the insert.
		assertEquals(Arrays.asList("MOD"), TestDb.column("SELECT PFW_CA FROM PFW WHERE PFW_PK=?", dto.getPk()));

		assertEquals(1, db.delete(dto));
		assertTrue(TestDb.column("SELECT PFW_PK FROM PFW WHERE PFW_PK=?", dto.getPk()).isEmpty());
	}

	@Test
	void keyComesFromTheHandedInGenerator() throws Exception
	{
		// The second constructor argument supplies the key that each new DTO gets.
		assertEquals("ID-1", new FQDBAccess(TestDb.connect(), () -> "ID-1").createBaseDto().getPk());
	}

	@Test
	void nullDtoOrNullKeyFails() throws Exception
	{
		ForwardDto noKey=order(group);
		noKey.setPk(null);
		// A null key fails with PrimaryKeyIsNull for both insert and update. A null DTO fails with
		// different infos for delete and for insert.
		assertSame(SExceptionInfoDtoTrs.PrimaryKeyIsNull, assertThrows(SException.class, () -> db.insert(noKey)).getInfo());
		assertSame(SExceptionInfoDtoTrs.PrimaryKeyIsNull, assertThrows(SException.class, () -> db.update(noKey)).getInfo());
		assertSame(SExceptionInfoDtoTrs.DTO_IS_NULL, assertThrows(SException.class, () -> db.delete(null)).getInfo());
		assertSame(SExceptionInfoDTO.ErrorInsertingForwardDto, assertThrows(SException.class, () -> db.insert(null)).getInfo());
		ForwardDto twice=order(group);
		db.insert(twice);
		// Inserting the same key a second time fails with an SException.
		assertThrows(SException.class, () -> db.insert(twice));
	}

	@Test
	void fetchesActiveOrdersOfAGroupInBatchesFromOneCursor() throws Exception
	{
		List<String> local=new ArrayList<String>();
		for(int i=0; i<4; i++) {
			ForwardDto dto=order(group);
			db.insert(dto);
			local.add(dto.getPk());
		}
		ForwardDto other=order(group);
		// This order is active and in the group but comes from another creation node, so only the
		// host-restricted call below leaves it out.
		other.setCreationNode("other-host");
		db.insert(other);
		ForwardDto finished=order(group);
		finished.setOrderStatus(ForwardDto.STATUS_FINISHED);
		// The finished order is inactive and is not fetched, and neither is the order of the other
		// group.
		db.insert(finished);
		db.insert(order(group+"-other"));

		List<String> seen=new ArrayList<String>();
		List<ForwardDto> batch=db.nextOrdersForGroup(group, 2, 100, false);
		assertEquals(2, batch.size());
		// changes between batches go over the connection that the cursor keeps open
		batch.get(0).setOrderStatus(ForwardDto.STATUS_STARTED);
		db.update(batch.get(0));
		db.delete(batch.get(1));
		// The loop starts with the batch already fetched, so seen gets every batch. The update and
		// delete between batches do not change what the cursor returns, and seen ends up with the
		// four local keys and then other's key, in insert order.
		for(; !batch.isEmpty(); batch=db.nextOrdersForGroup(group, 2, 100, false)) {
			for(ForwardDto dto : batch) {
				seen.add(dto.getPk());
			}
		}
		List<String> expected=new ArrayList<String>(local);
		expected.add(other.getPk());
		assertEquals(expected, seen);

		db.closeQuery();
		// After closeQuery a new query starts. Only 3 of the 4 remaining active orders come back,
		// because the third argument caps the rows at 3 although the batch size is 10.
		assertEquals(3, db.nextOrdersForGroup(group, 10, 3, false).size());
		db.closeQuery();
		// true keeps only orders created on this host, so other is missing. The deleted order is
		// gone, and the started one comes first, still active, with its full history.
		List<ForwardDto> mine=db.nextOrdersForGroup(group, 10, 100, true);
		assertEquals(3, mine.size());
		assertFalse(mine.stream().anyMatch(d -> d.getPk().equals(other.getPk())));
		assertEquals("->CREATED->STARTED", mine.get(0).getStatusHistory());
	}

	@Test
	void aLostConnectionUnderTheCursorStartsTheNextCallOver() throws Exception
	{
		/** a connection that the database drops while the cursor is open */
		class DroppingConnect extends DtoConnect
		{
			DroppingConnect()
			{
				super(TestDb.ds(), new STL("test", "test", "test"));
			}

			void drop() throws Exception
			{
				// Closes the JDBC connection that DtoConnect holds, under the open cursor.
				con.close();
			}
		}
		ForwardDto first=order(group);
		db.insert(first);
		db.insert(order(group));
		DroppingConnect c=new DroppingConnect();
		FQDBAccess fq=new FQDBAccess(c);
		assertEquals(first.getPk(), fq.nextOrdersForGroup(group, 1, 100, false).get(0).getPk());
		c.drop();
		// The first call after the drop fails with an SException. The call after that opens a new
		// query and starts again from first.
		assertThrows(SException.class, () -> fq.nextOrdersForGroup(group, 1, 100, false));
		assertEquals(first.getPk(), fq.nextOrdersForGroup(group, 1, 100, false).get(0).getPk());
		fq.close();
	}

	@Test
	void listsEachGroupWithActiveOrdersOnce() throws Exception
	{
		db.insert(order(group+"-b"));
		db.insert(order(group+"-a"));
		db.insert(order(group+"-a"));
		ForwardDto finished=order(group+"-c");
		finished.setOrderStatus(ForwardDto.STATUS_FINISHED);
		db.insert(finished);
		List<String> groups=new ArrayList<String>();
		for(ForwardDto dto : db.selectGroups()) {
			// The database may hold other groups, so only this test's prefixed groups are kept.
			if(dto.getForwardGroup().startsWith(group)) {
				groups.add(dto.getForwardGroup());
			}
		}
		// Each group comes once and sorted by name, although -b was inserted first. -c, which
		// holds only a finished order, is left out.
		assertEquals(Arrays.asList(group+"-a", group+"-b"), groups);
	}
}
