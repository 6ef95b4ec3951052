/*
 * Supplies the creators for DTO group "FW", number 18, which has a single creator for
 * ForwardClientDto. Callers reach it by array index or by name. The constructor fills both holders
 * before setting the group fields, and the inner creator keeps one cached DTO in its inherited dto
 * field.
 */
package com.melvitro.cldtofw.creator;

import com.melvitro.cldto.base.ClientDtoBase;
import com.melvitro.cldto.base.creator.BaseDtoCreatorCl;
import com.melvitro.cldto.base.creator.DtoCreatorFacCl;
import com.melvitro.cldtofw.forward.ForwardClientDto;

import java.util.HashMap;

public class DtoCreatorFacClFW extends DtoCreatorFacCl {
	private BaseDtoCreatorCl[] dtoCreators = null;
	private HashMap<String, BaseDtoCreatorCl> dtoCreatorsMap = null;

	public DtoCreatorFacClFW() {
		super();
		// Both lookup methods dereference the holders, so they must be filled before any lookup.
		initDtoHolders();
		dtoGroupName = "FW";
		dtoGroup = 18;
	}

	public int getDtoGroupVersion() {
		return 2;
	}
	public void initDtoHolders() {
		dtoCreators = new BaseDtoCreatorCl[1];
		dtoCreatorsMap = new HashMap<String, BaseDtoCreatorCl>();
		// Slot 0 matches the dtoDictIndex 0 that ForwardClientDto sets, and the name key shares
		// the same instance.
		dtoCreators[0] = new DtoCreatorClForwardDto();
		dtoCreatorsMap.put("ForwardDto", dtoCreators[0]);
	}
	public DtoCreatorFacCl getNewDtoCreatorFacCl() {
		return new DtoCreatorFacClFW();
	}
	public BaseDtoCreatorCl getDtoCreatorCl(int dtoDictIndex) {
		// Only index 0 exists; any other index throws ArrayIndexOutOfBoundsException.
		return dtoCreators[dtoDictIndex];
	}
	public BaseDtoCreatorCl getDtoCreatorCl(String dtoName) {
		// Unknown names, including differently cased ones, return null.
		return dtoCreatorsMap.get(dtoName);
	}
  public BaseDtoCreatorCl[] getDtoCreatorsCl() {
    // Returns the internal array itself, so changes made by the caller alter this factory.
    return dtoCreators;
  }
  public HashMap<String, BaseDtoCreatorCl> getDtoCreatorsMapCl() {
    return dtoCreatorsMap;
  }

	class DtoCreatorClForwardDto extends BaseDtoCreatorCl {
		public ClientDtoBase setNewDto() {
			dto = new ForwardClientDto();
			return dto;
		}
		/**
		 * Unlike setNewDto and getDto, this leaves the cached dto untouched; getCachedDto may
		 * return null where getDto would create one.
		 */
		public ClientDtoBase getNewDto() {
			return new ForwardClientDto();
		}
		public ClientDtoBase getDto() {
			if (dto == null)
				dto = new ForwardClientDto();
			return dto;
		}
    public ClientDtoBase getCachedDto() {
      return dto;
    }
		public void setDto(ClientDtoBase dto) {
			this.dto = dto;
		}
	}

}
