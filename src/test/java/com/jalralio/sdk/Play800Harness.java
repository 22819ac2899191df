package com.jalralio.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.UserEntity;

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
	public void initialize() {
		CenterServer.start();
		CenterServer.RECEIVED.clear();
		Play800Context.mDialogData = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Play800SDK.getInstance_2().Initialization(activity, initInfo(), listener);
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

	protected boolean called(String prefix) {
		for (String call : calls) {
			if (call.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
