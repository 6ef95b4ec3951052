// Stand-in for the DTO framework's server-side factory of a DTO group's creators.
package com.melvitro.dto.base.creator;

public abstract class DtoCreatorFac
{
	protected String dtoGroupName;
	protected int dtoGroup;

	public abstract BaseDtoCreator getDtoCreator(int dtoDictIndex);

	public abstract BaseDtoCreator getDtoCreator(String dtoName);
}
