/*
 * A forward record of 26 fields, stored by position in an Object array with a parallel byte array
 * of modified flags. The public int constants name each slot's index. Typed getters cast their
 * slot. Setters write 1 to the flag and then store the value, and setDtoValue routes a slot index
 * to the matching setter. A props map is kept outside the arrays.
 */
package com.melvitro.cldtofw.forward;

import com.melvitro.cldto.base.ClientDtoBase;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class ForwardClientDto extends ClientDtoBase implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These indexes must match the literal indexes used in the accessors and stay below the array
	 * size of 26 set in the constructor.
	 */
	public static final int Pk = 0;
	public static final int UID = 1;
	public static final int StyUid = 2;
	public static final int SerUid = 3;
	public static final int Destination = 4;
	public static final int CreationDateTime = 5;
	public static final int TransactionID = 6;
	public static final int Called = 7;
	public static final int Calling = 8;
	public static final int ForwardGroup = 9;
	public static final int ForwardType = 10;
	public static final int Retry = 11;
	public static final int TouchedDateTime = 12;
	public static final int OrderStatus = 13;
	public static final int InstCnt = 14;
	public static final int DataFile = 15;
	public static final int LastErr = 16;
  public static final int StatusHistory = 17;
  public static final int PatUid = 18;
  public static final int CreationNode = 19;
  public static final int ServiceCfgName = 20;
  public static final int ForwardChain = 21;
  public static final int ErrorStatus = 22;
  public static final int ErrorObj = 23;
  public static final int Props = 24;
  public static final int Active = 25;

	public ForwardClientDto() {
		super();
		// One slot per constant, 0 to 25; adding a field means changing the constants, this size
		// and the accessors together.
		this.values = new Object[26];
		this.modified = new byte[26];
		dtoDictIndex = 0;
		// Group 18 matches the dtoGroup that DtoCreatorFacClFW assigns.
		dtoGroupIndex = 18;
	}

	public ForwardClientDto(Object[] values, byte[] modified, Object[] childsParents) {
		super();
		// The given arrays are stored as they are, so their length must cover index 25 or the
		// accessors throw ArrayIndexOutOfBoundsException.
		this.values = values;
		this.modified = modified;
		dtoDictIndex = 0;
		dtoGroupIndex = 18;
	}

  /**
   * Takes the source's arrays and dictionary index through its getters, but always forces the
   * group index to 18.
   */
  public ForwardClientDto(ClientDtoBase dto) {
    super();
    this.values = dto.getValues();
    this.modified = dto.getModified();
    this.childsParents = dto.getChildsParents();
    this.childEndIndex = dto.getChildEndIndex();
    dtoDictIndex = dto.getDtoDictIndex();
    dtoGroupIndex = 18;
  }

	public String getPk() {
		// Getters cast without checking: a slot of another type throws ClassCastException, and a
		// slot that was never set returns null.
		return (String) values[0];
	}
	public void setPk(String pk) {
		// The flag is set even when the new value equals the old one.
		this.modified[0] = 1;
		this.values[0] = pk;
	}
	public String getUID() {
		return (String) values[1];
	}
	public void setUID(String uID) {
		this.modified[1] = 1;
		this.values[1] = uID;
	}
	public String getStyUid() {
		return (String) values[2];
	}
	public void setStyUid(String styUid) {
		this.modified[2] = 1;
		this.values[2] = styUid;
	}
	public String getSerUid() {
		return (String) values[3];
	}
	public void setSerUid(String serUid) {
		this.modified[3] = 1;
		this.values[3] = serUid;
	}
	public String getDestination() {
		return (String) values[4];
	}
	public void setDestination(String destination) {
		this.modified[4] = 1;
		this.values[4] = destination;
	}
	public Long getCreationDateTime() {
		return (Long) values[5];
	}
	public void setCreationDateTime(Long creationDateTime) {
		this.modified[5] = 1;
		this.values[5] = creationDateTime;
	}
	public String getTransactionID() {
		return (String) values[6];
	}
	public void setTransactionID(String transactionID) {
		this.modified[6] = 1;
		this.values[6] = transactionID;
	}
	public String getCalled() {
		return (String) values[7];
	}
	public void setCalled(String called) {
		this.modified[7] = 1;
		this.values[7] = called;
	}
	public String getCalling() {
		return (String) values[8];
	}
	public void setCalling(String calling) {
		this.modified[8] = 1;
		this.values[8] = calling;
	}
	public String getForwardGroup() {
		return (String) values[9];
	}
	public void setForwardGroup(String forwardGroup) {
		this.modified[9] = 1;
		this.values[9] = forwardGroup;
	}
	public String getForwardType() {
		return (String) values[10];
	}
	public void setForwardType(String forwardType) {
		this.modified[10] = 1;
		this.values[10] = forwardType;
	}
  public int getRetryIntValue() {
    // Unboxes, so a never-set slot throws NullPointerException, whereas getRetry returns null.
    return ((Integer) values[11]).intValue();
  }
	public Integer getRetry() {
		return (Integer) values[11];
	}
	public void setRetry(int i) {
		this.modified[11] = 1;
		this.values[11] = new Integer(i);
	}
	public void setRetry(Integer retry) {
		this.modified[11] = 1;
		this.values[11] = retry;
	}
	public Date getTouchedDateTime() {
		return (Date) values[12];
	}
	public void setTouchedDateTime(Date touchedDateTime) {
		this.modified[12] = 1;
		this.values[12] = touchedDateTime;
	}
	public String getOrderStatus() {
		return (String) values[13];
	}
	public void setOrderStatus(String orderStatus) {
		this.modified[13] = 1;
		this.values[13] = orderStatus;
	}
  public int getInstCntIntValue() {
    return ((Integer) values[14]).intValue();
  }
	public Integer getInstCnt() {
		return (Integer) values[14];
	}
	public void setInstCnt(int i) {
		this.modified[14] = 1;
		this.values[14] = new Integer(i);
	}
	public void setInstCnt(Integer instCnt) {
		this.modified[14] = 1;
		this.values[14] = instCnt;
	}
	public byte[] getDataFile() {
		// Returns the stored array itself, so edits to it change this DTO without setting its
		// modified flag.
		return (byte[]) values[15];
	}
	public void setDataFile(byte[] dataFile) {
		this.modified[15] = 1;
		this.values[15] = dataFile;
	}
	public String getLastErr() {
		return (String) values[16];
	}
	public void setLastErr(String lastErr) {
		this.modified[16] = 1;
		this.values[16] = lastErr;
	}
	public String getStatusHistory() {
		return (String) values[17];
	}
	public void setStatusHistory(String statusHistory) {
		this.modified[17] = 1;
		this.values[17] = statusHistory;
	}
	public String getPatUid() {
		return (String) values[18];
	}
	public void setPatUid(String patUid) {
		this.modified[18] = 1;
		this.values[18] = patUid;
	}
	public String getCreationNode() {
		return (String) values[19];
	}
	public void setCreationNode(String creationNode) {
		this.modified[19] = 1;
		this.values[19] = creationNode;
	}
	public String getServiceCfgName() {
		return (String) values[20];
	}
	public void setServiceCfgName(String serviceCfgName) {
		this.modified[20] = 1;
		this.values[20] = serviceCfgName;
	}
	public String getForwardChain() {
		return (String) values[21];
	}
	public void setForwardChain(String forwardChain) {
		this.modified[21] = 1;
		this.values[21] = forwardChain;
	}
	public String getErrorStatus() {
		return (String) values[22];
	}
	public void setErrorStatus(String errorStatus) {
		this.modified[22] = 1;
		this.values[22] = errorStatus;
	}
	public byte[] getErrorObj() {
		return (byte[]) values[23];
	}
	public void setErrorObj(byte[] errorObj) {
		this.modified[23] = 1;
		this.values[23] = errorObj;
	}
	public byte[] getProps() {
		return (byte[]) values[24];
	}
	public void setProps(byte[] props) {
		this.modified[24] = 1;
		this.values[24] = props;
	}
  public int getActiveIntValue() {
    return ((Integer) values[25]).intValue();
  }
	public Integer getActive() {
		return (Integer) values[25];
	}
  public void setActive(int i) {
    this.modified[25] = 1;
    this.values[25] = new Integer(i);
  }
	public void setActive(Integer active) {
		this.modified[25] = 1;
		this.values[25] = active;
	}
  @Override
  public Object[] getValues() {
    return this.values;
  }
  public void setValues(Object[] values) {
    // Calls setAllModifiedFields(true) before swapping in the new array; the array's length is not
    // checked against 26.
    setAllModifiedFields(true);
    this.values = values;
  }
  /**
   * Going through the setters keeps the modified flag in step with the value. A null value passes
   * every cast, while a value of the wrong type throws ClassCastException.
   */
  public void setDtoValue(int tag, Object value) throws Exception {
    if (tag==Pk) {
      setPk((String)value);
    }
    else if (tag==UID) {
      setUID((String)value);
    }
    else if (tag==StyUid) {
      setStyUid((String)value);
    }
    else if (tag==SerUid) {
      setSerUid((String)value);
    }
    else if (tag==Destination) {
      setDestination((String)value);
    }
    else if (tag==CreationDateTime) {
      setCreationDateTime((Long)value);
    }
    else if (tag==TransactionID) {
      setTransactionID((String)value);
    }
    else if (tag==Called) {
      setCalled((String)value);
    }
    else if (tag==Calling) {
      setCalling((String)value);
    }
    else if (tag==ForwardGroup) {
      setForwardGroup((String)value);
    }
    else if (tag==ForwardType) {
      setForwardType((String)value);
    }
    else if (tag==Retry) {
      // Integer slots accept any value by parsing its string form: a Long 3 becomes "3" and then
      // 3, while "abc" or null (which becomes "null") throws NumberFormatException.
      if (value instanceof Integer) {
        setRetry((Integer)value);
      }
      else {
        setRetry(new Integer("" + value));
      }
    }
    else if (tag==TouchedDateTime) {
      setTouchedDateTime((Date)value);
    }
    else if (tag==OrderStatus) {
      setOrderStatus((String)value);
    }
    else if (tag==InstCnt) {
      if (value instanceof Integer) {
        setInstCnt((Integer)value);
      }
      else {
        setInstCnt(new Integer("" + value));
      }
    }
    else if (tag==DataFile) {
      setDataFile((byte[])value);
    }
    else if (tag==LastErr) {
      setLastErr((String)value);
    }
    else if (tag==StatusHistory) {
      setStatusHistory((String)value);
    }
    else if (tag==PatUid) {
      setPatUid((String)value);
    }
    else if (tag==CreationNode) {
      setCreationNode((String)value);
    }
    else if (tag==ServiceCfgName) {
      setServiceCfgName((String)value);
    }
    else if (tag==ForwardChain) {
      setForwardChain((String)value);
    }
    else if (tag==ErrorStatus) {
      setErrorStatus((String)value);
    }
    else if (tag==ErrorObj) {
      setErrorObj((byte[])value);
    }
    else if (tag==Props) {
      setProps((byte[])value);
    }
    else if (tag==Active) {
      if (value instanceof Integer) {
        setActive((Integer)value);
      }
      else {
        setActive(new Integer("" + value));
      }
    }
    else {
      // Tags outside 0 to 25 end here with a checked Exception that names the tag.
      throw new Exception("Unknown ForwardClientDto Tag:" + tag);
    }
  }


  /**
   * Held apart from the values and modified arrays: setting this map changes neither the Props
   * slot nor any flag.
   */
  private HashMap<String, String[]> propsAsMap = null;
  public void setPropsAsMap (HashMap<String, String[]> propsAsMap) {
    this.propsAsMap = propsAsMap;
  }
  public HashMap<String, String[]> propsAsMap () {
    return this.propsAsMap;
  }
  /**
   * Returns defaultVal when the map is null or empty, the key is absent or the stored array has
   * length zero; otherwise it returns the stored array itself. For example, a key mapped to new
   * String[0] yields defaultVal.
   */
  public String[] getPropStrArr(String key, String[] defaultVal) {
    if( this.propsAsMap == null || this.propsAsMap.size() <= 0)
      return defaultVal;

    String found[] = this.propsAsMap.get(key);
    if (found == null || found.length == 0)
      return defaultVal;
    else
      return found;
  }

}
