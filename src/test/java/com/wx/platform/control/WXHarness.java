/*
 * Base for the WX tests: before each test it starts CenterServer, WXServer and DataServer, clears
 * DataServer's reports and the control center's token, builds a new Activity and initializes
 * WXCommPlatform with setting() and a listener recording each callback as code and message, plus
 * the order or player id for pay and login. Tests drive the SDK, then use waitFor, which advances
 * the main looper's clock, to let posted work and network answers arrive, and check progress with
 * called(code). login goes through the login and registration dialogs to sign a new account in.
 */
package com.wx.platform.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.wx.platform.WXCallBackListener;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.model.DGCSetting;
import com.wx.platform.model.WXPayInfo;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CenterServer;
import standin.DataServer;
import standin.WXServer;

/** Starts the SDK through WXCommPlatform as a game does, against the stand-ins, and records the callbacks as "code msg ...". */
@RunWith(RobolectricTestRunner.class)
public abstract class WXHarness {
	/**
	 * Static, so every test in the run shares one pair; tests that sign paid answers read its
	 * private half through setting().getSecretkey().
	 */
	protected static KeyPair payKeys;
	protected Activity activity;
	/**
	 * The info string of the latest login callback, kept for tests that verify or alter it.
	 */
	protected String jsoninfo;
	protected final List<String> calls = new CopyOnWriteArrayList<>();
	protected final WXCallBackListener listener = new WXCallBackListener() {
		public void OnSwitchingaccountListener(int code, String msg) {
			calls.add(code + " " + msg);
		}

		public void OnSubmitUserInfoListener(int code, String msg) {
			calls.add(code + " " + msg);
		}

		public void OnInitializeListener(int code, String msg) {
			calls.add(code + " " + msg);
		}

		public void OnShowDashboardListener(int code, String msg) {
			calls.add(code + " " + msg);
		}

		public void OnPayProcessListener(int code, String msg, String orderID, String serverID, String extra, String errorMsg) {
			calls.add(code + " " + msg + " " + orderID);
		}

		public void OnOnKeyBackListener(int code, String msg) {
			calls.add(code + " " + msg);
		}

		public void OnExitListener(int code, String msg) {
			calls.add(code + " " + msg);
		}

		public void OnLogoutListener(int code, String msg) {
			calls.add(code + " " + msg);
		}

		public void OnLoginListener(int code, String msg, String info, String session, String playerID, String phone) {
			jsoninfo = info;
			calls.add(code + " " + msg + " " + playerID);
		}
	};

	protected static DGCSetting setting() throws Exception {
		if (payKeys == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			payKeys = generator.generateKeyPair();
		}
		DGCSetting setting = new DGCSetting();
		setting.setPlatformId("p8");
		setting.setGameName(CenterServer.SITE);
		// appKey carries the CenterServer key and the pay app id 3001 joined by #.
		setting.setAppKey(CenterServer.KEY + "#3001");
		setting.setCpName("A1001");
		// For RSA keys from KeyPairGenerator, getEncoded gives X.509 for the public key and PKCS#8
		// for the private one, here sent as Base64.
		setting.setAppId(Base64.getEncoder().encodeToString(payKeys.getPublic().getEncoded()));
		setting.setSecretkey(Base64.getEncoder().encodeToString(payKeys.getPrivate().getEncoded()));
		setting.setServerId("1");
		return setting;
	}

	@Before
	public void initialize() throws Exception {
		CenterServer.start();
		WXServer.start();
		DataServer.start();
		DataServer.KEYS.put(CenterServer.SITE, CenterServer.KEY);
		DataServer.RECEIVED.clear();
		// The control center is a singleton outliving each test, so its token is cleared to start
		// every test logged out.
		Play800ControlCenter.getInstance().mTokenInfo = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		WXCommPlatform.getInstance().initialize(activity, setting(), listener);
		// Code 1 is the initialize callback; no test starts before it arrived.
		waitFor(() -> called(1));
	}

	protected static WXPayInfo payInfo(String orderId) {
		WXPayInfo info = new WXPayInfo();
		info.setOrderId(orderId);
		info.setServerId("2");
		info.setRoleId("r1");
		info.setProductName("60钻石");
		return info;
	}

	/** In the login dialog that showLoginView opened: register a new account and so sign in. */
	public static void registerThroughDialogs(Activity activity) {
		// Waits for the login dialog, clicks quick register and takes the latest dialog right
		// after as the registration one; it gets a name from nanoTime modulo 100000000, so at most
		// p plus eight digits and unlikely to repeat across runs, the password, and the box
		// ticked.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(id(activity, "play800_login_quick_regist_button")).performClick();
		Dialog regist = ShadowDialog.getLatestDialog();
		((EditText) regist.findViewById(id(activity, "play800_account_regist_username"))).setText("p" + System.nanoTime() % 100000000);
		((EditText) regist.findViewById(id(activity, "play800_account_regist_password"))).setText("secret1");
		((CheckBox) regist.findViewById(id(activity, "play800_regist_choose"))).setChecked(true);
		regist.findViewById(id(activity, "play800_regist_button")).performClick();
	}

	protected void login() {
		WXCommPlatform.getInstance().showLoginView(activity, "");
		registerThroughDialogs(activity);
		// Code 7 is login success.
		waitFor(() -> called(7));
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/** Runs the main looper, its clock going 100 ms a round, until done holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The code must be followed by a space, so called(1) does not match a line starting with 12 or
	 * 13.
	 */
	protected boolean called(int code) {
		for (String call : calls) {
			if (call.startsWith(code + " ")) {
				return true;
			}
		}
		return false;
	}
}
