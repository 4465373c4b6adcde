/*
 * Encrypts text with a Base64 RSA public key and returns Base64; no private key is set.
 */
package com.jalnonex.erp.inf.sdk.utils;

import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;

/**
 * RSA工具类
 */
public class RSAUtils {

    /**
     * 使用公钥（Base64）RSA加密，返回Base64字符串
     */
    public static String encryptAsString(String data, String publicKey) {
        return new RSA(null, publicKey).encryptBase64(data, KeyType.PublicKey);
    }

}
