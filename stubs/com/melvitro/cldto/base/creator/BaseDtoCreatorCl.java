// Stand-in for the DTO framework's client-side creator of one DTO class.
package com.melvitro.cldto.base.creator;

import com.melvitro.cldto.base.ClientDtoBase;

public abstract class BaseDtoCreatorCl
{
	protected ClientDtoBase dto=null;

	public abstract ClientDtoBase getNewDto();

	public abstract ClientDtoBase setNewDto();

	public abstract ClientDtoBase getDto();

	public abstract ClientDtoBase getCachedDto();

	public abstract void setDto(ClientDtoBase dto);
}
