/*
 * Shows a guest login dialog with a spinning circle and a countdown from 2, then reports success
 * with the account given to show. onCreate starts the countdown by sending the first message to
 * handler, which reposts itself every second. The switch-account button dismisses the dialog,
 * clears pending countdown messages and returns to the normal login flow.
 */
package com.jalralio.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800SDKManage;
import com.jalralio.sdk.common.Play800UIBase;
import com.jalralio.sdk.model.UserEntity;

/**
 * 手机游客登入
 */
public class PhoneGuestLogUI extends Play800UIBase implements View.OnClickListener {

	private TextView guest_loging_time;
	private TextView guest_loging_descript;
	private Button guest_loging_switch_account;
	private Handler handler;
	private ImageView play800_guest_loging_circle;
	/**
	 * Set by show and passed to the listener when the countdown ends. If it is null, the
	 * description text keeps its layout value.
	 */
	UserEntity entry;

	@Override
	protected void onCreate() {
		initView();
		initEvent();
		Message msg1 = Message.obtain();
		msg1.arg1 = 2;
		// What 0 marks countdown messages so removeMessages(0) can cancel them.
		msg1.what = 0;
		handler.sendMessage(msg1);

	}

	public void show(UserEntity entry) {
		super.show();
		this.entry = entry;
		if (entry != null) {
			guest_loging_descript.setText(entry.getAccount());
		}
	}

	private void initEvent() {
		guest_loging_switch_account.setOnClickListener(this);
		// A long press on the countdown shows the SDK version. Returning false leaves the long
		// click unconsumed.
		guest_loging_time.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(mContext, "SDK_VERSION:" + PLAY800_SDK_VERSION,Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	}

	private void initView() {
		ThisDialog = getDialog(mContext,
				"play800_phone_guest_loging");
		guest_loging_time = (TextView) ThisDialog.findViewById(getResId(mContext, "id",
				"play800_guest_loging_time"));
		guest_loging_descript = (TextView) ThisDialog.findViewById(getResId(mContext, "id",
				"play800_guest_loging_descript"));
		guest_loging_switch_account = (Button) ThisDialog.findViewById(getResId(mContext,
				"id", "play800_guest_loging_switch_account"));
		play800_guest_loging_circle = (ImageView) ThisDialog.findViewById(getResId(mContext,
				"id", "play800_guest_loging_circle"));

		Animation anim = AnimationUtils.loadAnimation(mContext,
				getResId(mContext, "anim", "login_rotae"));
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		play800_guest_loging_circle.startAnimation(anim);
		// counts down once per second, then reports the guest login as successful
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				guest_loging_time.setText(msg.arg1 + "");
				// The countdown shows 2, then 1 a second later, then 0 after another second, when
				// the dialog closes and success is reported. Message.obtain leaves what at 0, so
				// every reposted message is one that removeMessages(0) clears.
				if (msg.arg1 > 0) {
					Message msg1 = Message.obtain();
					msg1.arg1 = msg.arg1 - 1;
					handler.sendMessageDelayed(msg1, 1000);
				} else {
					dismiss();
					handler.removeMessages(0);
				    listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_SUCCESS, "登陆成功", entry);
				}

			}
		};
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Clearing the queued countdown keeps it from reporting success after the user has
		// switched accounts.
		handler.removeMessages(0);
		Play800SDKManage.getManageInstance().Login();
	}

}
