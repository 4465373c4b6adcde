/*
 * Creates Base64-encoded DES keys and encrypts text with them through hutool, returning Base64
 * ciphertext.
 */
package com.jalnonex.erp.inf.sdk.utils;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.SymmetricAlgorithm;

/**
 * DES工具类
 */
public class DESUtils {

    /**
     * 生成随机DES密钥（Base64字符串）
     */
    public static String getKey() {
        return Base64.encode(SecureUtil.generateKey(SymmetricAlgorithm.DES.getValue()).getEncoded());
    }

    /**
     * DES加密，返回Base64字符串
     */
    public static String encrypt(String data, String key) {
        // The key is Base64-decoded first, so it must be in the form getKey produces.
        return SecureUtil.des(Base64.decode(key)).encryptBase64(data);
    }

}
