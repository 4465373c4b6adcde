/*
 * Outermost ESB envelope: its single Service key holds an EsbService with a header and a body.
 */
package com.jalnonex.erp.inf.sdk.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class EsbMessage<T> {
    @JSONField(name = "Service")
    private EsbService<T> Service;

    public EsbService<T> getService() {
        return Service;
    }

    public void setService(EsbService<T> service) {
        Service = service;
    }
}
