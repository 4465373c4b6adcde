/*
 * Concrete ERP sender that keeps user code and session id in plain fields. getInstance() returns
 * one instance created when the holder class is first initialised, so everyone using it shares its
 * configuration and login state.
 */
package com.jalnonex.erp.inf.sdk;

/**
 * 默认ERP消息发送者
 */
public class ErpSender extends AbstractErpSender {

    private String ucode; // 请求用户Code
    private String sessionId; // SessionId

    private static class ErpSenderInstance {
        private final static ErpSender instance = new ErpSender();
    }

    /**
     * 获取实例对象
     */
    public static ErpSender getInstance() {
        return ErpSenderInstance.instance;
    }

    @Override
    public String getUcode() {
        return ucode;
    }

    @Override
    public AbstractEsbSender setUcode(String ucode) {
        this.ucode = ucode;
        return this;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public AbstractEsbSender setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

}
