package com.jalralio.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.view.BuoyManage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CenterServer;

/** Starts the Play800 SDK as a game does, against the center stand-in, and records the listener's callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class Play800Harness {
	protected Activity activity;
	protected Dialog initDialog;
	protected final List<String> calls = new CopyOnWriteArrayList<>();
	protected final Play800CallBackListener listener = new Play800CallBackListener() {
		public void InitListener(Play800CallBackEnum e, String message) {
			calls.add(e + " " + message);
		}

		public void LoginListener(Play800CallBackEnum e, String message, UserEntity user) {
			calls.add(e + " " + message + (user == null ? "" : " " + user.getUid()));
		}

		public void PayListener(Play800CallBackEnum e, String message, String orderId) {
			calls.add(e + " " + message + " " + orderId);
		}

		public void LogoutListener(Play800CallBackEnum e, String message) {
			calls.add(e + " " + message);
		}
	};

	protected InitInfo initInfo() {
		InitInfo info = new InitInfo();
		info.setSite(CenterServer.SITE);
		info.setKey(CenterServer.KEY);
		info.setAid("A1001");
		info.setIappayappid("3001");
		return info;
	}

	@Before
	public void initialize() throws Exception {
		CenterServer.start();
		CenterServer.RECEIVED.clear();
		Play800Context.mDialogData = null;
		// the floating button belongs to the activity it was made for, so each test makes its own
		Field buoy = BuoyManage.class.getDeclaredField("manage");
		buoy.setAccessible(true);
		buoy.set(null, null);
		BuoyManage.Buoy_is_show = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Play800SDK.getSDKInstance().Initialization(activity, initInfo(), listener);
		initDialog = ShadowDialog.getLatestDialog();
		waitFor(() -> calls.contains("WX_INITIALIZE_SUCCESS 初始化成功"));
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The view of that id name in the latest dialog shown. */
	protected View view(String name) {
		return ShadowDialog.getLatestDialog().findViewById(id(name));
	}

	protected int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	protected void type(String name, String text) {
		((TextView) view(name)).setText(text);
	}

	protected void click(String name) {
		view(name).performClick();
	}

	protected String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	protected String string(String name) {
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}

	/** Waits until the latest dialog is showing and holds the view of that name. */
	protected void shown(String name) {
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && view(name) != null);
	}

	protected static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** An account opened on the center stand-in, as the server answers it. */
	protected static UserEntity account(String name, String password, String istemp) {
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(CenterServer.add(name, password, istemp)), UserEntity.class);
	}

	protected boolean called(String prefix) {
		for (String call : calls) {
			if (call.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** Registers a new account through the SDK and runs the main looper, clock included, until its login is reported. */
	protected UserEntity register() {
		calls.clear();
		Play800HTTP.getHTTPInstance().registSDK("u" + System.nanoTime(), "secret1", null);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return called("WX_LOGIN_SUCCESS 登陆成功");
		});
		return Play800Context.getNowLoginUser();
	}
}
