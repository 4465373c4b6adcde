/*
 * Middle layer of the envelope, nesting an EsbHeader and a typed EsbBody under Header and Body; T
 * passes down from EsbMessage to the body's Response.
 */
package com.jalnonex.erp.inf.sdk.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class EsbService<T> {
    @JSONField(name = "Header")
    private EsbHeader Header;
    @JSONField(name = "Body")
    private EsbBody<T> Body;

    public EsbHeader getHeader() {
        return Header;
    }

    public void setHeader(EsbHeader header) {
        Header = header;
    }

    public EsbBody<T> getBody() {
        return Body;
    }

    public void setBody(EsbBody<T> body) {
        Body = body;
    }
}
