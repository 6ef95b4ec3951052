/*
 * Checks that DtoCreatorFacFW hands out creators for ForwardDto and ForwardDtoHandle, and that a
 * factory made from it keeps its own creators and handles apart.
 */
package com.melvitro.dto.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvitro.dto.base.creator.BaseDtoCreator;
import com.melvitro.dto.base.creator.DtoCreatorFac;
import com.melvitro.dto.forward.ForwardDto;
import com.melvitro.dto.forward.ForwardDtoHandle;

import org.junit.jupiter.api.Test;

class DtoCreatorFacFWTest
{
	@Test
	void creatorsGiveForwardDtosAndHandles()
	{
		DtoCreatorFacFW fac=new DtoCreatorFacFW();
		BaseDtoCreator creator=fac.getDtoCreator("ForwardDto");
		assertSame(creator, fac.getDtoCreator(0));
		assertNull(fac.getDtoCreator("Other"));
		assertTrue(creator.getDto() instanceof ForwardDto);
		assertTrue(creator.getNewDto() instanceof ForwardDto);
		assertTrue(creator.getNewDtoHandle() instanceof ForwardDtoHandle);
		// Builds a DTO from a given values array and a given modified-flag array.
		assertTrue(creator.getNewDto(new Object[26], new byte[26], null) instanceof ForwardDto);
		// No handle exists until getDtoHandlesAsVec creates the creator's handle, which the
		// creator then returns as its cached handle.
		assertTrue(fac.getAllNotNullHandles().isEmpty());
		assertEquals(1, fac.getDtoHandlesAsVec().size());
		assertTrue(fac.getAllNotNullHandles().get(0) instanceof ForwardDtoHandle);
		assertSame(creator.getCachedDtoHandle(), fac.getDtoHandlesAsVec().get(0));
	}

	@Test
	void newFactoryHasItsOwnCreators()
	{
		DtoCreatorFacFW fac=new DtoCreatorFacFW();
		DtoCreatorFac other=fac.getNewDtoCreatorFac();
		assertNotSame(fac.getDtoCreator(0), other.getDtoCreator(0));
		assertSame(other.getDtoCreator(0), other.getDtoCreator("ForwardDto"));
		fac.getDtoHandlesAsVec();
		// The handle made on fac does not reach the other factory's creator.
		assertNull(other.getDtoCreator(0).getBaseHandle());
	}
}
