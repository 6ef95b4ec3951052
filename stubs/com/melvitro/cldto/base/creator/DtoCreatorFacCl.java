// Stand-in for the DTO framework's client-side factory of a DTO group's creators.
package com.melvitro.cldto.base.creator;

public abstract class DtoCreatorFacCl
{
	protected String dtoGroupName;
	protected int dtoGroup;

	public abstract BaseDtoCreatorCl getDtoCreatorCl(int dtoDictIndex);

	public abstract BaseDtoCreatorCl getDtoCreatorCl(String dtoName);
}
