/*
 * Request header of an ESB message: seven String fields plus an EsbSecurity block, each mapped by
 * JSONField to a capitalized JSON key equal to its field name. Getters and setters pass values
 * through unchanged, so formats such as ReqTime's are left to the caller.
 */
package com.jalnonex.erp.inf.sdk.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class EsbHeaderRequest {
    @JSONField(name = "ReqSysCode")
    private String  ReqSysCode;
    /**
     * ReqTime is kept as text, and no date format is enforced here.
     */
    @JSONField(name = "ReqTime")
    private String  ReqTime;
    @JSONField(name = "ReqType")
    private String  ReqType;
    @JSONField(name = "ServiceCode")
    private String  ServiceCode;
    /**
     * SerialNumber is stored as given; nothing here generates it or checks that it is unique.
     */
    @JSONField(name = "SerialNumber")
    private String  SerialNumber;
    @JSONField(name = "Ucode")
    private String  Ucode;
    @JSONField(name = "Bcode")
    private String  Bcode;

    /**
     * Security nests AppKey, SessionId and signature as a child object under the Security key.
     */
    @JSONField(name = "Security")
    private EsbSecurity Security;

    public String getReqSysCode() {
        return ReqSysCode;
    }

    public void setReqSysCode(String reqSysCode) {
        ReqSysCode = reqSysCode;
    }

    public String getReqTime() {
        return ReqTime;
    }

    public void setReqTime(String reqTime) {
        ReqTime = reqTime;
    }

    public String getReqType() {
        return ReqType;
    }

    public void setReqType(String reqType) {
        ReqType = reqType;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String serviceCode) {
        ServiceCode = serviceCode;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getUcode() {
        return Ucode;
    }

    public void setUcode(String ucode) {
        Ucode = ucode;
    }

    public String getBcode() {
        return Bcode;
    }

    public void setBcode(String bcode) {
        Bcode = bcode;
    }

    public EsbSecurity getSecurity() {
        return Security;
    }

    public void setSecurity(EsbSecurity security) {
        Security = security;
    }
}
