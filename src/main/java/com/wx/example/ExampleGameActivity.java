/*
 * Demo game screen that drives the platform SDK through the WXCommPlatform singleton. It builds a
 * column of buttons for login, a fixed payment, the floating toolbar, logout and exit, then
 * initializes the SDK with a DGCSetting and a listener, and forwards the Activity's lifecycle
 * events to the platform. Every listener callback goes through show, which logs it and appends it
 * to the on-screen text that getOutput returns. The exit callback finishes the Activity when its
 * code is WX_Exit_OK_NoView.
 */
package com.wx.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.platform.WXCallBackListener;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.model.DGCSetting;
import com.wx.platform.model.WXPayInfo;

/**
 * 示例游戏（接入方部分）：初始化SDK，转发生命周期，提供登录、支付、悬浮窗、注销和退出，
 * 并把每个回调写到界面和日志里。
 */
public class ExampleGameActivity extends Activity {
	private static final String TAG = "ExampleGame";
	private TextView output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addButton(layout, "登录", new View.OnClickListener() {
			public void onClick(View v) {
				WXCommPlatform.getInstance().showLoginView(ExampleGameActivity.this, "");
			}
		});
		addButton(layout, "支付6元", new View.OnClickListener() {
			public void onClick(View v) {
				WXPayInfo payInfo = new WXPayInfo();
				// Appending the current time in milliseconds gives a new order id on each click.
				payInfo.setOrderId("game" + System.currentTimeMillis());
				payInfo.setServerId("1");
				payInfo.setRoleId("r1");
				payInfo.setRoleName("勇者");
				payInfo.setGrade("10");
				payInfo.setProductName("60钻石");
				WXCommPlatform.getInstance().showChargePage(ExampleGameActivity.this, payInfo, 600);
			}
		});
		addButton(layout, "悬浮窗", new View.OnClickListener() {
			public void onClick(View v) {
				WXCommPlatform.getInstance().onCreateToolBar(ExampleGameActivity.this, 1);
			}
		});
		addButton(layout, "注销", new View.OnClickListener() {
			public void onClick(View v) {
				WXCommPlatform.getInstance().onLogout(ExampleGameActivity.this);
			}
		});
		addButton(layout, "退出", new View.OnClickListener() {
			public void onClick(View v) {
				WXCommPlatform.getInstance().onExit(ExampleGameActivity.this);
			}
		});
		// output is created before initialize is called, because show appends to it and a callback
		// arriving while it was still null would throw.
		output = new TextView(this);
		layout.addView(output);
		setContentView(layout);

		//游戏在Play800申请的site、key、aid和支付appId；示例不配支付密钥
		DGCSetting setting = new DGCSetting();
		setting.setPlatformId("p8");
		setting.setGameName("demo_site");
		setting.setAppKey("demo_key#3001");
		setting.setCpName("A1001");
		setting.setAppId("");
		setting.setSecretkey("");
		setting.setServerId("1");
		WXCommPlatform.getInstance().initialize(this, setting, new WXCallBackListener() {
			public void OnInitializeListener(int code, String msg) {
				show("OnInitializeListener", code, msg);
			}

			public void OnLoginListener(int code, String msg, String jsoninfo, String gameplaySession, String playerID, String phone) {
				show("OnLoginListener", code, msg, jsoninfo, gameplaySession, playerID, phone);
			}

			public void OnPayProcessListener(int code, String msg, String orderID, String serverID, String extra, String errorMsg) {
				show("OnPayProcessListener", code, msg, orderID, serverID, extra, errorMsg);
			}

			public void OnLogoutListener(int code, String msg) {
				show("OnLogoutListener", code, msg);
			}

			public void OnSwitchingaccountListener(int code, String msg) {
				show("OnSwitchingaccountListener", code, msg);
			}

			public void OnSubmitUserInfoListener(int code, String msg) {
				show("OnSubmitUserInfoListener", code, msg);
			}

			public void OnShowDashboardListener(int code, String msg) {
				show("OnShowDashboardListener", code, msg);
			}

			public void OnOnKeyBackListener(int code, String msg) {
				show("OnOnKeyBackListener", code, msg);
			}

			public void OnExitListener(int code, String msg) {
				show("OnExitListener", code, msg);
				// Only this exit code closes the Activity; any other exit code leaves the game
				// running and just shows the callback.
				if (code == WX_Exit_OK_NoView) {
					finish();
				}
			}
		});
		WXCommPlatform.getInstance().onCreate(this);
	}

	/**
	 * Adds a button with the given label and click handler to the bottom of the vertical layout,
	 * so buttons appear in call order.
	 */
	private void addButton(LinearLayout layout, String text, View.OnClickListener onClick) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(onClick);
		layout.addView(button);
	}

	/**
	 * Joins callback name, code and values with single spaces; for example
	 * show("OnLogoutListener", 0, "ok") yields "OnLogoutListener 0 ok", and a null value appears
	 * as the text null.
	 */
	private void show(String callback, int code, String... values) {
		StringBuilder line = new StringBuilder(callback).append(' ').append(code);
		for (String value : values) {
			line.append(' ').append(value);
		}
		Log.i(TAG, line.toString());
		output.append(line + "\n");
	}

	@Override
	protected void onResume() {
		super.onResume();
		WXCommPlatform.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		WXCommPlatform.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		WXCommPlatform.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		WXCommPlatform.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WXCommPlatform.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WXCommPlatform.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WXCommPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back action of finishing the Activity does not run
		// here; the SDK's onKeyBack handles the key instead.
		WXCommPlatform.getInstance().onKeyBack(this);
	}

	/**
	 * Returns everything show has appended so far, one callback per line.
	 */
	public String getOutput() {
		return output.getText().toString();
	}
}
