/*
 * Generic bean for the result an ERP service puts inside the ESB response body.
 */
package com.jalnonex.erp.inf.sdk.dto;

/**
 * ERP返回结果，code为"200"时成功，data为返回数据
 */
public class ErpResult<T> {
    private String code; // 返回编码
    private String msg; // 返回信息
    /**
     * The server leaves this null on failure, for example with code 400 for an empty request.
     */
    private T data; // 返回数据

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
