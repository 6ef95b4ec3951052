package com.melvitro.cldtofw.shared;

/**
 * Type constants index the dtoInfos array of DtoInfoFacFW; DtosSize must stay one past the last
 * constant.
 */
public interface DtoDictFW
{
	public static final int	 DtoBuildVersion=2;
	
	//type constants
	public static final short ForwardDto	 = 0;
	
	//dict size   !!! ensure that always the last type constant exist
	public static final short DtosSize   	 = ForwardDto+1;
	

}
