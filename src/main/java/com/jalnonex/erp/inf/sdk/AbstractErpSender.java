/*
 * Extends the ESB sender with an ERP login session. login() sends the login name, an RSA-wrapped
 * random DES key and the DES-encrypted password, then stores the returned user code and session
 * id, which later headers carry. Each send or upload first logs in when credentials are set but no
 * session exists. On the return code and system code treated as an invalid session, it logs in
 * again and retries once, guarded by the first flag. Once a session exists, each header is signed
 * with an upper-case MD5, and ERP replies are unwrapped from an ErpResult whose code must be
 * "200".
 */
package com.jalnonex.erp.inf.sdk;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.jalnonex.erp.inf.sdk.dto.ErpException;
import com.jalnonex.erp.inf.sdk.dto.ErpFileInfo;
import com.jalnonex.erp.inf.sdk.dto.ErpResult;
import com.jalnonex.erp.inf.sdk.dto.ErpUploadResponse;
import com.jalnonex.erp.inf.sdk.dto.ErpUser;
import com.jalnonex.erp.inf.sdk.dto.EsbException;
import com.jalnonex.erp.inf.sdk.dto.EsbHeaderRequest;
import com.jalnonex.erp.inf.sdk.dto.EsbHeaderResponse;
import com.jalnonex.erp.inf.sdk.dto.EsbMessage;
import com.jalnonex.erp.inf.sdk.utils.DESUtils;
import com.jalnonex.erp.inf.sdk.utils.RSAUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ERP抽象发送者
 */
public abstract class AbstractErpSender extends AbstractEsbSender {

    /**
     * Mixed into the MD5 request signature, which is only computed once a session id exists.
     */
    private String secretKey; // ERP秘钥
    private String loginName; // 登录名
    private String loginPass; // 登录密码
    /**
     * Used by login() to RSA-encrypt the per-login DES key.
     */
    private String publicKey; // ERP公钥
    private String loginServiceCode; // 登录接口编码
    private String uploadServiceCode; // 上传接口编码

    /**
     * 发送ERP消息，异常重试登录
     */
    @Override
    public <T> T sendMessage(String serviceCode, Object requestObject, Map<String, String> headerMap, Type... returnTypes) {
        // 如果设置了账号和密码，未调用登录方法的话，前置调用登录方法
        if (getLoginName() != null && getLoginPass() != null && getSessionId() == null) {
            // Logs in before delegating so the first request already carries a session. login()
            // itself calls the protected overload, which has no such check, so it cannot recurse
            // back here.
            login();
        }
        return sendMessage(serviceCode, requestObject, headerMap, true, returnTypes);
    }

    /**
     * 发送ERP消息，异常重试登陆
     */
    protected <T> T sendMessage(String serviceCode, Object requestObject, Map<String, String> headerMap, boolean first, Type... returnTypes) {
        try {
            // Calls the base implementation directly; an unqualified four-argument call would
            // dispatch back to the public override above.
            return super.sendMessage(serviceCode, requestObject, headerMap, returnTypes);
        } catch (EsbException e) {
            // 非法的SessionId，第一次重试登录，再次请求
            if ("000000002".equals(e.getReturnCode()) && "S01".equals(e.getRespSysCode()) && first) {
                // Refreshes ucode and session id, then retries with first=false so a second
                // invalid-session reply is rethrown instead of looping.
                login();
                return sendMessage(serviceCode, requestObject, headerMap, false, returnTypes);
            }
            throw e;
        }
    }

    /**
     * 发送ERP消息
     */
    public <T> T sendErpMessage(String serviceCode, Object requestObject, Class<T> returnType) {
        return sendErpMessageReturnMuti(serviceCode, requestObject, returnType);
    }

    /**
     * 发送ERP消息，返回列表
     */
    public <T> List<T> sendErpMessageReturnList(String serviceCode, Object requestObject, Class<T> returnType) {
        return sendErpMessageReturnMuti(serviceCode, requestObject, List.class, returnType);
    }

    /**
     * 发送ERP消息，自定义返回类型
     */
    public <T> T sendErpMessageReturnMuti(String serviceCode, Object requestObject, Type... returnTypes) {
        // Prepends ErpResult; the base sender then prepends EsbMessage, so returnTypes {List, Foo}
        // are parsed as EsbMessage<ErpResult<List<Foo>>>.
        Type[] newTypes = wrapperType(returnTypes, ErpResult.class);
        // sendMessageReturnMuti reaches the overridden sendMessage, so ERP calls get the automatic
        // login and the single retry.
        ErpResult<T> result = sendMessageReturnMuti(serviceCode, requestObject, newTypes);
        if (!"200".equals(result.getCode())) {
            // ESB-level success is not enough: any ERP code other than "200" becomes an
            // ErpException carrying that code and message.
            throw new ErpException(result.getCode(), result.getMsg());
        }
        return result.getData();
    }

    @Override
    protected void beforeSend(EsbMessage message, Map<String, String> headerMap) {
        super.beforeSend(message, headerMap);
        // The message header is already built and signed, so these HTTP headers repeat the
        // signature and timestamp inside the payload. With no session the signature is whatever
        // getSignature() supplied, possibly null.
        headerMap.put("signature", message.getService().getHeader().getRequest().getSecurity().getSignature());
        headerMap.put("timestamp", message.getService().getHeader().getRequest().getReqTime());
    }

    @Override
    protected EsbHeaderRequest getEsbHeaderRequest(String serviceCode) {
        EsbHeaderRequest request = super.getEsbHeaderRequest(serviceCode);
        String sessionId = request.getSecurity().getSessionId();
        // Blank means no session yet, as during the login call itself, so the configured signature
        // from getEsbSecurity stays in place.
        if (StrUtil.isNotBlank(sessionId)) {
            // md5(sessionid + secret + serviceCode + timestamp + reqSysCode)
            String encodeData = sessionId + getSecretKey() + serviceCode + request.getReqTime() + request.getReqSysCode();
            // The timestamp hashed here is the same reqTime string placed in the header and later
            // copied to the timestamp HTTP header.
            request.getSecurity().setSignature(SecureUtil.md5(encodeData).toUpperCase());
        }
        return request;
    }

    /**
     * 上传文件，返回文件信息
     */
    public List<ErpFileInfo> upload(List<File> files) {
        return upload(files, true);
    }

    /**
     * 上传文件，异常重试登录
     */
    protected List<ErpFileInfo> upload(List<File> files, boolean first) {
        // 如果设置了账号和密码，未调用登录方法的话，前置调用登录方法
        if (getLoginName() != null && getLoginPass() != null && getSessionId() == null) {
            login();
        }
        // login() normally sets the user code; without credentials it must be set by hand or the
        // upload fails here.
        if (getUcode() == null) {
            throw new RuntimeException("上传时ucode不能为空");
        }
        // 参数1，登录账号
        Map<String, Object> reqObj = new HashMap<>();
        reqObj.put("usercode", getUcode());
        // 组装请求参数
        EsbMessage message = createMessage(getUploadServiceCode(), reqObj);
        String payload = JSON.toJSONString(message);
        // Upload posts directly instead of going through sendMessage, so the beforeSend and
        // afterSend hooks are not run and only the signed header inside the payload is sent.
        writeLog(payload);
        // -- 组装Form参数
        // 参数1、文件
        HashMap<String, Object> paramMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            // Fields are numbered from 1, so three files become file1, file2 and file3; an empty
            // list sends only the payload.
            paramMap.put("file" + (i + 1), files.get(i));
        }
        // 参数2，body信息
        paramMap.put("payload", payload);
        // 发送请求
        String result = HttpUtil.post(getEsbUrl(), paramMap);
        writeLog(result);
        // 解析返回值
        EsbMessage<ErpUploadResponse> resMessage = JSON.parseObject(result, buildType(EsbMessage.class, ErpUploadResponse.class));
        // 异常处理，非法的SessionId第一次重试登录，再次上传
        EsbHeaderResponse headerResponse = resMessage.getService().getHeader().getResponse();
        // Applies the same success code and retry rule as sendMessage, checked here because this
        // response is parsed locally.
        if (!"000000000".equals(headerResponse.getReturnCode())) {
            if ("000000002".equals(headerResponse.getReturnCode()) && "S01".equals(headerResponse.getRespSysCode()) && first) {
                login();
                // The retry rebuilds and re-signs the whole payload with the new session.
                return upload(files, false);
            }
            throw new EsbException(headerResponse.getReturnCode(), headerResponse.getReturnMessage(),
                    headerResponse.getRespSysCode(), headerResponse.getRespTime());
        }
        return resMessage.getService().getBody().getResponse().getFilesinfo();
    }

    /**
     * 调用ERP登录接口
     */
    public void login() {
        // 参数1，登录账号
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("arg01", getLoginName());
        // 参数2，随机des密钥，RSA加密
        String desKey = DESUtils.getKey();
        // A fresh DES key is generated per login and sent only in RSA-encrypted form; arg03 is
        // encrypted with this same key.
        dataMap.put("arg02", RSAUtils.encryptAsString(desKey, getPublicKey()));
        // 参数3，登录密码
        dataMap.put("arg03", DESUtils.encrypt(getLoginPass(), desKey));
        // 参数4，请求系统Code
        dataMap.put("arg04", getReqSysCode());
        // 请求ERP
        ErpResult<ErpUser> result = sendMessage(getLoginServiceCode(), dataMap, null, false, ErpResult.class, ErpUser.class);
        // The request above uses the protected overload with first=false, so an invalid-session
        // reply during login is thrown instead of starting another login.
        if (!"200".equals(result.getCode())) {
            throw new ErpException(result.getCode(), result.getMsg());
        }
        // 设置用户信息
        setUcode(result.getData().getUserCode());
        // Both values are stored on the instance and read by every later header; on ErpSender's
        // single instance they are shared by all its callers.
        setSessionId(result.getData().getSessionID());
    }

    /* 设置获取属性 */
    public String getSecretKey() {
        return secretKey;
    }

    public AbstractErpSender setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public String getLoginName() {
        return loginName;
    }

    public AbstractErpSender setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public String getLoginPass() {
        return loginPass;
    }

    public AbstractErpSender setLoginPass(String loginPass) {
        this.loginPass = loginPass;
        return this;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public AbstractErpSender setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public String getLoginServiceCode() {
        return loginServiceCode;
    }

    public AbstractErpSender setLoginServiceCode(String loginServiceCode) {
        this.loginServiceCode = loginServiceCode;
        return this;
    }

    public String getUploadServiceCode() {
        return uploadServiceCode;
    }

    public void setUploadServiceCode(String uploadServiceCode) {
        this.uploadServiceCode = uploadServiceCode;
    }

}
