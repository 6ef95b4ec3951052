/*
 * Registers the metadata for group 18, named "FW", which holds a single DTO type, ForwardDto,
 * described by 26 column definitions under the PFW prefix. A private constructor runs once, when
 * the class is initialized, and builds the one shared instance. That constructor sizes the
 * inherited lookup array from DtoDictFW, registers the factory with DtoGroupInfoFac and then fills
 * the array slot. Callers reach the instance through getInstance and look up entries with
 * getDtoInfo, using the type constants from DtoDictFW.
 */
package com.melvitro.cldtofw.shared;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.cldto.base.shared.DtoGroupInfoFac;
import com.melvitro.cldto.base.shared.DtoInfo;
import com.melvitro.cldto.base.shared.DtoInfoFac;

public class DtoInfoFacFW extends DtoInfoFac
{
	/**
	 * Built eagerly during class initialization, so the registration in the constructor happens
	 * the first time this class is initialized.
	 */
	private static final DtoInfoFacFW instance=new DtoInfoFacFW();
	
	private DtoInfoFacFW()
	{
		  // DtoDictFW.DtosSize is ForwardDto+1, which is 1, so the array has length 1 and index 0
		  // is its only valid slot.
		  dtoInfos=new DtoInfo[DtoDictFW.DtosSize];
		  dtoGroupName="FW";
		  dtoGroup=18;
		  // The number passed here matches the dtoGroup assigned just above and the group argument
		  // given to each DTOFieldDef below.
		  DtoGroupInfoFac.registerDtoGroupInfoFac( this, 18 );
		  // The 26 after the field array equals the number of definitions, whose sixth arguments
		  // run 0 through 25 in order; adding or removing a field means changing both the array
		  // and that count.
		  dtoInfos[DtoDictFW.ForwardDto]=new DtoInfo( DtoDictFW.ForwardDto, ( short )18, 
				  "ForwardDto", 
				  "com.melvitro.dto.forward", 
				  new DTOFieldDef[] { 
				  	new DTOFieldDef("Pk", "PFW_PK", "java.lang.String", "char", 32, 0, "", "", true, "", "desc", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("UID", "PFW_UI", "java.lang.String", "varchar", 64, 1, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("StyUid", "PFW_ST", "java.lang.String", "varchar", 512, 2, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("SerUid", "PFW_SE", "java.lang.String", "varchar", 512, 3, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("destination", "PFW_DE", "java.lang.String", "varchar", 256, 4, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("CreationDateTime", "PFW_BD", "java.lang.Long", "LONG", 0, 5, "", "", false, "", "desc", "", false, 5, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("transactionID", "PFW_TI", "java.lang.String", "varchar", 64, 6, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("Called", "PFW_CA", "java.lang.String", "varchar", 64, 7, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("Calling", "PFW_CI", "java.lang.String", "varchar", 64, 8, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("ForwardGroup", "PFW_GR", "java.lang.String", "varchar", 128, 9, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("ForwardType", "PFW_FT", "java.lang.String", "varchar", 64, 10, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("retry", "PFW_RET", "java.lang.Integer", "Integer", 0, 11, "", "", false, "", "desc", "", false, 2, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("TouchedDateTime", "PFW_TOD", "java.util.Date", "Date", 0, 12, "", "", false, "", "desc", "", false, 6, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("OrderStatus", "PFW_OST", "java.lang.String", "varchar", 32, 13, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("instCnt", "PFW_CNT", "java.lang.Integer", "Integer", 0, 14, "", "", false, "", "desc", "", false, 2, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("dataFile", "PFW_IL", "byte[]", "BLOB", 0, 15, "", "", false, "", "", "", false, 0, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("lastErr", "PFW_LER", "java.lang.String", "varchar", 512, 16, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("StatusHistory", "PFW_STH", "java.lang.String", "varchar", 256, 17, "", "", false, "", "desc", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("PatUid", "PFW_PUID", "java.lang.String", "varchar", 512, 18, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("creationNode", "PFW_CRN", "java.lang.String", "varchar", 128, 19, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("ServiceCfgName", "PFW_CFG", "java.lang.String", "varchar", 128, 20, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("ForwardChain", "PFW_FWCHAIN", "java.lang.String", "varchar", 512, 21, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("ErrorStatus", "PFW_EST", "java.lang.String", "varchar", 32, 22, "", "", false, "", "", "", false, 1, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("errorObj", "PFW_EO", "byte[]", "BLOB", 0, 23, "", "", false, "", "", "", false, 0, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("props", "PFW_PRO", "byte[]", "BLOB", 0, 24, "", "", false, "", "", "", false, 0, "PFW", -1, 18, 0, null) ,
				  	new DTOFieldDef("active", "PFW_ACT", "java.lang.Integer", "Integer", 0, 25, "", "", false, "", "desc", "", false, 2, "PFW", -1, 18, 0, null) 
			  }, 
			  26, 
			  null, 
			  (short)-1 );  
  
	}

	@Override
	public DtoInfo getDtoInfo(int dtoDictIndex)
	{
		// Returns the entry by direct array indexing with no range check, so any index other than
		// DtoDictFW.ForwardDto throws ArrayIndexOutOfBoundsException.
		return dtoInfos[dtoDictIndex];
	}

	/**
	 * @return the singelton construct
	 */
	public static DtoInfoFac getInstance()
	{
		// Returns the eagerly built instance typed as the base DtoInfoFac.
		return instance;
	}

}
