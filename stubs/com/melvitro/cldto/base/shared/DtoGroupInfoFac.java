// Stand-in for the DTO framework's registry of description factories by group number.
package com.melvitro.cldto.base.shared;

import java.util.HashMap;

public class DtoGroupInfoFac
{
	private static final HashMap<Integer, DtoInfoFac> facs=new HashMap<Integer, DtoInfoFac>();

	public static synchronized void registerDtoGroupInfoFac(DtoInfoFac fac, int group)
	{
		facs.put(group, fac);
	}

	/** the factory registered for the group, or null */
	public static synchronized DtoInfoFac getDtoGroupInfoFac(int group)
	{
		return facs.get(group);
	}
}
