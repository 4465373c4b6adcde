/*
 * Builds, sends and parses ESB JSON messages over HTTP POST. A call wraps the request object in an
 * EsbMessage, runs beforeSend, posts the JSON to the configured URL and parses the reply into an
 * EsbMessage of the nested return types built by wrapperType and buildType. It then runs afterSend
 * and returns the body response. Any return code other than "000000000" becomes an EsbException.
 * Subclasses decide where user code and session id are stored.
 */
package com.jalnonex.erp.inf.sdk;

import cn.hutool.core.util.IdUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.jalnonex.erp.inf.sdk.dto.EsbBody;
import com.jalnonex.erp.inf.sdk.dto.EsbException;
import com.jalnonex.erp.inf.sdk.dto.EsbHeader;
import com.jalnonex.erp.inf.sdk.dto.EsbHeaderRequest;
import com.jalnonex.erp.inf.sdk.dto.EsbHeaderResponse;
import com.jalnonex.erp.inf.sdk.dto.EsbMessage;
import com.jalnonex.erp.inf.sdk.dto.EsbSecurity;
import com.jalnonex.erp.inf.sdk.dto.EsbService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ESB抽象发送者
 */
public abstract class AbstractEsbSender {

    private String esbUrl; // 请求地址
    private String appKey; // AppKey
    private String reqSysCode; // 请求系统Code
    private String bcode;
    private String signature; // 请求签名

    /**
     * Read by getEsbHeaderRequest and getEsbSecurity for every message; the setters let login
     * logic update them.
     */
    public abstract String getUcode();

    public abstract AbstractEsbSender setUcode(String ucode);

    public abstract String getSessionId();

    public abstract AbstractEsbSender setSessionId(String sessionId);

    /**
     * 发送ESB消息
     */
    public <T> T sendMessage(String serviceCode, Object requestObject, Class<T> returnType) {
        return sendMessageReturnMuti(serviceCode, requestObject, returnType);
    }

    /**
     * 发送ESB消息，返回列表
     */
    public <T> List<T> sendMessageReturnList(String serviceCode, Object requestObject, Class<T> returnType) {
        return sendMessageReturnMuti(serviceCode, requestObject, List.class, returnType);
    }

    /**
     * 发送ESB消息，自定义返回类型
     */
    public <T> T sendMessageReturnMuti(String serviceCode, Object requestObject, Type... returnTypes) {
        // Goes through the overridable four-argument sendMessage, so a subclass override of it
        // covers every convenience method.
        return sendMessage(serviceCode, requestObject, null, returnTypes);
    }

    /**
     * 发送ESB消息，支持自定义 Header
     */
    public <T> T sendMessage(String serviceCode, Object requestObject, Map<String, String> headerMap, Type... returnTypes) {
        if (headerMap == null) {
            // A fresh map per call lets beforeSend add headers; a map the caller passes is handed
            // to beforeSend and may be changed by it.
            headerMap = new HashMap<>();
        }
        // 创建ESB消息
        EsbMessage message = createMessage(serviceCode, requestObject);
        // 发送前置方法
        beforeSend(message, headerMap);
        // 发送ESB消息
        String reqData = JSON.toJSONString(message);
        writeLog(reqData);
        String result = post(reqData, headerMap);
        writeLog(result);
        // 解析返回值
        Type[] newTypes = wrapperType(returnTypes, EsbMessage.class);
        EsbMessage<T> resMessage = JSON.parseObject(result, buildType(newTypes));
        // 发送后置方法
        afterSend(resMessage);
        // 异常处理
        EsbHeaderResponse headerResponse = resMessage.getService().getHeader().getResponse();
        // The body response is read only after this check passes.
        if (!"000000000".equals(headerResponse.getReturnCode())) {
            throw new EsbException(headerResponse.getReturnCode(), headerResponse.getReturnMessage(),
                    headerResponse.getRespSysCode(), headerResponse.getRespTime());
        }
        // 成功返回结果
        return resMessage.getService().getBody().getResponse();
    }

    /**
     * 发送POST
     */
    public String post(String body, Map<String, String> headerMap) {
        return HttpRequest.post(getEsbUrl())
                .body(body)
                .headerMap(headerMap, true)
                .execute()
                .body();
    }

    /**
     * 组装消息
     */
    public EsbMessage createMessage(String serviceCode, Object requestObject) {
        // Header组装
        EsbHeader header = new EsbHeader();
        // The header is complete before the message is serialized, so signing done in an
        // overridden getEsbHeaderRequest sees the final service code and time.
        header.setRequest(getEsbHeaderRequest(serviceCode));
        // Body组装
        EsbBody body = new EsbBody();
        body.setRequest(requestObject);
        // Service组装
        EsbService service = new EsbService();
        service.setHeader(header);
        service.setBody(body);
        // 最后组装Message
        EsbMessage message = new EsbMessage();
        message.setService(service);
        return message;
    }

    /**
     * 获得ESB安全对象
     */
    protected EsbSecurity getEsbSecurity() {
        EsbSecurity security = new EsbSecurity();
        security.setAppKey(getAppKey());
        security.setSessionId(getSessionId());
        // This is the configured signature; AbstractErpSender replaces it with a computed one once
        // a session exists.
        security.setSignature(getSignature());
        return security;
    }

    /**
     * 获得ESB请求对象
     */
    protected EsbHeaderRequest getEsbHeaderRequest(String serviceCode) {
        // 设置请求时间
        String reqTime = String.valueOf(System.currentTimeMillis());
        // 组装请求Header
        EsbHeaderRequest request = new EsbHeaderRequest();
        request.setReqSysCode(getReqSysCode());
        request.setServiceCode(serviceCode);
        request.setReqType("0");
        // Milliseconds since the epoch as a string; subclasses sign this exact value.
        request.setReqTime(reqTime);
        // Each message gets a new UUID as its serial number.
        request.setSerialNumber(IdUtil.fastUUID());
        request.setUcode(getUcode());
        request.setBcode(getBcode());
        request.setSecurity(getEsbSecurity());
        return request;
    }

    /**
     * 日志记录
     */
    protected void writeLog(String str) {}

    /**
     * 发送前置处理
     */
    protected void beforeSend(EsbMessage message, Map<String, String> headerMap) {}

    /**
     * 发送后置处理
     */
    protected void afterSend(EsbMessage message) {}

    /**
     * 通过包装类再包装的自定义类型
     */
    protected static Type[] wrapperType(Type[] types, Type type) {
        // Null or empty input yields {type, Object.class}, so buildType still gets two types and
        // does not return null.
        if (types == null || types.length == 0) {
            return new Type[]{type, Object.class};
        }
        // Puts the wrapper first, so {List, Foo} with EsbMessage gives {EsbMessage, List, Foo}.
        Type[] newTypes = new Type[types.length + 1];
        newTypes[0] = type;
        System.arraycopy(types, 0, newTypes, 1, types.length);
        return newTypes;
    }

    /**
     * 构建泛型对象
     */
    protected static Type buildType(Type... types) {
        ParameterizedTypeImpl beforeType = null;
        if (types != null && types.length > 0) {
            // Builds from the innermost type outward: for {EsbMessage, ErpResult, Foo}, i=2 makes
            // ErpResult<Foo> and i=1 makes EsbMessage<ErpResult<Foo>>. Index 0 is only ever used
            // as a raw type.
            for (int i = types.length - 1; i > 0; i--) {
                beforeType = new ParameterizedTypeImpl(new Type[]{beforeType == null ? types[i] : beforeType}, null, types[i - 1]);
            }
        }
        // Null or a single type leaves this null, because the loop needs at least two types.
        return beforeType;
    }

    /* 设置获取属性 */
    public String getEsbUrl() {
        return esbUrl;
    }

    public AbstractEsbSender setEsbUrl(String esbUrl) {
        this.esbUrl = esbUrl;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public AbstractEsbSender setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getReqSysCode() {
        return reqSysCode;
    }

    public AbstractEsbSender setReqSysCode(String reqSysCode) {
        this.reqSysCode = reqSysCode;
        return this;
    }

    public String getBcode() {
        return bcode;
    }

    public AbstractEsbSender setBcode(String bcode) {
        this.bcode = bcode;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public AbstractEsbSender setSignature(String signature) {
        this.signature = signature;
        return this;
    }

}
