/*
 * Response header of an ESB message with four String fields, each bound by JSONField to its
 * capitalized key. They are the same four values that EsbException takes in its constructor.
 */
package com.jalnonex.erp.inf.sdk.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class EsbHeaderResponse {
    @JSONField(name = "RespSysCode")
    private String RespSysCode;
    @JSONField(name = "RespTime")
    private String RespTime;
    /**
     * ReturnCode and ReturnMessage are plain text; no code values are defined or checked here.
     */
    @JSONField(name = "ReturnCode")
    private String ReturnCode;
    @JSONField(name = "ReturnMessage")
    private String ReturnMessage;

    public String getRespSysCode() {
        return RespSysCode;
    }

    public void setRespSysCode(String respSysCode) {
        RespSysCode = respSysCode;
    }

    public String getRespTime() {
        return RespTime;
    }

    public void setRespTime(String respTime) {
        RespTime = respTime;
    }

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode) {
        ReturnCode = returnCode;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        ReturnMessage = returnMessage;
    }
}
