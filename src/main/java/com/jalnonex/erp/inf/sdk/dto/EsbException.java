/*
 * Unchecked exception holding an ESB error's four response values, which are fixed at
 * construction.
 */
package com.jalnonex.erp.inf.sdk.dto;

/**
 * 业务异常
 */
public class EsbException extends RuntimeException {
    private String ReturnCode;
    private String RespSysCode;
    private String RespTime;
    private String ReturnMessage;

    /**
     * Arguments come in the order code, message, system code, time. For system S1 and message
     * timeout, the exception message becomes 【S1】timeout, and a null part prints as null.
     */
    public EsbException(String ReturnCode,String ReturnMessage,String RespSysCode,String RespTime) {
        super("【"+RespSysCode+"】"+ReturnMessage);
        this.ReturnCode = ReturnCode;
        this.ReturnMessage = ReturnMessage;
        this.RespSysCode = RespSysCode;
        this.RespTime = RespTime;
    }

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getRespSysCode() {
        return RespSysCode;
    }

    public String getRespTime() {
        return RespTime;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }
}
