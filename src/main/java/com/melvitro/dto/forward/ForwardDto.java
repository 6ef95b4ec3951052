/*
 * Holds one forward job record as a fixed 26-slot values array, where each public index constant
 * names a slot and each setter also sets the matching byte in modified to 1. Some setters do more
 * than store: setOrderStatus appends to StatusHistory and recomputes Active, setRetry recomputes
 * Active against the static MAX_RETRY, and setForwardGroup may overwrite CreationNode from a
 * system property. Free-form properties live as a serialized HashMap in the Props slot; the props
 * field caches its deserialized form, is filled lazily on first access, and goes back into the
 * Props bytes only when saveProps is called. createFreshInstance builds a new record with a
 * creation time differing from the last one handed out, status CREATED, retry 0 and the local host
 * name.
 */
package com.melvitro.dto.forward;

import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.filter.Filter;
import com.melvitro.dto.filter.FilterElement;
import com.melvitro.dto.filter.FilterGroup;
import com.melvitro.dto.filter.FilterValue;

import jakarta.xml.bind.annotation.XmlType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@XmlType(namespace = "http://server.wsdl.lanbelor.com/", name = "forwardDto")
public class ForwardDto extends DtoBase implements Externalizable {

    // arrayIndexes for Arrays of multiple Values ForwardDto
    public static final int Pk = 0;
    /**
     * Each index constant is both a position in values and modified and the tag accepted by
     * setDtoValue and used as the field index in createFilterElement, so the default constructor's
     * arrays of 26 cover exactly indices 0 to 25.
     */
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

    public static final String IMG_FILE_FORWARD = "IMG_FILE_FORWARD";
    public static final String IMG_FORWARD = "IMG_FORWARD";
    public static final String MPPS_FORWARD = "MPPS_FORWARD";
    public static final String SCNIAN_FORWARD = "SCNIAN_FORWARD";

    /**
     * Several constants here store strings that differ from their names, so code and stored
     * records must compare against the constant's value, not its name.
     */
    public static final String STGCMT_FORWARD = "CMT_FORWARD";
    public final static String MULTI_STGCMT_FORWARD = "MULTI_CMT_FORW";
    public final static String STGCMT_SCP = "CMT_SCP";
    public final static String STGCMT_FORWARD_ANSWER = "CMT_FORW_ANSWER";
    public final static String MUTI_STGCMT_FORWARD_ANSWER = "M_CMT_FORW_ANSW";
    public final static String HL7_FORWARD = "HL7_FW";
    public final static String SIMPLE_HL7_FW = "SIMPLE_HL7_FW";
    public final static String CSTORE_IMG_TO_IAN = "CSTORE_IMG_TO_IAN";
    public final static String CSTORE_IMG_TO_KOS = "CSTORE_IMG_TO_KOS";
    public final static String KOS_TO_SUB_SET = "KOS_TO_SUB_SET";
    public final static String XDS_APDAPTER_FW = "XDS_APDAPTER-FW";

    /**
     * The literals checked in handleSetActive(String) equal STATUS_FINISHED,
     * STATUS_WAITING_FOR_ANSWER and STATUS_WAITING_FOR_MORE_ANSWERS; changing one of these values
     * also requires changing that check.
     */
    public final static String STATUS_CREATED = "CREATED";
    public final static String STATUS_FAILED = "FAILED";
    public final static String STATUS_FAILED_TEMPORARILY = "FAILED_TEMPORARILY";
    public final static String STATUS_FAILED_NO_RETRY = "FAILED_NO_RETRY";
    public final static String STATUS_FINISHED = "FINISHED";
    public final static String STATUS_STARTED = "STARTED";
    public final static String STATUS_STOPPED = "STOPPED";
    public final static String STATUS_PREPARED = "PREPARED";
    public final static String STATUS_WAITING_FOR_ANSWER = "WAIT_FOR_ANSWER";
    public final static String STATUS_WAITING_FOR_MORE_ANSWERS = "WAIT_FOR_MORE";
    public final static String STATUS_READY_FOR_ANSWER = "READY_FOR_ANSWER";

    /**
     * getTmpForwardGroup and getTmpForwardGroupForExt place this delimiter between the called name
     * and the rest of a generated group name.
     */
    public final static String DEFAULT_GROUP_DELIM = "|-|";
    public final static String SIMPLE_GROUP_DELIM = "|SG|";

    public static final String PATCH_ADD_XDS_IDS = "PATCH_ADD_XDS_IDS";
    public static final String PATCH_CREA_RESEND_XDS_ORDERS = "PATCH_CREA_RESEND_XDS_ORDERS";
    public static final String PATCH_CREA_RESEND_PIX_ORDERS = "PATCH_CREA_RESEND_PIX_ORDERS";
    public static final String PATCH_CREA_RESEND_ORDERS = "PATCH_CREA_RESEND_ORDERS";
    public static final String PATCH_RESEND_XDS_DOCS = "PATCH_RESEND_XDS_DOCS";
    /**
     * Common prefix of the PATCH_ constants above, for telling patch forward types apart from the
     * others.
     */
    public static final String PATCH_PreFix = "PATCH_";

    public final static String SYS_REPORT_FW = "SYS_REPORT_FW";
    public final static String SYS_CFG_FW_TO_PARENT = "SYS_CFG_FW_TO_PARENT";
    public final static String SYS_CFG_FW_FROM_PARENT = "SYS_CFG_FW_FROM_PARENT";
    public final static String SYS_CFG_FW_FROM_MASTER = "SYS_CFG_FW_FROM_MASTER";
    public static final String STORE_CONTAINER_FORWARD = "STORE_CONTAINER_FORWARD";

    public final static String EADC_FW_ENTRY = "EADC_FW_ENTRY";

    public enum EntityName_Use {
        C,
        I,
        L,
        P,
        A,
        R,
        SRCH,
        PHON,
        SNDX,
        ABC,
        SYL,
        IDE
    };

    // MaxRetry Value ..
    public static int MAX_RETRY = -1;

    /**
     * The passed arrays are kept as they are, not copied, so the caller and this object share
     * them; they must have at least 26 slots, and childsParents plays no part in the result.
     */
    public ForwardDto(Object[] values, byte[] modified, Object[] childsParents) {
        this.values = values;
        this.modified = modified;
        this.dtoDictIndex = 0;
        this.dtoGroupIndex = 18;
    }

    /**
     * Both arrays start empty: every value is null and every modified flag is 0 until a setter
     * runs.
     */
    public ForwardDto() {
        this.values = new Object[26];
        this.modified = new byte[26];
        this.dtoDictIndex = 0;
        this.dtoGroupIndex = 18;
    }

    public java.lang.String getPk() {
        return (String) values[0];
    }

    public void setPk(java.lang.String _pk) {
        modified[0] = 1;
        values[0] = _pk;
    }

    public java.lang.String getUID() {
        return (String) values[1];
    }

    public void setUID(java.lang.String _uID) {
        modified[1] = 1;
        values[1] = _uID;
    }

    public java.lang.String getStyUid() {
        return (String) values[2];
    }

    /**
     * Default setter of ForwardDto - see also setDocumentID and setOrigTransactionUIDForStgCmtForward
     * 
     * @param _styUid
     *             study UID, document ID or original transaction UID
     */
    public void setStyUid(java.lang.String _styUid) {
        modified[2] = 1;
        values[2] = _styUid;
    }

    public java.lang.String getSerUid() {
        return (String) values[3];
    }

    /**
     * Default setter of ForwardDto - see also setParentDocumentID and setOrigTransactionUIDForStgCmtScp
     * 
     * @param _serUid
     *             serUid
     */
    public void setSerUid(java.lang.String _serUid) {
        modified[3] = 1;
        values[3] = _serUid;
    }

    public java.lang.String getDestination() {
        return (String) values[4];
    }

    public void setDestination(java.lang.String _destination) {
        modified[4] = 1;
        values[4] = _destination;
    }

    public java.lang.Long getCreationDateTime() {
        return (Long) values[5];
    }

    public void setCreationDateTime(java.lang.Long _creationDateTime) {
        modified[5] = 1;
        values[5] = _creationDateTime;
    }

    public java.lang.String getTransactionID() {
        return (String) values[6];
    }

    /**
     * Default Setter of ForwardDto - see also setCreatedTransactionUID
     * 
     * @param _transactionID
     *             transactionID
     */
    public void setTransactionID(java.lang.String _transactionID) {
        modified[6] = 1;
        values[6] = _transactionID;
    }

    public java.lang.String getCalled() {
        return (String) values[7];
    }

    public void setCalled(java.lang.String _called) {
        modified[7] = 1;
        values[7] = _called;
    }

    public java.lang.String getCalling() {
        return (String) values[8];
    }

    public void setCalling(java.lang.String _calling) {
        modified[8] = 1;
        values[8] = _calling;
    }

    /**
     * Last timestamp handed out by getNextCreationTimeMillis; read and written only while holding
     * the ForwardDto class lock.
     */
    private static Long lastCurrentTimeMillis = new Long(0);

    /**
     * Two calls within the same millisecond would return the same value, so the method sleeps one
     * millisecond and tries again until the clock has moved on; the lock is reentrant, so the
     * recursive call does not block itself. Example: if the last value was 1000 and the clock
     * still reads 1000, it sleeps and returns 1001 or later. The result differs from the previous
     * value returned, and an interrupted sleep propagates as the declared Exception.
     */
    public static Long getNextCreationTimeMillis() throws Exception {
        synchronized (ForwardDto.class) {
            Long l = new Long(System.currentTimeMillis());
            if (l.longValue() == lastCurrentTimeMillis.longValue()) {
                Thread.currentThread().sleep(1);
                // recall method..
                return getNextCreationTimeMillis();
            }

            lastCurrentTimeMillis = l.longValue();
            return l;
        }
    }

    public java.lang.String getForwardGroup() {
        return (String) values[9];
    }

    /**
     * Storing a group also re-runs the exec host mapping, so setting the forward group can replace
     * a CreationNode that was set earlier, including the local host name set by
     * createFreshInstance.
     */
    public void setForwardGroup(java.lang.String _forwardGroup) {
        modified[9] = 1;
        values[9] = _forwardGroup;
        this.setMappedExecHost();
    }

    public java.lang.String getForwardType() {
        return (String) values[10];
    }

    public void setForwardType(java.lang.String _forwardType) {
        modified[10] = 1;
        values[10] = _forwardType;
    }

    public int getRetryIntValue() {
        return (Integer) values[11];
    }

    public java.lang.Integer getRetry() {
        return (Integer) values[11];
    }

    /**
     * Writes Active as well as Retry; because setOrderStatus also writes Active, whichever of the
     * two runs last decides its value.
     */
    public void setRetry(int _retry) {
        modified[11] = 1;
        values[11] = new Integer(_retry);
        handleSetActive(_retry);
    }

    /**
     * A null retry is stored but leaves Active untouched, since there is no count to compare with
     * MAX_RETRY.
     */
    public void setRetry(java.lang.Integer _retry) {
        modified[11] = 1;
        values[11] = _retry;
        if (_retry != null) {
            handleSetActive(_retry);
        }
    }

    /**
     * Retry 0 always activates, even while MAX_RETRY is still -1. Any other count needs MAX_RETRY
     * set first, otherwise it throws after the retry was already stored. Example with MAX_RETRY 3:
     * retry 3 gives Active 1, retry 4 gives Active 0.
     */
    private void handleSetActive(int actRetry) {
        if (actRetry == 0) {
            setActive(1);
        } else {
            if (MAX_RETRY == -1) {
                throw new IllegalArgumentException("ForwardDto <handleSetActive> with actRetry :" + actRetry
                        + " called but MAX_RETRY = -1 - MAX_RETRY needs to be initialized");
            }
            if (actRetry <= MAX_RETRY) {
                setActive(1);
            } else {
                setActive(0);
            }
        }
    }

    public java.util.Date getTouchedDateTime() {
        return (Date) values[12];
    }

    public void setTouchedDateTime(java.util.Date _touchedDateTime) {
        modified[12] = 1;
        values[12] = _touchedDateTime;
    }

    public java.lang.String getOrderStatus() {
        return (String) values[13];
    }

    /**
     * Each status is appended to StatusHistory as "->STATUS". Once the history reaches 256
     * characters, as many characters as the new status plus three are cut from the front. Example:
     * adding "->FINISHED" to a 250-character history gives 260, so the first 11 characters are
     * dropped and 249 remain.
     */
    public void setOrderStatus(java.lang.String _orderStatus) {
        modified[13] = 1;
        values[13] = _orderStatus;
        String statusHistory = "";
        if (this.getStatusHistory() != null) {
            statusHistory = this.getStatusHistory();
        }
        statusHistory += ("->" + _orderStatus);
        if (statusHistory.length() >= 256) {
            statusHistory = statusHistory.substring(_orderStatus.length() + 3, statusHistory.length());
        }
        this.setStatusHistory(statusHistory);
        // Active is recomputed from the status, overriding what a previous setRetry decided.
        handleSetActive(_orderStatus);
    }

    /**
     * FINISHED and the two waiting states mark the record inactive; any other status, including
     * null, marks it active.
     */
    private void handleSetActive(String status) {
        if ("FINISHED".equals(status) || "WAIT_FOR_ANSWER".equals(status) || "WAIT_FOR_MORE".equals(status)) {
            setActive(0);
        } else {
            setActive(1);
        }
    }

    public int getInstCntIntValue() {
        return (Integer) values[14];
    }

    public java.lang.Integer getInstCnt() {
        return (Integer) values[14];
    }

    public void setInstCnt(int _instCnt) {
        modified[14] = 1;
        values[14] = new Integer(_instCnt);
    }

    public void setInstCnt(java.lang.Integer _instCnt) {
        modified[14] = 1;
        values[14] = _instCnt;
    }

    /**
     * Returns the stored array itself, so changes made to it by the caller bypass the modified
     * flag.
     */
    public byte[] getDataFile() {
        return (byte[]) values[15];
    }

    public void setDataFile(byte[] _dataFile) {
        modified[15] = 1;
        values[15] = _dataFile;
    }

    public java.lang.String getLastErr() {
        return (String) values[16];
    }

    public void setLastErr(java.lang.String _lastErr) {
        modified[16] = 1;
        values[16] = _lastErr;
    }

    public java.lang.String getStatusHistory() {
        return (String) values[17];
    }

    public void setStatusHistory(java.lang.String _statusHistory) {
        modified[17] = 1;
        values[17] = _statusHistory;
    }

    public java.lang.String getPatUid() {
        return (String) values[18];
    }

    public void setPatUid(java.lang.String _patUid) {
        modified[18] = 1;
        values[18] = _patUid;
    }

    public java.lang.String getCreationNode() {
        return (String) values[19];
    }

    public void setCreationNode(java.lang.String _creationNode) {
        modified[19] = 1;
        values[19] = _creationNode;
    }

    public java.lang.String getServiceCfgName() {
        return (String) values[20];
    }

    public void setServiceCfgName(java.lang.String _serviceCfgName) {
        modified[20] = 1;
        values[20] = _serviceCfgName;
    }

    public java.lang.String getForwardChain() {
        return (String) values[21];
    }

    public void setForwardChain(java.lang.String _forwardChain) {
        modified[21] = 1;
        values[21] = _forwardChain;
    }

    public java.lang.String getErrorStatus() {
        return (String) values[22];
    }

    public void setErrorStatus(java.lang.String _errorStatus) {
        modified[22] = 1;
        values[22] = _errorStatus;
    }

    public byte[] getErrorObj() {
        return (byte[]) values[23];
    }

    public void setErrorObj(byte[] _errorObj) {
        modified[23] = 1;
        values[23] = _errorObj;
    }

    public byte[] getProps() {
        return (byte[]) values[24];
    }

    /**
     * Dropping the cached map makes the next property access deserialize these new bytes instead
     * of returning an older map.
     */
    public void setProps(byte[] _props) {
        modified[24] = 1;
        values[24] = _props;
        props = null;
    }

    public int getActiveIntValue() {
        return (Integer) values[25];
    }

    public java.lang.Integer getActive() {
        return (Integer) values[25];
    }

    public void setActive(int _active) {
        modified[25] = 1;
        values[25] = new Integer(_active);
    }

    public void setActive(java.lang.Integer _active) {
        modified[25] = 1;
        values[25] = _active;
    }

    @Override
    public Object[] getValues() {
        return values;
    }

    /*
     * set Values direct ..
     */
    public void setValues(Object[] _oa) {
        // Every field is flagged as modified because the whole array is replaced; the props cache
        // is cleared so it is rebuilt from the new Props slot.
        setAllModifiedFields(true);
        values = _oa;
        props = null;
    }

    /**
     * set Value of DTO (knowing the correct type)
     * 
     * @param actTag
     *             value of field tag
     * @param value
     *             value
     * @throws Exception
     */
    public void setDtoValue(int actTag, Object value) throws Exception {
        // Every tag goes through its normal setter, so the same side effects apply as in direct
        // calls: status history, Active, and the exec host mapping. A value of the wrong type
        // throws ClassCastException.
        if (actTag == Pk) {
            this.setPk((java.lang.String) value);
        } else if (actTag == UID) {
            this.setUID((java.lang.String) value);
        } else if (actTag == StyUid) {
            this.setStyUid((java.lang.String) value);
        } else if (actTag == SerUid) {
            this.setSerUid((java.lang.String) value);
        } else if (actTag == Destination) {
            this.setDestination((java.lang.String) value);
        } else if (actTag == CreationDateTime) {
            this.setCreationDateTime((java.lang.Long) value);
        } else if (actTag == TransactionID) {
            this.setTransactionID((java.lang.String) value);
        } else if (actTag == Called) {
            this.setCalled((java.lang.String) value);
        } else if (actTag == Calling) {
            this.setCalling((java.lang.String) value);
        } else if (actTag == ForwardGroup) {
            this.setForwardGroup((java.lang.String) value);
        } else if (actTag == ForwardType) {
            this.setForwardType((java.lang.String) value);
        } else if (actTag == Retry) {
            // Non-Integer values are parsed from their string form, so the String "3" or the Long
            // 3 both become Integer 3; a non-numeric value throws NumberFormatException, and null
            // becomes the text "null", which also fails to parse.
            if (value instanceof Integer) {
                this.setRetry((java.lang.Integer) value);
            } else {
                this.setRetry(new Integer("" + value));
            }
        } else if (actTag == TouchedDateTime) {
            this.setTouchedDateTime((java.util.Date) value);
        } else if (actTag == OrderStatus) {
            this.setOrderStatus((java.lang.String) value);
        } else if (actTag == InstCnt) {
            if (value instanceof Integer) {
                this.setInstCnt((java.lang.Integer) value);
            } else {
                this.setInstCnt(new Integer("" + value));
            }
        } else if (actTag == DataFile) {
            this.setDataFile((byte[]) value);
        } else if (actTag == LastErr) {
            this.setLastErr((java.lang.String) value);
        } else if (actTag == StatusHistory) {
            this.setStatusHistory((java.lang.String) value);
        } else if (actTag == PatUid) {
            this.setPatUid((java.lang.String) value);
        } else if (actTag == CreationNode) {
            this.setCreationNode((java.lang.String) value);
        } else if (actTag == ServiceCfgName) {
            this.setServiceCfgName((java.lang.String) value);
        } else if (actTag == ForwardChain) {
            this.setForwardChain((java.lang.String) value);
        } else if (actTag == ErrorStatus) {
            this.setErrorStatus((java.lang.String) value);
        } else if (actTag == ErrorObj) {
            this.setErrorObj((byte[]) value);
        } else if (actTag == Props) {
            this.setProps((byte[]) value);
        } else if (actTag == Active) {
            if (value instanceof Integer) {
                this.setActive((java.lang.Integer) value);
            } else {
                this.setActive(new Integer("" + value));
            }
        } else {
            // Any tag outside 0 to 25 ends here.
            throw new Exception("Unknown ForwardDto Tag:" + actTag);
        }
    }

    /**
     * ForwardDto has no child DTOs, so this always throws
     * 
     * @param dtoDictIndex
     * @throws Exception
     */
    public Object getDto(int dtoDictIndex) throws Exception {
        throw new Exception("getDto .. Unknown dtoDictIndex" + dtoDictIndex);
    }

    /**
     * ForwardDto has no child DTOs, so this always throws
     * 
     * @param obj
     * @throws Exception
     */
    public void addOrSetDto(DtoBase obj) throws Exception {
        throw new Exception("addDto .. Unknown dtoDictIndex" + obj.getDtoDictIndex());
    }

    /**
     * ForwardDto has no child DTOs, so this always throws.
     */
    public void setDto(int dtoDictIndex, Object obj) throws Exception {
        throw new Exception("addDto .. Unknown dtoDictIndex" + dtoDictIndex);
    }

    /*
     * Build Filter Element for all set Fields ..
     */
    public FilterElement createFilterElement(Filter f, FilterElement parentfel, boolean isORRelation) {
        FilterElement fel;
        // With a parent element the record is joined to it; without one it is a standalone fetch.
        if (parentfel != null) {
            // insert Join FetchResultAndRelation
            fel = f.createFetchResultAndRelationJoin(parentfel, new ForwardDtoHandle());
        } else {
            // insert FetchResultAndRelation
            fel = f.createFetchResultAndRelation(new ForwardDtoHandle());
        }

        FilterGroup fgrp = null;
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                FilterValue fv = new FilterValue(i, "=", values[i]);
                if (fgrp == null) {
                    if (isORRelation) {
                        fgrp = fel.createORFilterGroup(fv);
                    } else {
                        fgrp = fel.createANDFilterGroup(fv);
                    }
                } else {
                    fgrp.setANDValue(fv);
                }
            }
        }
        return fel;
    }

    @Override
    public String toString() {
        return toStringDto(false, false);
    }

    /*
     * dump DTO fields into a String ..
     */
    public String toStringDto(boolean dumpChilds, boolean dumpAllRef) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            dumpDto(out, dumpChilds, dumpAllRef);
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
        return out.toString();
    }

    /*
     * dump DTO fields to Stream ..
     */
    public void dumpDto(OutputStream out, boolean dumpChilds, boolean dumpAllRef) {
        try {
            dumpDto(out, dumpChilds, dumpAllRef, new HashMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * dump DTO fields to Stream ..
     */
    public void dumpDto(OutputStream out, boolean dumpChilds, boolean dumpAllRef, HashMap map) throws Exception {
        // Each slot is written with string concatenation, so byte-array slots such as dataFile,
        // errorObj and props show the array's type and hash code rather than its contents.
        out.write("*********************** d u m p D t o ForwardDto ****** S T A R T ******\n".getBytes());
        out.write(("********  Pk = '" + values[0] + "'\n").getBytes());
        out.write(("********  UID = '" + values[1] + "'\n").getBytes());
        out.write(("********  StyUid = '" + values[2] + "'\n").getBytes());
        out.write(("********  SerUid = '" + values[3] + "'\n").getBytes());
        out.write(("********  destination = '" + values[4] + "'\n").getBytes());
        out.write(("********  CreationDateTime = '" + values[5] + "'\n").getBytes());
        out.write(("********  transactionID = '" + values[6] + "'\n").getBytes());
        out.write(("********  Called = '" + values[7] + "'\n").getBytes());
        out.write(("********  Calling = '" + values[8] + "'\n").getBytes());
        out.write(("********  ForwardGroup = '" + values[9] + "'\n").getBytes());
        out.write(("********  ForwardType = '" + values[10] + "'\n").getBytes());
        out.write(("********  retry = '" + values[11] + "'\n").getBytes());
        out.write(("********  TouchedDateTime = '" + values[12] + "'\n").getBytes());
        out.write(("********  OrderStatus = '" + values[13] + "'\n").getBytes());
        out.write(("********  instCnt = '" + values[14] + "'\n").getBytes());
        out.write(("********  dataFile = '" + values[15] + "'\n").getBytes());
        out.write(("********  lastErr = '" + values[16] + "'\n").getBytes());
        out.write(("********  StatusHistory = '" + values[17] + "'\n").getBytes());
        out.write(("********  PatUid = '" + values[18] + "'\n").getBytes());
        out.write(("********  creationNode = '" + values[19] + "'\n").getBytes());
        out.write(("********  ServiceCfgName = '" + values[20] + "'\n").getBytes());
        out.write(("********  ForwardChain = '" + values[21] + "'\n").getBytes());
        out.write(("********  ErrorStatus = '" + values[22] + "'\n").getBytes());
        out.write(("********  errorObj = '" + values[23] + "'\n").getBytes());
        out.write(("********  props = '" + values[24] + "'\n").getBytes());
        out.write(("********  active = '" + values[25] + "'\n").getBytes());
        // Records this type in the map passed in by the caller; the value stored is null.
        map.put("ForwardDto", null);

        if ((dumpChilds || dumpAllRef)) {
            if (!dumpAllRef) {
                dumpChilds = false;
            }
        }
    }

    /**
     * Set once when the class initializes; if the local host name cannot be resolved, the
     * RuntimeException makes class initialization fail, so no ForwardDto can be used.
     */
    public static java.lang.String hostname;
    static {
        try {
            hostname = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The props map is not written here. Pending property changes must be put into the Props slot
     * with saveProps before writing if they are to go along.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        super.writeExternal(out);
        out.flush();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
    }

    /**
     * The chain is a comma-separated list, and both sides are wrapped in commas so only whole
     * entries match. Example: in "A,AB", adding "A" changes nothing, while adding "B" gives
     * "A,AB,B". A chain longer than 512 characters is cut to its first 508 plus ".cut", exactly
     * 512.
     */
    public String addToForwardChain(String fwType) {

        if (this.getForwardChain() == null) {
            this.setForwardChain(fwType);
        } else {
            if (("," + this.getForwardChain() + ",").indexOf("," + fwType + ",") == -1) {
                String ss = this.getForwardChain() + "," + fwType;
                if (ss.length() > 512) {
                    ss = ss.substring(0, 508) + ".cut";
                }
                this.setForwardChain(ss);
            }
        }
        return this.getForwardChain();
    }

    /**
     * Example: called "X" and calling "Y" give "Default-FG-X|-|_Y".
     */
    public String getTmpForwardGroup(String called, String calling) {
        return "Default-FG-" + called + DEFAULT_GROUP_DELIM + "_" + calling;
    }

    /**
     * Same pattern without the underscore: called "X" and extension "ext" give
     * "Default-FG-X|-|ext".
     */
    public String getTmpForwardGroupForExt(String called, String extension) {
        return "Default-FG-" + called + DEFAULT_GROUP_DELIM + extension;
    }

    /**
     * The following pairs reuse the PatUid, StyUid, SerUid and TransactionID slots under other
     * meanings; a record keeps only one meaning per slot, so the alias and the default setter
     * overwrite each other.
     */
    public void setOrigTransactionUIDForMultiStgCmtForward(String transactionUID) {
        this.setPatUid(transactionUID);
    }

    public String getOrigTransactionUIDForMultiStgCmtForward() {
        return this.getPatUid();
    }

    public void setOrigTransactionUIDForStgCmtForward(String transactionUID) {
        this.setStyUid(transactionUID);
    }

    public String getOrigTransactionUIDForStgCmtForward() {
        return this.getStyUid();
    }

    public void setOrigTransactionUIDForStgCmtScp(String transactionUID) {
        this.setSerUid(transactionUID);
    }

    public String getOrigTransactionUIDForStgCmtScp() {
        return this.getSerUid();
    }

    public void setCreatedTransactionUID(String transactionUID) {
        this.setTransactionID(transactionUID);
    }

    public String getCreatedTransactionUID() {
        return this.getTransactionID();
    }

    public void setDocumentID(String fileUID) {
        this.setStyUid(fileUID);
    }

    public void setParentDocumentID(String parentUID) {
        this.setSerUid(parentUID);
    }

    public String getDocumentID() {
        return this.getStyUid();
    }

    public String getParentDocumentID() {
        return this.getSerUid();
    }

    // sets the creation node from the system property mapping of forward groups to exec hosts
    public void setMappedExecHost() {
        // comma separated list of <forwardGroup regex>=<host>
        String hostMapping = System.getProperty("FQ_THREAD_GROUP_EXEC_HOST_MAPPING");
        // Without the property, CreationNode is left as it is.
        if (hostMapping != null) {
            // Each entry must have the form regex=host. Every entry whose regex matches the whole
            // forward group sets the node, so the last match wins. A null group is matched as the
            // text "null".
            String[] args = hostMapping.split(",");
            for (String arg : args) {
                String[] gr = arg.split("=");
                // possible match by regex
                if (("" + this.getForwardGroup()).matches(gr[0])) {
                    this.setCreationNode(gr[1]);
                }
            }
        }
    }

    // deserialized view of the Props field
    private HashMap<String, Object> props = null;

    /**
     * Stored props are loaded first so this addition does not drop them. Values under a key
     * collect in a list; if the key already holds a single value, the cast throws
     * ClassCastException. The change reaches the Props slot only through saveProps.
     */
    public void addProp(String key, String value) {
        loadStoredProps();
        if (props == null) {
            props = new HashMap<String, Object>(5);
        }
        ArrayList<String> list = (ArrayList<String>) props.get(key);
        if (list == null) {
            list = new ArrayList<String>(1);
            props.put(key, list);
        }
        list.add(value);
    }

    public void setProp(String key, ArrayList<String> value) {
        loadStoredProps();
        if (props == null) {
            props = new HashMap<String, Object>(5);
        }
        props.put(key, value);
    }

    /**
     * Any object can be stored, but saveProps uses Java serialization, so it must be serializable
     * by then.
     */
    public void setProp(String key, Object objSerial) {
        loadStoredProps();
        if (props == null) {
            props = new HashMap<String, Object>(5);
        }
        props.put(key, objSerial);
    }

    public void setProp(String key, String value) {
        loadStoredProps();
        if (props == null) {
            props = new HashMap<String, Object>(5);
        }
        props.put(key, value);
    }

    /**
     * Does nothing while the map was never loaded or set, leaving the Props bytes unchanged.
     */
    public void saveProps() throws Exception {
        if (props != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(props);
            oos.flush();
            oos.close();
            // setProps drops the map, which these bytes hold
            HashMap<String, Object> saved = props;
            // setProps clears the cache, so the map is put back to keep later changes and reads
            // working on the same object the bytes were made from.
            this.setProps(bos.toByteArray());
            props = saved;
        }
    }

    /**
     * Boolean.parseBoolean treats "true" in any case as true and every other text as false; a
     * non-String value throws ClassCastException.
     */
    public boolean getPropBool(String key, boolean defaultVal) throws Exception {
        String s = (String) getProp(key);
        if (s == null) {
            return defaultVal;
        }
        return Boolean.parseBoolean(s);
    }

    /**
     * A missing key gives the default, but text that is not an integer throws
     * NumberFormatException.
     */
    public int getPropInt(String key, int defaultVal) throws Exception {
        String s = (String) getProp(key);
        if (s == null) {
            return defaultVal;
        }
        return Integer.parseInt(s);
    }

    public String getPropStr(String key, String defaultVal) throws Exception {
        String v = (String) getProp(key);
        if (v == null) {
            return defaultVal;
        }
        return v;

    }

    public Object getProp(String key, Object defaultVal) throws Exception {
        Object v = getProp(key);
        if (v == null) {
            return defaultVal;
        }
        return v;
    }

    public String getPropStr(String key) throws Exception {
        return (String) getProp(key);
    }

    /**
     * Replaces the cached map without touching the Props bytes; the bytes change only at the next
     * saveProps. Setting null makes the next read deserialize the Props bytes again.
     */
    public void setPropMap(HashMap props) {
        this.props = props;
    }

    /**
     * Single-value access: a key holding a list throws, so lists must be read through
     * getProps(String).
     */
    public Object getProp(String key) throws Exception {
        HashMap<String, Object> props = getPropsMap();
        if (props == null) {
            return null;
        }
        Object obj = props.get(key);
        if (obj instanceof java.util.ArrayList) {
            throw new Exception("IllegalAccess of getProp for mutlivalue tag (found ArrayList String expected) :" + key);
        }
        return obj;
    }

    /**
     * The empty list returned for a missing key is new and not stored in the map, so adding to it
     * does not create a property.
     */
    public ArrayList<String> getProps(String key) throws Exception {
        HashMap<String, Object> props = getPropsMap();
        if (props == null) {
            return new ArrayList<String>();
        }
        Object obj = props.get(key);
        if (obj == null) {
            return new ArrayList<String>();
        }
        if (!(obj instanceof java.util.ArrayList)) {
            throw new Exception("IllegalAccess of getProp for singleValue tag (found String ArrayList expected) :" + key);
        }
        return (ArrayList) obj;

    }

    /**
     * Returns the live cached map, so changes to it are picked up by the next saveProps.
     */
    public HashMap<String, Object> getPropsMap() throws Exception {
        checkPropsLoaded();
        return props;
    }

    // a change of one prop keeps the props stored before
    private void loadStoredProps() {
        try {
            checkPropsLoaded();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void checkPropsLoaded() throws Exception {
        // Deserializes only when no map is cached and Props holds bytes; an existing cache is
        // never reloaded, and with no bytes the cache stays null. Corrupt bytes throw IOException
        // or ClassNotFoundException.
        if (props == null && this.getProps() != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(this.getProps());
            ObjectInputStream ois = new ObjectInputStream(bis);
            props = (HashMap<String, Object>) ois.readObject();
            ois.close();
        }
    }

    /**
     * creates a ForwardDto with creation time, status CREATED, retry 0 and the local host as creation node
     * 
     * @return new ForwardDto
     */
    public static ForwardDto createFreshInstance() {
        // InterruptedException from the timestamp sleep is rethrown as a RuntimeException.
        ForwardDto dto = new ForwardDto();
        try {
            dto.setCreationDateTime(ForwardDto.getNextCreationTimeMillis());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Status first, then retry 0: both set Active to 1, and retry 0 is the one count that does
        // not need MAX_RETRY to be initialized.
        dto.setOrderStatus(ForwardDto.STATUS_CREATED);
        dto.setRetry(0);
        // The creation node is set last here, but a later setForwardGroup call can still replace
        // it through the exec host mapping.
        dto.setCreationNode(ForwardDto.hostname);
        return dto;
    }

}
