/*
 * Holds a fixed AES key string and decrypts byte arrays with AES in ECB mode with PKCS5 padding.
 */
package com.fentenix.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与支付服务器约定的 AES 密钥和解密
 */
public class CryptoUtil {
	private static final String KEY = "Pay#Sdk@2015Key!";

	public static String getKey() {
		return KEY;
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key must be 16, 24 or 32 bytes, and the data whole 16-byte blocks with valid
		// padding, otherwise an exception is thrown.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
