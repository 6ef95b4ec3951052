/*
 * Describes the ForwardDto table with 26 field definitions, of which Pk at index 0 is the only
 * primary key, and writes its rows through DBConnect. Each write method acts only when dtoHandles
 * contains 0, and calls dtoHandles.remove(0) once it has acted. The insert paths fill null primary
 * keys with generated GUIDs and fill null foreign keys from a parent found in the shared refMap or
 * through the DTO's parent link. They then put this DTO into the refMap, so children written later
 * with that map can read its keys. Constructing or deserializing a handle registers the primary
 * key with DtoKeyHolder.
 */
package com.melvitro.dto.forward;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.base.DtoKeyHolder;
import com.melvitro.dto.base.FastVecInt;
import com.melvitro.dto.base.ForeignHolder;
import com.melvitro.dto.base.PreferedInsertPkValue;
import com.melvitro.dto.base.Utilities;
import com.melvitro.dto.db.DBConnect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class ForwardDtoHandle extends DTOBaseHandle
{
  private static final long serialVersionUID = 1L;

   public DTOBaseHandle getNewHandle(){ return new ForwardDtoHandle(); }

  public ForwardDtoHandle()
  {
    // The arguments are the DTO name, the package, the column prefix "PFW", a description,
    // dictionary index 0, the field definitions and the primary-key index list {0}. In every
    // definition the sixth argument equals its position in the array, 0 to 25, and these are the
    // indexes that setDtoValueFast and getDtoValue use in this class. Only Pk passes true as its
    // ninth argument.
    super("ForwardDto", "com.melvitro.dto.forward", "PFW", "****** Desc 111 ******",
    0, //dtoDictIndex - INT
    new Object[]{
             new DTOFieldDef("Pk","PFW_PK","java.lang.String","char",32,0,"","",true,"","desc","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("UID","PFW_UI","java.lang.String","varchar",64,1,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("StyUid","PFW_ST","java.lang.String","varchar",512,2,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("SerUid","PFW_SE","java.lang.String","varchar",512,3,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("destination","PFW_DE","java.lang.String","varchar",256,4,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("CreationDateTime","PFW_BD","java.lang.Long","LONG",0,5,"","",false,"","desc","",false,5,"PFW",-1,18,0,null)
            ,new DTOFieldDef("transactionID","PFW_TI","java.lang.String","varchar",64,6,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("Called","PFW_CA","java.lang.String","varchar",64,7,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("Calling","PFW_CI","java.lang.String","varchar",64,8,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("ForwardGroup","PFW_GR","java.lang.String","varchar",128,9,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("ForwardType","PFW_FT","java.lang.String","varchar",64,10,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("retry","PFW_RET","java.lang.Integer","Integer",0,11,"","",false,"","desc","",false,2,"PFW",-1,18,0,null)
            ,new DTOFieldDef("TouchedDateTime","PFW_TOD","java.util.Date","Date",0,12,"","",false,"","desc","",false,6,"PFW",-1,18,0,null)
            ,new DTOFieldDef("OrderStatus","PFW_OST","java.lang.String","varchar",32,13,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("instCnt","PFW_CNT","java.lang.Integer","Integer",0,14,"","",false,"","desc","",false,2,"PFW",-1,18,0,null)
            ,new DTOFieldDef("dataFile","PFW_IL","byte[]","BLOB",0,15,"","",false,"","","",false,0,"PFW",-1,18,0,null)
            ,new DTOFieldDef("lastErr","PFW_LER","java.lang.String","varchar",512,16,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("StatusHistory","PFW_STH","java.lang.String","varchar",256,17,"","",false,"","desc","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("PatUid","PFW_PUID","java.lang.String","varchar",512,18,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("creationNode","PFW_CRN","java.lang.String","varchar",128,19,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("ServiceCfgName","PFW_CFG","java.lang.String","varchar",128,20,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("ForwardChain","PFW_FWCHAIN","java.lang.String","varchar",512,21,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("ErrorStatus","PFW_EST","java.lang.String","varchar",32,22,"","",false,"","","",false,1,"PFW",-1,18,0,null)
            ,new DTOFieldDef("errorObj","PFW_EO","byte[]","BLOB",0,23,"","",false,"","","",false,0,"PFW",-1,18,0,null)
            ,new DTOFieldDef("props","PFW_PRO","byte[]","BLOB",0,24,"","",false,"","","",false,0,"PFW",-1,18,0,null)
            ,new DTOFieldDef("active","PFW_ACT","java.lang.Integer","Integer",0,25,"","",false,"","desc","",false,2,"PFW",-1,18,0,null)
            },
    new int[] { 0} ); // <-- PK's index

    // This runs on every construction, so the key is registered before any write goes through this
    // handle.
    initDtoKeyHolder();
  }

  /**
   * Registers Pk, column PFW_PK, as the primary key of "ForwardDto". The definition repeats entry
   * 0 of the constructor's array and must be kept in step with it.
   */
  public static void initDtoKeyHolder()
  {
            DtoKeyHolder.getInstance().addPrimary("ForwardDto", new DTOFieldDef("Pk","PFW_PK","java.lang.String","char",32,0,"","",true,"","desc","",false,1,"PFW",-1,18,0,null)); //0
  }

  /**
   * Java deserialization does not run this class's constructor, so the key registration is
   * repeated here for handles read from a stream.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    initDtoKeyHolder();
  }

  /**
  ***** Setting the DEFAULT-values in the DTO ******
  */
  public static void setDtoDefValues( ForwardDto dto) throws Exception
  {
            // Pk gets a new GUID, TouchedDateTime gets the current time, and most other fields get
            // placeholder text or zero. CreationDateTime (5), dataFile (15), errorObj (23) and
            // props (24) are left untouched.
            dto.setDtoValueFast(0,Utilities.generateGUID(new Object()));//Pk
            dto.setDtoValueFast(1,"uID");//UID
            dto.setDtoValueFast(2,"styUid");//StyUid
            dto.setDtoValueFast(3,"serUid");//SerUid
            dto.setDtoValueFast(4,"destination");//destination
            dto.setDtoValueFast(6,"transactionID");//transactionID
            dto.setDtoValueFast(7,"called");//Called
            dto.setDtoValueFast(8,"calling");//Calling
            dto.setDtoValueFast(9,"forwardGroup");//ForwardGroup
            dto.setDtoValueFast(10,"forwardType");//ForwardType
            dto.setDtoValueFast(11,new Integer(0));//retry
            dto.setDtoValueFast(12,new Date());//TouchedDateTime
            dto.setDtoValueFast(13,"orderStatus");//OrderStatus
            dto.setDtoValueFast(14,new Integer(0));//instCnt
            dto.setDtoValueFast(16,"lastErr");//lastErr
            dto.setDtoValueFast(17,"statusHistory");//StatusHistory
            dto.setDtoValueFast(18,"patUid");//PatUid
            dto.setDtoValueFast(19,"creationNode");//creationNode
            dto.setDtoValueFast(20,"serviceCfgName");//ServiceCfgName
            dto.setDtoValueFast(21,"forwardChain");//ForwardChain
            dto.setDtoValueFast(22,"errorStatus");//ErrorStatus
            dto.setDtoValueFast(25,new Integer(0));//active
  }



  /**
  * Creates a new instance of the DTO class
  */
  public DtoBase getNewDto() throws Exception
  {
    // Each call replaces the handle's cached dto, unlike the creator's getNewDto, which does not
    // cache.
    dto = new ForwardDto();
    return dto;
  }

          public int insert(DBConnect dbconn,
                            DtoBase dto,
                            FastVecInt dtoHandles,
                            DTOBaseHandle[] baseHandles) throws Exception
          {
            // A new, empty refMap is passed, so in this top-level call only the DTO's own parent
            // link can supply foreign keys.
            return  _insert( dbconn, dto, dtoHandles, baseHandles, new HashMap<String,DtoBase>() );
          }

          public int insertOrUpdate(DBConnect dbconn,
                                    DtoBase dto,
                                    FastVecInt dtoHandles,
                                    DTOBaseHandle[] baseHandles) throws Exception
          {

            // The refMap starts empty here as in insert, so foreign keys can come only from the
            // DTO's parent link.
            return  _insertOrUpdate( dbconn, dto, dtoHandles, baseHandles, new HashMap<String,DtoBase>() );
          }

          public int _insert(DBConnect dbconn,
                             DtoBase dtoB,
                             FastVecInt dtoHandles,
                             DTOBaseHandle[] baseHandles,
                             HashMap<String,DtoBase> map   //-- it is the refMap
                             ) throws Exception
          {
                  // Throws ClassCastException if dtoB is not a ForwardDto.
                  ForwardDto dto = (ForwardDto)dtoB;
                  int modified = 0;
                  // 0 is ForwardDto's dictionary index. If 0 is absent, nothing is written and 0
                  // is returned.
                  if( dtoHandles.contains(0))
                  {
                    for( int i=0; i < pKIndexes.length; i++)
                    {
                      if( dto.getDtoValue(pKIndexes[i]) == null){
                         dbconn.stl().debug("One of the PrimaryKey(s) is empty -> generate it for (DTO.index >"+i+")");
                         // Only null keys are replaced, and a key that already holds a value is
                         // kept.
                         dto.setDtoValueFast(pKIndexes[i], Utilities.generateGUID(new Object()));// it will generate an new Primary
                      }
                    }

                    // vecForeign is inherited from the base handle, and when it is empty this loop
                    // needs no parent at all.
                    for( int i =0; i <vecForeign.size(); i++)//: go through the ForeignHolder :
                    {//Make sure that ForeignKey is set :  check the ForeignHolder
                      ForeignHolder foreignHolder = vecForeign.elementAt(i);
                      if( dto.getDtoValue(foreignHolder.getMyIndex() ) == null ){
                        dbconn.stl().debug( "One of the ForeignKey(s) is empty -> generate it for (DTO.index >"+foreignHolder.getMyIndex()+")");
                        dbconn.stl().debug( "Try to get ForeignKey from refMap: >"+foreignHolder.getDtoName()+" with index >"+foreignHolder.getParentIndex());
                        // A parent written earlier with the same refMap takes precedence over the
                        // DTO's own parent link. In either case the parent's value at
                        // getParentIndex is copied into this DTO at getMyIndex.
                        DtoBase parent = map.get( foreignHolder.getDtoName() );
                        if( parent == null) {
                          dbconn.stl().trace( "Parent from refMap is null ! ParentDTO: >"+foreignHolder.getDtoName()+" with index >"+foreignHolder.getParentIndex()+" try to get it from ParentDTO ...");
                          parent = dto.getParentDto(foreignHolder.getDtoDictIndex());
                        }
                        // A missing parent, or a parent whose key is empty, throws before any SQL
                        // runs. Primary keys generated above stay set on the DTO.
                        if( parent == null)  throw new Exception("ParentDTO (" + foreignHolder.getDtoName() + ") not found. ");
                        Object objForeign = parent.getValues()[ foreignHolder.getParentIndex()];
                        if(objForeign == null) throw new Exception("ParentDTO (" + foreignHolder.getDtoName() + ") found but PrimaryKey (index:"+foreignHolder.getParentIndex()+" for this ForeignKey is empty");
                        dto.setDtoValueFast( foreignHolder.getMyIndex() , objForeign);
                      }
                    }
                    //-- the current DTO must be set ModfiedField to 'false'
                    dto.setAllModifiedFields(false);
                    //- Put current DTO in to, for deeply inserts  " Parent insert Child"
                    map.put("ForwardDto", dto);
                    //-- now create the SQL
                    PreparedStatement sql = createInsertSql( dbconn, dto.getValues(), getFields());
                    // The row count from executeInsertUpdate is added to modified, which is
                    // returned. The map.put above has already made this DTO visible to children
                    // even if the statement throws.
                    modified += dbconn.executeInsertUpdate( sql);

                    // 0 is removed only after a successful execute, so an exception leaves 0 in
                    // dtoHandles.
                    dtoHandles.remove(0);
                  }
                  return modified;
          }

          public int _insertOrUpdate(DBConnect dbconn,
                                     DtoBase dtoB,
                                     FastVecInt dtoHandles,
                                     DTOBaseHandle[] baseHandles,
                                     HashMap<String,DtoBase> map   //-- it is the refMap
                                    ) throws Exception
          {
            ForwardDto dto = (ForwardDto)dtoB;
            int modified = 0;
            if( dtoHandles.contains(0))
            {
                    // isUpdate stays true only if every primary key already holds a real value,
                    // and any null or PreferedInsertPkValue key switches the call to an insert.
                    boolean isUpdate = true;

                    for( int i=0; i< pKIndexes.length; i++)
                    {
                      Object pkObj = dto.getDtoValue(pKIndexes[i]);
                      // For example, a null Pk gets a GUID and the row is inserted. A Pk holding a
                      // PreferedInsertPkValue is replaced by its getPkFor() value and the row is
                      // inserted. A Pk of "abc" leads to the update branch.
                      if(  pkObj == null || pkObj instanceof PreferedInsertPkValue) {
                        if( pkObj == null){
                            dbconn.stl().debug("One of the PrimaryKey(s) is empty -> generate it for (DTO.index >"+i+")");
                            dto.setDtoValueFast(pKIndexes[i], Utilities.generateGUID(new Object()));// it will generate an new Primary
                        }  else {
                            dbconn.stl().debug( "PreferedInsertPkValue found for (DTO.index >"+i+")");
                            dto.setDtoValueFast(pKIndexes[i],((PreferedInsertPkValue)pkObj).getPkFor());
                        }
                        isUpdate =  false;
                      }
                    }

                    // This is the same foreign-key resolution as in _insert, and it also runs
                    // before an update. An update can therefore throw when a null foreign key has
                    // no parent.
                    for( int i =0; i <vecForeign.size(); i++)//: go through the ForeignHolder :
                    {//Make sure that ForeignKey is set :  check the ForeignHolder
                      ForeignHolder foreignHolder = vecForeign.elementAt(i);
                      if( dto.getDtoValue(foreignHolder.getMyIndex() ) == null ){
                        dbconn.stl().debug( "One of the ForeignKey(s) is empty -> generate it for (DTO.index >"+foreignHolder.getMyIndex()+")");
                        dbconn.stl().debug( "Try to get ForeignKey from refMap: >"+foreignHolder.getDtoName()+" with index >"+foreignHolder.getParentIndex());
                        DtoBase parent = map.get( foreignHolder.getDtoName() );
                        if( parent == null) {
                          dbconn.stl().trace( "Parent from refMap is null ! ParentDTO: >"+foreignHolder.getDtoName()+" with index >"+foreignHolder.getParentIndex()+" try to get it from ParentDTO ...");
                          parent = dto.getParentDto(foreignHolder.getDtoDictIndex());
                        }
                        if( parent == null)  throw new Exception("ParentDTO (" + foreignHolder.getDtoName() + ") not found. ");
                        Object objForeign = parent.getValues()[ foreignHolder.getParentIndex()];
                        if(objForeign == null) throw new Exception("ParentDTO (" + foreignHolder.getDtoName() + ") found but PrimaryKey (index:"+foreignHolder.getParentIndex()+" for this ForeignKey is empty");
                        dto.setDtoValueFast( foreignHolder.getMyIndex() , objForeign);
                      }
                    }
                    //- Put current DTO in to, for deeply inserts  " Parent insert Child"
                    map.put("ForwardDto", dto);
                    // The refMap entry above is made even when the update is skipped, so children
                    // can still read this DTO's keys.
                    if( isUpdate)
                    {
                        // The update needs areKeysNotNull to pass and at least one modified field.
                        // Otherwise no SQL runs, but 0 is still removed, so the DTO counts as
                        // handled with 0 rows.
                        if(  areKeysNotNull( dto.getValues(), "ForwardDto") && dto.isDtoModified() ){
                          // The modified flags are passed to createUpdateSql and are not cleared
                          // here, unlike in the insert branch.
                          PreparedStatement sql =  createUpdateSql( dbconn, dto.getValues(), getFields(), dto.getAllModifiedFields());
                          modified += dbconn.executeInsertUpdate(sql);
                          dtoHandles.remove(0);
                        } else {
                          dbconn.stl().trace("No ForwardDto.update   Dto Primary or Foreign null or DTO has not been modified.  and remove Dto from vecDtoHandles !!!! ");
                          dtoHandles.remove(0);
                        }
                    } else {
                          //-- this DTO must be set ModfiedField to 'false'
                          dto.setAllModifiedFields(false);
                          PreparedStatement sql = createInsertSql( dbconn, dto.getValues(), getFields());
                          modified += dbconn.executeInsertUpdate(sql);
                          dtoHandles.remove(0);
                    }
            }
            return modified;
          }

          public int updateWithPk(DBConnect dbconn,
                                  DtoBase dtoB,
                                  FastVecInt dtoHandles,
                                  DTOBaseHandle[] baseHandles) throws Exception
          {
            ForwardDto dto = (ForwardDto)dtoB;
            int modified = 0;
            // Unlike the insert paths, this fills no keys and uses no refMap. It updates only when
            // arePrimaryKeysNotNull passes and the DTO is modified.
            if( dtoHandles.contains(0))
            {
                dbconn.stl().debug("Start SQL-updateWithPk at:ForwardDto");

                    if(  arePrimaryKeysNotNull( dto.getValues(), "ForwardDto") && dto.isDtoModified() ){
                      PreparedStatement sql =  createUpdateSql( dbconn, dto.getValues(), getFields(), dto.getAllModifiedFields());
                      modified += dbconn.executeInsertUpdate(sql);
                      dtoHandles.remove(0);
                    } else {
                      dbconn.stl().debug("No ForwardDto.updateWithPk   Dto Primary or Foreign null or DTO has not been modified.  and remove Dto from vecDtoHandles !!!! ");
                      dtoHandles.remove(0);
                    }
            }
            return modified;
          }

          public int deleteWithPk(DBConnect dbconn,
                                  DtoBase dtoB,
                                  FastVecInt dtoHandles,
                                  DTOBaseHandle[] baseHandles) throws Exception
          {
            ForwardDto dto = (ForwardDto)dtoB;
            int modified = 0;
            if( dtoHandles.contains(0))
            {
                dbconn.stl().debug("Start SQL-deleteWithPk at:ForwardDto");
                    // A null Pk skips the delete with only a debug line, returns 0 and still
                    // removes 0 from dtoHandles.
                    if(  !arePrimaryKeysNotNull( dto.getValues(), ("ForwardDto")) ){
                      dbconn.stl().debug("No ForwardDto.deleteWithPk Dto Primary null  and remove Dto from vecDtoHandles !!!! ");
                      dtoHandles.remove(0);
                    } else {
                      PreparedStatement sql =  createDeleteSql( dbconn, dto.getValues(), getFields());
                      modified += dbconn.executeInsertUpdate(sql);
                      dtoHandles.remove(0);
                    }
            }
            return modified;
          }


          public void fillAllDefault( ForwardDto dto, Vector<String> vec) throws Exception
          {

                  // Overwrites values already in dto, including Pk with a new GUID. It then
                  // appends "ForwardDto" to vec, so repeated calls add duplicate entries.
                  setDtoDefValues(dto);

                  vec.add("ForwardDto");
          }
}
