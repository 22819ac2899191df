/*
 * Signs a request by hashing site, key and time joined with no separator.
 */
package com.jalralio.sign;

import com.jalralio.sdk.utils.Play800MD5;

public class Play800Sign {

	/** 中心接口签名：site、key、time 依次拼接后的MD5（小写） */
	public static String getSign(String site, String key, String time) {
		return Play800MD5.toMD5(site + key + time).toLowerCase();
	}
}
