/*
 * Runtime error keeping the ERP result code, with the message formatted as 【code】 followed by the
 * text.
 */
package com.jalnonex.erp.inf.sdk.dto;

/**
 * ERP业务异常，ERP返回编码不是"200"时抛出
 */
public class ErpException extends RuntimeException {
    private String code;

    public ErpException(String code, String msg) {
        super("【" + code + "】" + msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
