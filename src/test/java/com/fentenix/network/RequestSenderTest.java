/*
 * Robolectric tests that send payment requests through the RequestSender singleton to the local
 * PayServer and check what reaches the callback. Results land in a two-slot array, success in slot
 * 0 and error in slot 1, and await waits for either slot to fill. Switches on PayServer make the
 * next response fail signing, carry a key, or require a proxy.
 */
package com.fentenix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fentenix.callback.RequestCallback;
import com.fentenix.network.protocol.request.CallChargePayRequest;
import com.fentenix.network.protocol.request.OneClickPayRequest;
import com.fentenix.network.protocol.request.SmsPayRequest;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.transport.http.connect.ConnectMode;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PayServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
	private final RequestSender sender = RequestSender.getInstance();
	private final JSONObject[] result = new JSONObject[2];
	private final RequestCallback callback = new RequestCallback() {
		public void onPostExeute(JSONObject r) { result[0] = r; }
		public void onError(JSONObject e) { result[1] = e; }
	};
	private Activity activity;

	@Before
	public void setUp() {
		PayServer.start();
		// Clearing the request log makes each test count only its own requests.
		PayServer.REQUESTS.clear();
		activity = Robolectric.setupActivity(Activity.class);
		FenteNix.init(activity, 0, "app");
	}

	/** Waits for the callback; gives {onPostExeute's result, onError's}. */
	private JSONObject[] await() throws Exception {
		// Runs queued main-thread work and sleeps 50 ms per round, giving up after 200 rounds,
		// about 10 seconds; on timeout both slots come back null.
		for (int i = 0; i < 200 && result[0] == null && result[1] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		JSONObject[] got = result.clone();
		// Resetting both slots keeps the next await from returning this response again.
		result[0] = result[1] = null;
		return got;
	}

	@Test
	public void eachKindPaysAndGetsTheSource() throws Exception {
		sender.oneClickPay(new SmsPayRequest("o1", 600, "13800000001"), callback);
		assertEquals("13800000001", await()[0].getJSONObject("Body").getString("Mobile"));
		sender.oneClickPay(new CallChargePayRequest("o2", 100, "13800000002"), callback);
		assertEquals("callcharge", await()[0].getJSONObject("Body").getString("PayType"));
		sender.oneClickPay(new OneClickPayRequest("o3", 1200, "u3"), callback);
		JSONObject body = await()[0].getJSONObject("Body");
		assertEquals("u3", body.getString("UserId"));
		assertEquals(1200, body.getInt("Price"));
		// Three requests were sent, and the log entry for the third starts with the command name
		// followed by its JSON.
		assertEquals(3, PayServer.REQUESTS.size());
		assertTrue(PayServer.REQUESTS.get(2).startsWith("oneclickpay {"));
	}

	@Test
	public void badSignGives102AndKeyBodyIsStoredAsMinus1() throws Exception {
		PayServer.tamperNextSign = true;
		sender.oneClickPay(new OneClickPayRequest("o4", 100, "u4"), callback);
		assertEquals(102, await()[1].getInt("RetCode"));
		PayServer.sendKeyNext = true;
		sender.oneClickPay(new OneClickPayRequest("o5", 100, "u5"), callback);
		JSONObject[] got = await();
		// The key-carrying reply gives no success result, an error with RetCode -1, and the
		// server's modulus saved under PubKeyModulus in the pay_public_key preferences.
		assertNull(got[0]);
		assertEquals(-1, got[1].getInt("RetCode"));
		assertEquals(PayServer.keyModulus, activity.getSharedPreferences("pay_public_key", 0).getString("PubKeyModulus", null));
	}

	@Test
	public void offlineGivesMinus1WithoutRequest() throws Exception {
		// With no active network the sender reports RetCode -1 without contacting the server, so
		// the request log stays empty.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		sender.oneClickPay(new SmsPayRequest("o6", 100, "13800000006"), callback);
		assertEquals(-1, await()[1].getInt("RetCode"));
		assertTrue(PayServer.REQUESTS.isEmpty());
	}

	@Test
	public void fallsBackToTheDeviceProxy() throws Exception {
		// mode is private, so reflection forces it to NeverTry before the call.
		Field mode = RequestSender.class.getDeclaredField("mode");
		mode.setAccessible(true);
		mode.set(sender, ConnectMode.NeverTry);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "80");
		PayServer.onlyViaProxy = true;
		try {
			sender.oneClickPay(new SmsPayRequest("o7", 100, "13800000007"), callback);
			assertEquals("o7", await()[0].getJSONObject("Body").getString("OrderId"));
			// After a reply that only the proxy route could get, the sender has switched its mode
			// to ViaProxy.
			assertEquals(ConnectMode.ViaProxy, mode.get(sender));
		} finally {
			// The sender is a singleton shared by the tests, so the properties, the server flag
			// and mode are put back even when an assertion fails.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			PayServer.onlyViaProxy = false;
			mode.set(sender, ConnectMode.NeverTry);
		}
	}
}
