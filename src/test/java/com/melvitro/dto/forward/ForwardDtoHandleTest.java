/*
 * Stores ForwardDto rows through ForwardDtoHandle directly and reads them back with a Filter built
 * from example DTOs. defaults gives a DTO as fillAllDefault leaves it, put into this test's group
 * so that cleanUp removes its rows.
 */
package com.melvitro.dto.forward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.translog.log.STL;
import com.melvitro.TestDb;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.FastVecInt;
import com.melvitro.dto.base.PreferedInsertPkValue;
import com.melvitro.dto.db.DtoConnect;
import com.melvitro.dto.db.DtoSqlFetcher;
import com.melvitro.dto.filter.Filter;
import com.melvitro.dto.filter.FilterElement;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ForwardDtoHandleTest
{
	private final ForwardDtoHandle handle=new ForwardDtoHandle();
	private final DtoConnect c=TestDb.connect();
	private final String group=TestDb.PREFIX+UUID.randomUUID();

	@AfterEach
	void cleanUp() throws Exception
	{
		c.close();
		TestDb.cleanUp();
	}

	private int insertOrUpdate(ForwardDto dto) throws Exception
	{
		// Passes an index list holding only 0 and a handle array holding only this handle, and
		// opens the connection before each call.
		FastVecInt v=new FastVecInt();
		v.add(0);
		c.open();
		return handle.insertOrUpdate(c, dto, v, new DTOBaseHandle[] {handle});
	}

	private ForwardDto defaults() throws Exception
	{
		ForwardDto dto=new ForwardDto();
		Vector<String> names=new Vector<String>();
		handle.fillAllDefault(dto, names);
		assertEquals(Arrays.asList("ForwardDto"), names);
		dto.setForwardGroup(group);
		return dto;
	}

	@Test
	void insertsWithANewOrPreferredKeyElseUpdates() throws Exception
	{
		ForwardDto dto=defaults();
		assertTrue(dto.getPk().matches("[0-9a-f]{32}"));
		assertEquals("uID", dto.getUID());
		assertEquals(0, dto.getActiveIntValue());
		assertNull(dto.getCreationDateTime());
		// Every default DTO gets a new key.
		assertNotEquals(dto.getPk(), defaults().getPk());

		dto.setPk(null);
		// With the key cleared, the row is inserted and a generated key is written into the DTO,
		// and the table then holds that key.
		assertEquals(1, insertOrUpdate(dto));
		assertEquals(Arrays.asList(dto.getPk()), TestDb.column("SELECT PFW_PK FROM PFW WHERE PFW_GR=?", group));
		// With nothing changed, nothing is written and 0 comes back. After setCalled the same call
		// updates the row.
		assertEquals(0, insertOrUpdate(dto));
		dto.setCalled("PACS");
		assertEquals(1, insertOrUpdate(dto));
		assertEquals(Arrays.asList("PACS"), TestDb.column("SELECT PFW_CA FROM PFW WHERE PFW_PK=?", dto.getPk()));

		ForwardDto preferred=defaults();
		// Wrapping the key in PreferedInsertPkValue makes the insert use it as given.
		preferred.setDtoValueFast(ForwardDto.Pk, new PreferedInsertPkValue("preferred-"+group.hashCode()));
		assertEquals(1, insertOrUpdate(preferred));
		assertEquals("preferred-"+group.hashCode(), preferred.getPk());
		assertEquals(2, TestDb.column("SELECT PFW_PK FROM PFW WHERE PFW_GR=?", group).size());
	}

	@Test
	void filterElementQueriesByExample() throws Exception
	{
		ForwardDto dto=defaults();
		dto.setCalled("A");
		dto.setPk(null);
		insertOrUpdate(dto);
		ForwardDto b=defaults();
		b.setForwardGroup(group+"-b");
		b.setCalled("B");
		b.setPk(null);
		insertOrUpdate(b);

		ForwardDto example=new ForwardDto();
		example.setForwardGroup(group);
		example.setCalled("A");
		Filter f=new Filter(c.dsService(), new STL("test", "test", "test"));
		example.createFilterElement(f, null, false);
		List<ForwardDto> found=new DtoSqlFetcher<ForwardDto>(c, f).all();
		// The example's set fields become conditions, so group plus Called A matches only the
		// first row and not b, which is in another group.
		assertEquals(1, found.size());
		assertEquals(dto.getPk(), found.get(0).getPk());
		assertEquals(dto.getTouchedDateTime(), found.get(0).getTouchedDateTime());
		// The fetched DTO carries the stored touched time and starts with no modified fields.
		assertTrue(!found.get(0).isDtoModified());

		ForwardDto orB=new ForwardDto();
		orB.setCalled("B");
		f=new Filter(c.dsService(), new STL("test", "test", "test"));
		FilterElement parent=example.createFilterElement(f, null, false);
		// With true, orB is added beside the parent, so rows matching either one are found: the
		// first row and b.
		orB.createFilterElement(f, parent, true);
		assertEquals(2, new DtoSqlFetcher<ForwardDto>(c, f).all().size());
	}
}
