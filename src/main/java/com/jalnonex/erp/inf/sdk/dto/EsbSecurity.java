/*
 * Security block nested in an ESB request header.
 */
package com.jalnonex.erp.inf.sdk.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class EsbSecurity {
    @JSONField(name = "AppKey")
    private String AppKey;
    @JSONField(name = "SessionId")
    private String SessionId;
    /**
     * signature has no JSONField, so fastjson names it from its getter and gives the lowercase key
     * signature, unlike the capitalized AppKey and SessionId.
     */
    private String signature;

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
