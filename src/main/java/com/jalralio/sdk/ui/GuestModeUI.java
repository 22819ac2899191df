/*
 * Shows the guest-mode dialog, which lets the player register an account, register with a phone,
 * or carry on as a guest. Each choice closes this dialog first and then hands off. The two
 * registration buttons go to Play800SDKManage, and continue asks Play800HTTP for the default
 * account. Pressing back reports a failed login through the listener and closes the dialog.
 */
package com.jalralio.sdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800SDKManage;
import com.jalralio.sdk.common.Play800UIBase;

/**
 * 游客模式界面
 */
public class GuestModeUI extends Play800UIBase implements View.OnClickListener {
	private Button guest_mode_account_regist_button,guest_mode_phone_regist_button;
	private TextView guest_mode_continue;
	
	@Override
	protected void onCreate() {
		initView();
		initEvent();
	}

	private void initEvent() {
		guest_mode_account_regist_button.setOnClickListener(this);
		guest_mode_phone_regist_button.setOnClickListener(this);
		guest_mode_continue.setOnClickListener(this);
		 
	}

	private void initView() {
		ThisDialog = getDialog(mContext, "play800_guest_mode_small");
		guest_mode_account_regist_button = (Button) ThisDialog.findViewById(getResId(mContext, "id", "play800_guest_mode_account_regist_button"));
		guest_mode_phone_regist_button = (Button) ThisDialog.findViewById(getResId(mContext, "id", "play800_guest_mode_phone_regist_button"));
		guest_mode_continue = (TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_guest_mode_continue"));
		// Reacts to the back key code whatever the key action is. It closes ThisDialog directly
		// rather than through dismiss(), and it returns false so the key event is not consumed.
		ThisDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) { 
					listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_FAILURE, "登录失败，登录界面被关闭", null);
					ThisDialog.dismiss();
				}
				return false;
			}
		});
		
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == guest_mode_account_regist_button.getId()) {
			dismiss();
			Play800SDKManage.getManageInstance().AccountRegist();
		}else if (v.getId() == guest_mode_phone_regist_button.getId()) {
			dismiss();
			Play800SDKManage.getManageInstance().PhonetRegist();
		}else if (v.getId() == guest_mode_continue.getId()) {
			dismiss();
			Play800HTTP.getHTTPInstance().defaultAccount();
		}
		
	}
}
