/*
 * Builds the "FW" DTO factory group, number 18, which holds one creator for ForwardDto. The
 * constructor fills a one-slot array and a name map with the same creator instance. Lookups by
 * index 0 and by the name "ForwardDto" therefore reach the same object. That creator caches one
 * ForwardDto and one ForwardDtoHandle, and the handle-collecting methods read from that cache.
 */
package com.melvitro.dto.creator;

import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.base.creator.BaseDtoCreator;
import com.melvitro.dto.base.creator.DtoCreatorFac;
import com.melvitro.dto.forward.ForwardDto;
import com.melvitro.dto.forward.ForwardDtoHandle;

import java.util.HashMap;
import java.util.Vector;

/**
*  This class is a special creator for a DTO class
*/
public class DtoCreatorFacFW extends DtoCreatorFac
{

  /**
   * Slot 0 matches the dtoDictIndex 0 that ForwardDtoHandle passes to its base class, and the map
   * below shares this same entry.
   */
  private BaseDtoCreator [] dtoCreators = null;
  private HashMap<String, BaseDtoCreator > dtoCreatorsMap = null;

  public DtoCreatorFacFW()
  {
    initDtoHolders();
    dtoGroupName = "FW";
    dtoGroup = 18;
  }

  public int getDtoGroupVersion()
  {
    return 2;
  }

  public void initDtoHolders()
  {
    dtoCreators = new BaseDtoCreator[1];
    dtoCreatorsMap = new HashMap<String, BaseDtoCreator >();
    dtoCreators[0] = new DtoCreatorForwardDto();
    dtoCreatorsMap.put("ForwardDto", dtoCreators[0]);
  }

  public DtoCreatorFac getNewDtoCreatorFac()
  {
    // A fresh factory builds its own creator, so it does not share the cached DTO or handle held
    // by this one.
    return new DtoCreatorFacFW();
  }

  public BaseDtoCreator  getDtoCreator(int dtoDictIndex)
  {
    // Any index other than 0 throws ArrayIndexOutOfBoundsException, whereas the name lookup below
    // returns null for an unknown name.
    return dtoCreators[dtoDictIndex];
  }
  public BaseDtoCreator  getDtoCreator(String dtoName)
  {
    return dtoCreatorsMap.get(dtoName);
  }

  public BaseDtoCreator [] getDtoCreators()
  {
    return dtoCreators;
  }

  public HashMap<String, BaseDtoCreator > getDtoCreatorsMap()
  {
    return dtoCreatorsMap;
  }

  public Vector<DTOBaseHandle> getDtoHandlesAsVec()
  {
    Vector<DTOBaseHandle> vec = new Vector<DTOBaseHandle>();
    for( int i=0; i<dtoCreators.length; i++)
    {
      // The creator's getDtoHandle creates its handle on first use, so this loop adds no null
      // entries.
      vec.addElement( dtoCreators[i].getDtoHandle());
    }
    return vec;
  }

  /**
   * Returns only DTO have a handle set != null
   * @return Vector<DTOBaseHandle>
   */
  public Vector<DTOBaseHandle> getAllNotNullHandles()
  {

    Vector<DTOBaseHandle> vec = new Vector<DTOBaseHandle>();
    for( int i=0; i<dtoCreators.length; i++)
    {
      if(dtoCreators[i].getBaseHandle() != null)
      {
        vec.addElement( dtoCreators[i].getDtoHandle());
      }
    }
    return vec;
  }

  /**
   * The set methods replace the cached dto or handle and return it, and the getNew methods return
   * a new instance without caching it. getDto and getDtoHandle create their object on first use.
   * getCachedDto and getCachedDtoHandle never create anything and can return null.
   */
  class DtoCreatorForwardDto extends BaseDtoCreator
  {
    public DtoBase  setNewDto(){ dto = new ForwardDto();  return dto; }
    public DtoBase  getNewDto(){ return new ForwardDto(); }
    public DtoBase  getNewDto(Object[] values, byte[] modified,Object[] childsParents)
    { return new ForwardDto( values,modified,childsParents );}
    public DTOBaseHandle setNewDtoHandle(){ handle = new ForwardDtoHandle();  return handle; }
    public DTOBaseHandle getNewDtoHandle(){ return new ForwardDtoHandle();}

    public DtoBase  getDto(){ if(dto==null){ dto=new ForwardDto(); }; return dto;}
    @Override
    public DTOBaseHandle getDtoHandle(){ if( handle==null) {handle = new ForwardDtoHandle();}; return handle;}

    public DtoBase  getCachedDto(){  return dto; }
    public DTOBaseHandle getCachedDtoHandle(){  return handle; }

    public void setDto(DtoBase dto1){  dto = dto1;}

  }
}
