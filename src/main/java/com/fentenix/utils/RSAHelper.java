/*
 * Creates and checks SHA1withRSA signatures over the UTF-8 bytes of a string; keys and signatures
 * are passed as Base64 text.
 */
package com.fentenix.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 签名与验签: 私钥为 Base64 的 PKCS#8, 公钥为 Base64 的 X.509, 签名为 Base64
 */
public class RSAHelper {
	private static final String SIGN_ALGORITHM = "SHA1withRSA";

	public static String signForPKCS1(String content, String privateKey) throws Exception {
		// Key text that is not valid Base64 PKCS#8 makes this throw before any signing.
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the signature on one line with no trailing newline, so it can be placed
		// directly after sign=; the Base64.DEFAULT decoder in verify also accepts wrapped input.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	public static boolean verify(String content, String publicKey, String sign) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initVerify(key);
		signature.update(content.getBytes("UTF-8"));
		// A wrong signature returns false, while a malformed key or malformed Base64 throws
		// instead.
		return signature.verify(Base64.decode(sign, Base64.DEFAULT));
	}
}
