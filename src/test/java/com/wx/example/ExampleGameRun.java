/*
 * Presses ExampleGameActivity's buttons in turn: login, registration through the login dialogs,
 * the 6 yuan pay, the floating window, logout and exit, waiting after each step but the floating
 * window for the listener name to appear in the game's output, then runs the activity to destroy
 * and prints that output.
 */
package com.wx.example;

import static com.wx.platform.control.WXHarness.registerThroughDialogs;
import static com.wx.platform.control.WXHarness.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.CenterServer;
import standin.DataServer;
import standin.WXServer;

/** Runs the example game against the stand-ins and prints every callback it got: mvn -B test -Dtest=ExampleGameRun */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
	private ExampleGameActivity game;

	@Test
	public void run() {
		CenterServer.start();
		WXServer.start();
		DataServer.start();
		// DataServer is given the CenterServer site's key before the activity is built and starts
		// reporting.
		DataServer.KEYS.put(CenterServer.SITE, CenterServer.KEY);
		ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		game = controller.get();
		await("OnInitializeListener");
		click("登录");
		registerThroughDialogs(game);
		await("OnLoginListener");
		click("支付6元");
		await("OnPayProcessListener");
		click("悬浮窗");
		click("注销");
		await("OnLogoutListener");
		click("退出");
		await("OnExitListener");
		controller.pause().stop().destroy();
		System.out.println("---- example game callbacks ----\n" + game.getOutput());
	}

	private void await(String callback) {
		waitFor(() -> game.getOutput().contains(callback));
	}

	/**
	 * Looks for a Button with exactly this label among the children of the content view's first
	 * child; a label matching none does nothing, and every Button sharing it is clicked.
	 */
	private void click(String text) {
		ViewGroup layout = (ViewGroup) game.findViewById(android.R.id.content);
		ViewGroup buttons = (ViewGroup) layout.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View view = buttons.getChildAt(i);
			if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
				view.performClick();
			}
		}
	}
}
