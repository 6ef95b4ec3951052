/*
 * Checks ForwardClientDto together with its creator and info factories. Values are set by field
 * index, shared by copies and looked up as properties, and the group's registration is read back
 * through DtoGroupInfoFac.
 */
package com.melvitro.cldtofw.creator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvitro.cldto.base.creator.BaseDtoCreatorCl;
import com.melvitro.cldto.base.creator.DtoCreatorFacCl;
import com.melvitro.cldto.base.shared.DtoGroupInfoFac;
import com.melvitro.cldto.base.shared.DtoInfo;
import com.melvitro.cldtofw.forward.ForwardClientDto;
import com.melvitro.cldtofw.shared.DtoInfoFacFW;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class ClientDtoTest
{
	@Test
	void setDtoValueFillsTypedSlotsAndParsesIntegers() throws Exception
	{
		ForwardClientDto dto=new ForwardClientDto();
		dto.setDtoValue(ForwardClientDto.ForwardGroup, "RAD");
		// A String given for an integer slot is parsed, so "4" is stored as 4. A Long or an
		// Integer is taken as it is.
		dto.setDtoValue(ForwardClientDto.Retry, "4");
		dto.setDtoValue(ForwardClientDto.InstCnt, Long.valueOf(3));
		dto.setDtoValue(ForwardClientDto.Active, Integer.valueOf(1));
		assertEquals("RAD", dto.getForwardGroup());
		assertEquals(4, dto.getRetryIntValue());
		assertEquals(3, dto.getInstCntIntValue());
		assertEquals(1, dto.getActiveIntValue());
		// Each set marks its field index in the modified array, and Pk, never set, stays 0.
		assertEquals(1, dto.getModified()[ForwardClientDto.Retry]);
		assertEquals(0, dto.getModified()[ForwardClientDto.Pk]);
		// A null for an integer slot goes to the parser and fails with NumberFormatException
		// instead of clearing the value. An Integer for the String slot Called fails the cast.
		assertThrows(NumberFormatException.class, () -> dto.setDtoValue(ForwardClientDto.Active, null));
		assertThrows(ClassCastException.class, () -> dto.setDtoValue(ForwardClientDto.Called, 5));
		assertThrows(Exception.class, () -> dto.setDtoValue(26, "x"));
	}

	@Test
	void copyConstructorSharesTheSourceValues()
	{
		ForwardClientDto src=new ForwardClientDto();
		src.setCalled("PACS");
		ForwardClientDto copy=new ForwardClientDto(src);
		// The copy holds the same values array rather than a duplicate, so setCalling on the copy
		// shows through src.
		assertSame(src.getValues(), copy.getValues());
		copy.setCalling("RIS");
		assertEquals("RIS", src.getCalling());
		assertEquals(0, copy.getDtoDictIndex());
	}

	@Test
	void propStrArrFallsBackToTheDefault()
	{
		ForwardClientDto dto=new ForwardClientDto();
		String[] def= {"def"};
		// The default comes back when no props map is set, when the key holds an empty array and
		// when the key is missing. Only a non-empty array is returned itself.
		assertSame(def, dto.getPropStrArr("k", def));
		HashMap<String, String[]> map=new HashMap<String, String[]>();
		dto.setPropsAsMap(map);
		assertSame(def, dto.getPropStrArr("k", def));
		map.put("k", new String[0]);
		map.put("o", new String[] {"x"});
		assertSame(def, dto.getPropStrArr("k", def));
		assertSame(def, dto.getPropStrArr("missing", def));
		assertArrayEquals(new String[] {"x"}, dto.getPropStrArr("o", def));
	}

	@Test
	void creatorFactoryGivesForwardClientDtos()
	{
		DtoCreatorFacClFW fac=new DtoCreatorFacClFW();
		BaseDtoCreatorCl creator=fac.getDtoCreatorCl("ForwardDto");
		// Name and index reach the same creator. getCachedDto is null until the first getDto,
		// which then keeps its result, while getNewDto makes a new instance on every call.
		assertSame(creator, fac.getDtoCreatorCl(0));
		assertNull(fac.getDtoCreatorCl("Other"));
		assertNull(creator.getCachedDto());
		assertTrue(creator.getDto() instanceof ForwardClientDto);
		assertSame(creator.getDto(), creator.getCachedDto());
		assertTrue(creator.getNewDto() instanceof ForwardClientDto);
		assertNotSame(creator.getDto(), creator.getNewDto());
		DtoCreatorFacCl other=fac.getNewDtoCreatorFacCl();
		// A factory from getNewDtoCreatorFacCl has creators of its own, and these are reachable by
		// index and by name alike.
		assertNotSame(fac.getDtoCreatorCl(0), other.getDtoCreatorCl(0));
		assertSame(other.getDtoCreatorCl(0), other.getDtoCreatorCl("ForwardDto"));
	}

	@Test
	void groupFWIsRegisteredWithItsFieldIndexes()
	{
		assertSame(DtoInfoFacFW.getInstance(), DtoGroupInfoFac.getDtoGroupInfoFac(18));
		DtoInfo info=DtoInfoFacFW.getInstance().getDtoInfo(0);
		assertEquals(9, info.getFieldDefIndex("ForwardGroup"));
		assertEquals(25, info.getFieldDefIndex("active"));
		// An unknown field name gives -1 instead of throwing. Asking for DTO info 1 runs past the
		// end of the array.
		assertEquals(-1, info.getFieldDefIndex("Nothing"));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> DtoInfoFacFW.getInstance().getDtoInfo(1));
	}
}
