// Stand-in for the DTO framework's factory of a DTO group's descriptions.
package com.melvitro.cldto.base.shared;

public abstract class DtoInfoFac
{
	protected DtoInfo[] dtoInfos;
	protected String dtoGroupName;
	protected int dtoGroup;

	public abstract DtoInfo getDtoInfo(int dtoDictIndex);
}
