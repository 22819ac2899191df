/*
 * Signs a JSON order string with a fresh RSA key pair through RSAHelper.signForPKCS1, and checks
 * that verify accepts the signature only while both the data and the signature are unchanged.
 */
package com.fentenix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;

public class RSAHelperTest {
	@Test
	public void signatureVerifiesOnlyUnchanged() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// Both keys are passed as Base64 of their standard encodings: PKCS#8 for the private key
		// and X.509 for the public key.
		String priv = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
		String pub = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
		String data = "{\"cporderid\":\"o1\",\"price\":6.0}";
		String sign = RSAHelper.signForPKCS1(data, priv);
		assertTrue(RSAHelper.verify(data, pub, sign));
		assertFalse(RSAHelper.verify(data.replace("6.0", "0.6"), pub, sign));
		// Swapping the Base64 character at index 20 writes B in place of A and A in place of
		// anything else, so the signature bytes always change.
		char c = sign.charAt(20);
		assertFalse(RSAHelper.verify(data, pub, sign.substring(0, 20) + (c == 'A' ? 'B' : 'A') + sign.substring(21)));
	}
}
