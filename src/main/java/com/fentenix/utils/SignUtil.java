/*
 * Delegates all signing to Play800MD5.toMD5 with the string unchanged.
 */
package com.fentenix.utils;

import com.jalralio.sdk.utils.Play800MD5;

/**
 * 消息签名: 原文的 MD5 (十六进制)
 */
public class SignUtil {
	public static String sign(String src) throws Exception {
		return Play800MD5.toMD5(src);
	}
}
