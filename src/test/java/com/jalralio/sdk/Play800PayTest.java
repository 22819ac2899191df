/*
 * Drives Play800SDK.Pay through FenteNix and checks each reported result. initInfo is overridden
 * so every test gets a new RSA pair, both halves placed in InitInfo, and the tests sign with the
 * same private key to build the paid answers that FenteNix.setPaidResult hands to the next
 * startPay. pay builds a PayInfo, waits for a WX_PAY_ callback and then drops those calls, so a
 * second pay in one test waits anew. Cases are paying while logged out, money 0 that fails order
 * creation, an unpaid answer, and paid answers with a good, a foreign or a tampered signature.
 */
package com.jalralio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentenix.sdk.main.FenteNix;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.PayInfo;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import standin.CenterServer;

public class Play800PayTest extends Play800Harness {
	private KeyPair keys;

	@Override
	protected InitInfo initInfo() {
		// initInfo is called from the harness's initialize, so the pair made here is the one the
		// SDK holds for the whole test.
		keys = newKeys();
		InitInfo info = super.initInfo();
		info.setIappaypublickey(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
		info.setIappayprivatekey(Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
		return info;
	}

	private static KeyPair newKeys() {
		try {
			return KeyPairGenerator.getInstance("RSA").generateKeyPair();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String sign(String data, PrivateKey key) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(key);
		s.update(data.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(s.sign());
	}

	/** Pays money for the game order cp through the SDK and gives the reported result. */
	private String pay(String cp, String money) {
		PayInfo info = new PayInfo();
		info.setOrder(cp);
		info.setMoney(money);
		info.setRoleid("r1");
		info.setRolename("hero");
		info.setServerid("s1");
		Play800SDK.getSDKInstance().Pay(info);
		waitFor(() -> called("WX_PAY_"));
		// The last call is the result; removing every WX_PAY_ entry afterward keeps the next pay's
		// waitFor from returning at once on an old entry.
		String result = calls.get(calls.size() - 1);
		calls.removeIf(c -> c.startsWith("WX_PAY_"));
		return result;
	}

	@Test
	public void payWhileLoggedOutFailsWithoutAnOrder() {
		Play800SDK.getSDKInstance().Logout();
		assertEquals("WX_PAY_FAILURE 用户未登录 cp1", pay("cp1", "6"));
		// Besides the failure, no /api/getPayOrder request may have reached CenterServer.
		assertNull(CenterServer.last("/api/getPayOrder"));
	}

	@Test
	public void refusedOrderAndUnpaidPayFail() throws Exception {
		String uid = register().getUid();
		assertEquals("WX_PAY_FAILURE 创建订单失败 cp0", pay("cp0", "0"));
		assertEquals("WX_PAY_FAILURE 支付失败：未支付 cp6", pay("cp6", "6"));
		// lastParams has the form transdata=...&sign=...&signtype=RSA, so this split gives the
		// encoded transdata, the encoded sign and RSA.
		String[] order = FenteNix.lastParams.split("&sign=|&signtype=");
		String transdata = URLDecoder.decode(order[0].substring("transdata=".length()), "UTF-8");
		// SHA1withRSA (PKCS#1 v1.5) signing is deterministic, so signing the transdata again with
		// the same private key must give exactly the sign the SDK sent.
		assertEquals(sign(transdata, keys.getPrivate()), URLDecoder.decode(order[1], "UTF-8"));
		JSONObject data = new JSONObject(transdata);
		// CenterServer keeps the order under this cporderid; it must hold game order cp6, money 6,
		// the role, server and the registered uid given to pay.
		Map<String, String> kept = CenterServer.order(data.getString("cporderid"));
		assertEquals("cp6 6 r1 hero s1 " + uid, kept.get("cp_order_id") + " " + kept.get("money") + " " + kept.get("roleid")
				+ " " + kept.get("rolename") + " " + kept.get("serverid") + " " + kept.get("uid"));
		// price is read as a double, so money 6 shows as 6.0; appid is the iappayappid 3001 from
		// InitInfo.
		assertEquals(uid + " 6.0 3001 RSA", data.getString("appuserid") + " " + data.getDouble("price") + " "
				+ data.getString("appid") + " " + order[2]);
	}

	@Test
	public void paidPayIsReportedOnlyWithAGoodSignature() throws Exception {
		register();
		String result = "{\"transid\":\"T1\",\"money\":6}";
		FenteNix.setPaidResult(FenteNix.PAY_SUCCESS, result, sign(result, keys.getPrivate()));
		assertEquals("WX_PAY_SUCCESS 支付成功： 支付完成 cp1", pay("cp1", "6"));
		// A sign from a fresh key pair does not verify against the public key the SDK holds, so
		// the same result is reported as a failure.
		FenteNix.setPaidResult(FenteNix.PAY_SUCCESS, result, sign(result, newKeys().getPrivate()));
		assertEquals("WX_PAY_FAILURE 支付失败：支付完成 cp2", pay("cp2", "6"));
	}

	@Test
	public void tamperedPaidResultFails() throws Exception {
		register();
		String result = "{\"transid\":\"T1\",\"money\":6}";
		// The data is changed after signing (money 6 becomes 600), so the sign no longer matches
		// it.
		FenteNix.setPaidResult(FenteNix.PAY_SUCCESS, result.replace("6", "600"), sign(result, keys.getPrivate()));
		assertEquals("WX_PAY_FAILURE 支付失败：支付完成 cp1", pay("cp1", "6"));
		// Here the data is intact but a character is appended to the Base64 sign; the failure
		// message differs from the tampered-data case by the leading 0.
		FenteNix.setPaidResult(FenteNix.PAY_SUCCESS, result, sign(result, keys.getPrivate()) + "A");
		assertEquals("WX_PAY_FAILURE 支付失败：0支付完成 cp2", pay("cp2", "6"));
	}
}
