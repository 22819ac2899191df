/*
 * Exposes Play800MD5.toMD5 under the SDK's own utility name.
 */
package com.wx.platform.utils;

import com.jalralio.sdk.utils.Play800MD5;

public class WXMD5Utils {
	/** 字符串的MD5值（十六进制） */
	public static String MD5(String text) {
		return Play800MD5.toMD5(text);
	}
}
