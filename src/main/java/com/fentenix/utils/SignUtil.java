package com.fentenix.utils;

import java.security.MessageDigest;

/**
 * 消息签名: 原文的 MD5 (十六进制)
 */
public class SignUtil {
	public static String sign(String src) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
