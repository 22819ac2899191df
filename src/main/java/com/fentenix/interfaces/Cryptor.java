package com.fentenix.interfaces;

public interface Cryptor {
	/**
	 * 服务器下发的 RSA 公钥: 响应 Body 中的字段名, 以及保存公钥的 SharedPreferences 文件名
	 */
	interface RSAConfig {
		String PUBLIC_KEY_abs = "PubKeyModulus";
		String PUBLIC_KEY_NUM = "PubKeyExponent";
		String PUBLIC_KEY_FILE = "pay_public_key";
	}
}
