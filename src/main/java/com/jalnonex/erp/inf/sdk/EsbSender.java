/*
 * Concrete ESB sender that keeps user code and session id in plain fields. getInstance() returns
 * one instance created when the holder class is first initialised, so all its users share its
 * configuration and session.
 */
package com.jalnonex.erp.inf.sdk;

/**
 * 默认ESB消息发送者
 */
public class EsbSender extends AbstractEsbSender {

    private String ucode; // 请求用户Code
    private String sessionId; // sessionId

    private static class EsbSenderInstance {
        private final static EsbSender instance = new EsbSender();
    }

    /**
     * 获取实例对象
     */
    public static EsbSender getInstance() {
        return EsbSenderInstance.instance;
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
