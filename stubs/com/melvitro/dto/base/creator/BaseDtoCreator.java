// Stand-in for the DTO framework's server-side creator of one DTO class and its handle.
package com.melvitro.dto.base.creator;

import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;

public abstract class BaseDtoCreator
{
	protected DtoBase dto=null;
	protected DTOBaseHandle handle=null;

	/** the handle made so far, or null */
	public DTOBaseHandle getBaseHandle()
	{
		return handle;
	}

	public abstract DTOBaseHandle getDtoHandle();

	public abstract DtoBase getNewDto();

	public abstract DTOBaseHandle getNewDtoHandle();

	public abstract DtoBase setNewDto();

	public abstract DtoBase getNewDto(Object[] values, byte[] modified, Object[] childsParents);

	public abstract DTOBaseHandle setNewDtoHandle();

	public abstract DtoBase getDto();

	public abstract DtoBase getCachedDto();

	public abstract DTOBaseHandle getCachedDtoHandle();

	public abstract void setDto(DtoBase dto);
}
