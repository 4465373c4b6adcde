/*
 * Plain data holder for one ERP user record with eleven String fields. Each getter and setter
 * stores and returns its value as given, with no checks, trimming or conversion, so every field is
 * null until it is set.
 */
package com.jalnonex.erp.inf.sdk.dto;

public class ErpUser {
    private String userCode;
    private String manabcode;
    private String userName;
    private String langname1;
    private String vfemail;
    private String vfmobile;
    /**
     * status and statusName are set independently, and nothing here keeps the name in step with
     * the code, so a caller changing one must change the other.
     */
    private String status;
    private String statusName;
    /**
     * utype and utypeName are paired the same way as status and statusName, again with no check
     * that they agree.
     */
    private String utype;
    private String utypeName;
    /**
     * sessionID is a plain String here; this class neither fills it in nor ties it to
     * EsbSecurity's SessionId.
     */
    private String sessionID;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getManabcode() {
        return manabcode;
    }

    public void setManabcode(String manabcode) {
        this.manabcode = manabcode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLangname1() {
        return langname1;
    }

    public void setLangname1(String langname1) {
        this.langname1 = langname1;
    }

    public String getVfemail() {
        return vfemail;
    }

    public void setVfemail(String vfemail) {
        this.vfemail = vfemail;
    }

    public String getVfmobile() {
        return vfmobile;
    }

    public void setVfmobile(String vfmobile) {
        this.vfmobile = vfmobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getUtypeName() {
        return utypeName;
    }

    public void setUtypeName(String utypeName) {
        this.utypeName = utypeName;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
