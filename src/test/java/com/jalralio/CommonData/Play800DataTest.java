/*
 * Exercises the other Play800Data API, whose ActivateSDK, LoginSDK, PaySDK and PayHandle calls
 * post to /apisdk paths on DataServer. Activation must come first; before it, nothing is sent.
 * LoginSDK keeps the uid, sid and role, and PaySDK reports an order with income_status 0.
 * PayHandle reports the order again with status 1 and the new gold, even for an order that no
 * earlier PaySDK call reported.
 */
package com.jalralio.CommonData;

import static org.junit.Assert.*;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DataServer;
import standin.DataServer.Report;

@RunWith(RobolectricTestRunner.class)
public class Play800DataTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final Play800Data data = Play800Data.getInstance();

	@Before
	public void setUp() throws Exception {
		DataServer.start();
		DataServer.KEYS.put("s2", "k2");
		DataServer.RECEIVED.clear();
		// The singleton keeps context, payinfo and gold across tests, so reflection nulls them and
		// each test starts as a never-activated process.
		for (String name : new String[] {"context", "payinfo", "gold"}) {
			Field field = Play800Data.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(data, null);
		}
	}

	/**
	 * Every report must be signed and carry the common device fields, and its aid must be "12" for
	 * the appid "A12".
	 */
	private Map<String, String> take(String path) throws Exception {
		Report r = DataServer.take("/apisdk/" + path);
		assertNotNull(path, r);
		assertTrue(path, r.signed);
		assertEquals("12", r.params.get("aid"));
		assertEquals("android", r.params.get("modeltype"));
		assertFalse(r.params.get("device_resolution").isEmpty());
		return r.params;
	}

	private Map<String, String> activate() throws Exception {
		InitDataInfo init = new InitDataInfo();
		init.setDataSite("s2");
		init.setAid("A12");
		init.setDataKey("k2");
		data.ActivateSDK(ctx, init);
		return take("activate");
	}

	private void activateAndLogin() throws Exception {
		activate();
		LoginInfo info = new LoginInfo();
		info.setUid("u2");
		info.setSid("3");
		info.setRolename("mage");
		info.setGold("100");
		data.LoginSDK(info);
	}

	private PayInfo pay() {
		PayInfo pay = new PayInfo();
		pay.setOrder_id("o2");
		pay.setIncome_money("6");
		pay.setIncome_gold("60");
		data.PaySDK(pay);
		return pay;
	}

	@Test
	public void activateSendsTheSignedClientFields() throws Exception {
		// Activation sends Build.MODEL as device_model, along with the network, MAC and
		// game-version fields.
		Map<String, String> p = activate();
		assertEquals(android.os.Build.MODEL, p.get("device_model"));
		assertTrue(p.containsKey("device_net") && p.containsKey("mac") && p.containsKey("gameversion"));
	}

	@Test
	public void loginSendsTheRole() throws Exception {
		activateAndLogin();
		Map<String, String> p = take("login");
		assertEquals("u2", p.get("uid"));
		assertEquals("mage", p.get("rolename"));
		assertEquals("3", p.get("sid"));
	}

	@Test
	public void paySendsTheOrderUnpaid() throws Exception {
		activateAndLogin();
		take("login");
		pay();
		Map<String, String> p = take("income_log");
		assertEquals("o2", p.get("order_id"));
		assertEquals("6", p.get("income_money"));
		// PaySDK reports the order as not yet paid, with the uid from the earlier login.
		assertEquals("0", p.get("income_status"));
		assertEquals("u2", p.get("uid"));
	}

	@Test
	public void payHandleSendsStatus1AndTheNewGold() throws Exception {
		activateAndLogin();
		take("login");
		pay();
		take("income_log");
		// The fourth argument is reported as gold and the third as free_gold. The income_money of
		// 6 comes from the earlier PaySDK call for o2.
		data.PayHandle("o2", "60", "5", "165");
		Map<String, String> p = take("income_log");
		assertEquals("1", p.get("income_status"));
		assertEquals("165", p.get("gold"));
		assertEquals("5", p.get("free_gold"));
		assertEquals("6", p.get("income_money"));
	}

	@Test
	public void payHandleAfterARestartReportsWithoutLoginOrPay() throws Exception {
		activate();
		// With no login or PaySDK call since activation, PayHandle still reports o3 as paid, with
		// gold 100.
		data.PayHandle("o3", "60", "0", "100");
		Map<String, String> p = take("income_log");
		assertEquals("1", p.get("income_status"));
		assertEquals("o3", p.get("order_id"));
		assertEquals("100", p.get("gold"));
	}

	@Test
	public void beforeActivateNothingIsSent() throws Exception {
		// No activation happens here, so context stays null from setUp and each call must send
		// nothing, even the one with an empty PayInfo.
		LoginInfo info = new LoginInfo();
		info.setUid("u2");
		data.LoginSDK(info);
		data.PaySDK(new PayInfo());
		data.PayHandle("o2", "60", "0", "100");
		// The pause gives any stray request time to arrive before the test checks that none did.
		Thread.sleep(300);
		assertTrue(DataServer.RECEIVED.isEmpty());
	}
}
