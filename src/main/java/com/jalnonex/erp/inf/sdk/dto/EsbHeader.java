/*
 * Header part of an ESB message, holding an EsbHeaderRequest and an EsbHeaderResponse side by
 * side; both stay null until set.
 */
package com.jalnonex.erp.inf.sdk.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class EsbHeader {
    /**
     * JSONField fixes both keys in capitalized form.
     */
    @JSONField(name = "Request")
    private EsbHeaderRequest Request;
    @JSONField(name = "Response")
    private EsbHeaderResponse Response;

    public EsbHeaderRequest getRequest() {
        return Request;
    }

    public void setRequest(EsbHeaderRequest request) {
        Request = request;
    }

    public EsbHeaderResponse getResponse() {
        return Response;
    }

    public void setResponse(EsbHeaderResponse response) {
        Response = response;
    }
}
