/*
 * Exercises WXCommPlatform after WXHarness has initialized it with the recording listener:
 * WXEvents on EventBus when no listener is given, login with its verifiable jsoninfo and float
 * tool, charging through WXServer and FenteNix, calls that answer their callbacks by default, the
 * call records DataServer receives on exit or on a broadcast, exception reporting, the token task
 * and the message-driven callback listener. Callbacks are checked by the numeric code at the start
 * of each recorded line.
 */
package com.wx.platform.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.utils.RSAHelper;
import com.jalralio.sdk.view.BuoyManage;
import com.wx.appserver.WXInfoListener;
import com.wx.appserver.WXTokenInfo;
import com.wx.appserver.WXTokenInfoTask;
import com.wx.platform.WXCallBackListener;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.WXEvent;
import com.wx.platform.WXLoginVerify;
import com.wx.platform.common.WXConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

import de.greenrobot.event.EventBus;
import standin.DataServer;
import standin.WXServer;

public class WXCommPlatformTest extends WXHarness {
	private final WXCommPlatform platform = WXCommPlatform.getInstance();

	/**
	 * EventBus calls onEvent for each posted WXEvent; the copy-on-write list lets the test read it
	 * while events are added.
	 */
	public static class Subscriber {
		final List<WXEvent> events = new CopyOnWriteArrayList<>();

		public void onEvent(WXEvent event) {
			events.add(event);
		}
	}

	@Test
	public void withoutListenerEachCallbackIsAnEvent() throws Exception {
		Subscriber subscriber = new Subscriber();
		EventBus.getDefault().register(subscriber);
		try {
			// Initializing again with a null listener makes the platform post each callback as a
			// WXEvent; code 1 is the same init callback the harness waits for.
			platform.initialize(activity, setting(), null);
			waitFor(() -> !subscriber.events.isEmpty());
			assertEquals(1, subscriber.events.get(0).code);
		} finally {
			// Unregistered in finally so a failed assertion does not leave the subscriber on the
			// shared default bus for later tests.
			EventBus.getDefault().unregister(subscriber);
		}
	}

	@Test
	public void loginGivesVerifiableJsoninfoAndTheFloatToolUntilLogout() throws Exception {
		login();
		assertTrue(calls.contains("7 登录成功 p8"));
		// The float tool may show after the login callback, so it is waited for rather than
		// asserted.
		waitFor(() -> BuoyManage.Buoy_is_show);
		int[] verdicts = new int[2];
		// The first check uses jsoninfo as the login callback gave it, the second changes only
		// data.sessionid; each verdict stays 0 until its callback runs, which is why waitFor tests
		// for nonzero.
		WXLoginVerify.getInstance().Login_Verification(activity, WXConfig.getChannelID(), jsoninfo, code -> verdicts[0] = code);
		JSONObject forged = new JSONObject(jsoninfo);
		forged.getJSONObject("data").put("sessionid", "forged");
		WXLoginVerify.getInstance().Login_Verification(activity, WXConfig.getChannelID(), forged.toString(), code -> verdicts[1] = code);
		waitFor(() -> verdicts[0] != 0 && verdicts[1] != 0);
		assertEquals(WXLoginVerify.onVerifyCallback.SUCCESS, verdicts[0]);
		assertEquals(WXLoginVerify.onVerifyCallback.FAIL, verdicts[1]);

		// onLogout reports code 10 and hides the float tool before returning, as both are asserted
		// without waiting.
		platform.onLogout(activity);
		assertTrue(called(10));
		assertFalse(BuoyManage.Buoy_is_show);
	}

	@Test
	public void chargeCreatesTheOrderThenPaysUnpaidOrPaid() throws Exception {
		login();
		// With no paid result set FenteNix answers unpaid, so o1 fails with 13, yet WXServer has
		// kept the order with amount 600 as given and channel 116, the id WXConfig.getChannelID
		// gives here.
		platform.showChargePage(activity, payInfo("o1"), 600);
		waitFor(() -> calls.contains("13 支付失败 o1"));
		Map<String, String> order = WXServer.ORDERS.get("o1");
		assertEquals("600", order.get("amount"));
		assertEquals("116", order.get("channel"));

		String transdata = "{\"cporderid\":\"o2\",\"price\":6.0}";
		// The paid answer is signed with the setting's secret key, whose public half the setting
		// carries as appId; success 12 and WXServer marking o2 paid are awaited together.
		FenteNix.setPaidResult(0, transdata, RSAHelper.signForPKCS1(transdata, setting().getSecretkey()));
		platform.showChargePage(activity, payInfo("o2"), 600);
		waitFor(() -> calls.contains("12 支付成功 o2") && WXServer.PAID.contains("o2"));
		assertEquals("o2", DataServer.take("/play800data/chargesuccess").params.get("orderid"));
	}

	@Test
	public void chargeBeforeLoginIsRefused() {
		// Before login the refusal 14 is reported synchronously and no order reaches WXServer.
		platform.showChargePage(activity, payInfo("o3"), 600);
		assertTrue(calls.contains("14 未登录 o3"));
		assertFalse(WXServer.ORDERS.containsKey("o3"));
	}

	@Test
	public void callsTheChannelLacksAnswerByDefaultAndExitSendsTheirRecord() throws Exception {
		// Each of these calls answers its callback without any waiting, so codes 13, 17, 18, 22,
		// 23 and 27 are checked right away; onExit also sends DataServer a signed record naming
		// the calls made.
		platform.showChargePage(activity, payInfo("o4"));
		platform.showDashboard(activity, 0);
		platform.onSwitchingaccount(activity);
		platform.onSubmitUserInfo(activity, new Bundle());
		platform.onKeyBack(activity);
		platform.onExit(activity);
		for (int code : new int[] {13, 17, 18, 22, 23, 27}) {
			assertTrue(code + " in " + calls, called(code));
		}
		DataServer.Report report = DataServer.take("/play800data/wxinterface");
		assertTrue(report.signed);
		JSONObject record = new JSONObject(report.params.get("interface"));
		for (String name : new String[] {"showChargePageNoPrice", "showDashboard", "onSwitchingaccount", "onKeyBack", "onExit"}) {
			assertTrue(name, record.has(name));
		}
	}

	@Test
	public void lifecycleHooksAreRecordedAndTheBroadcastSendsThem() throws Exception {
		platform.onCreate(activity);
		platform.onResume(activity);
		platform.onPausePage(activity);
		platform.onPause(activity);
		platform.onStop(activity);
		platform.onRestart(activity);
		platform.onNewIntent(new Intent());
		platform.onActivityResult(activity, 1, 0, null);
		platform.onDestroy(activity);
		// The broadcast with HeyWXCommonSDK set to play800 makes the SDK send the recorded
		// lifecycle hooks; idling the main looper delivers it.
		activity.sendBroadcast(new Intent("com.jalralio.WXInterfaceDataReceiver").putExtra("HeyWXCommonSDK", "play800"));
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject record = new JSONObject(DataServer.take("/play800data/wxinterface").params.get("interface"));
		for (String name : new String[] {"onCreate", "onResume", "onPausePage", "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy"}) {
			assertTrue(name, record.has(name));
		}
	}

	@Test
	public void anUncaughtExceptionIsReported() throws Exception {
		// An exception escaping a plain thread must reach DataServer's exception path with its
		// class and message; join ensures the thread has died before the check.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		thread.start();
		thread.join();
		assertTrue(DataServer.take("/play800data/exception").params.get("error").contains("IllegalStateException: boom"));
	}

	@Test
	public void tokenTaskAnswersATokenForTheCode() {
		WXTokenInfo[] answer = new WXTokenInfo[1];
		// Asks the token URL for code c1; the access token answered must be the one
		// WXServer.TOKENS holds for c1, and the order-info callback is not used.
		WXTokenInfoTask.newInstance().doRequest(activity, "c1", new WXInfoListener() {
			public void onGotTokenInfo(WXTokenInfo tokenInfo) {
				answer[0] = tokenInfo;
			}

			public void onGotOraderInfo(String jsoninfo) {
			}
		}, null, WXConfig.DEMO_APP_SERVER_URL_GET_TOKEN);
		waitFor(() -> answer[0] != null);
		assertEquals(WXServer.TOKENS.get("c1"), answer[0].getAccessToken());
	}

	@Test
	public void callbackListenerHandsOnTheMessageCode() {
		int[] got = new int[1];
		// The code is delivered as a message, so it reaches callback only while waitFor runs the
		// main looper; WX_Login_USER_SUCCESS arrives as 7.
		new WXCallBackListener.OnCallbackListener() {
			public void callback(int code) {
				got[0] = code;
			}
		}.sendEmptyMessage(WXCallBackListener.WX_Login_USER_SUCCESS);
		waitFor(() -> got[0] == 7);
	}
}
