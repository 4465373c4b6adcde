/*
 * Body part of an ESB message: the outgoing Request is an untyped Object, while the Response is
 * typed by T so it can be read back as a concrete class.
 */
package com.jalnonex.erp.inf.sdk.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class EsbBody<T> {
    /**
     * JSONField pins the capitalized key.
     */
    @JSONField(name = "Request")
    private Object Request;
    @JSONField(name = "Response")
    private T Response;

    public Object getRequest() {
        return Request;
    }

    public void setRequest(Object request) {
        Request = request;
    }

    public T getResponse() {
        return Response;
    }

    public void setResponse(T response) {
        Response = response;
    }
}
