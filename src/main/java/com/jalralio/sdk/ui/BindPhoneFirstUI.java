/*
 * Phone-binding dialog that shows the logged-in account, sends an SMS code to an entered number
 * and submits the number and code for checking. handler drives the get-code button: a what 0
 * message with arg1 seconds left shows the countdown and reposts itself each second until the
 * count falls below zero. A what 1 message stops the countdown through resetToken, and handler is
 * also passed to sendMobileCode. Continue game skips binding and reports a temporary login
 * success.
 */
package com.jalralio.sdk.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800UIBase;
import com.jalralio.sdk.model.UserEntity;

public class BindPhoneFirstUI extends Play800UIBase implements View.OnClickListener,
		View.OnFocusChangeListener {
	private TextView bind_phone_account;
	private EditText play800_bind_phone_enter_number;
	private Button bind_phone_gettoken;
	private EditText bind_phone_enter_token;
	private Button bind_phone_next_step;
	private TextView bind_phone_continue_game;
	private View play800_bind_phone_enter_password_view;
	private View play800_bind_phone_enter_token_view;
	private Handler handler;

	@Override
	protected void onCreate() {
		// ThisDialog must exist before initview, which finds every widget inside it.
		ThisDialog = getDialog(mContext, "play800_bind_phone_first_small");
		initview();
		initEvent();
	}

	private void initEvent() {
		bind_phone_gettoken.setOnClickListener(this);
		bind_phone_next_step.setOnClickListener(this);
		bind_phone_continue_game.setOnClickListener(this);
		play800_bind_phone_enter_number.setOnFocusChangeListener(this);
		bind_phone_enter_token.setOnFocusChangeListener(this);

	}

	private void initview() {
		bind_phone_account = (TextView) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_bind_phone_account"));
		// With no logged-in user the account label keeps its layout text.
		UserEntity userEntity = getNowLoginUser();
		if (userEntity != null) {
			bind_phone_account.setText(userEntity.getAccount());
		}
		play800_bind_phone_enter_number = (EditText) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_bind_phone_enter_number"));
		bind_phone_gettoken = (Button) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_bind_phone_gettoken"));
		bind_phone_enter_token = (EditText) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_bind_phone_enter_token"));
		bind_phone_next_step = (Button) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_bind_phone_next_step"));
		bind_phone_continue_game = (TextView) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_bind_phone_continue_game"));
		play800_bind_phone_enter_password_view = ThisDialog.findViewById(getResId(
				mContext, "id", "play800_bind_phone_enter_password_view"));
		play800_bind_phone_enter_token_view = ThisDialog.findViewById(getResId(
				mContext, "id", "play800_bind_phone_enter_token_view"));
		// Built in initview, so it is ready before any click can reach sendMobileCode or the
		// countdown.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Trace: arg1 60 shows 60S and posts 59 one second later, down to 0S; the next
				// tick carries -1, restoring the label and making the button clickable again,
				// about 61 seconds after the click. Message.obtain() gives what 0, so each repost
				// lands in this case again.
				case 0:
					bind_phone_gettoken.setClickable(false);
					if (msg.arg1 >= 0) {
						bind_phone_gettoken.setText(msg.arg1 + "S");
						Message msg1 = Message.obtain();
						msg1.arg1 = msg.arg1 - 1;
						handler.sendMessageDelayed(msg1, 1000);
					} else {
						bind_phone_gettoken.setText(getResId(
								mContext, "string", "play800_get_token"));
						bind_phone_gettoken.setClickable(true);
					}

					break;
				case 1:
					resetToken();
					break;
				default:
					break;
				}

			}
		};
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == bind_phone_gettoken.getId()) {
			String phonenumber = play800_bind_phone_enter_number.getText().toString()
					.trim();
			if (TextUtils.isEmpty(phonenumber)) {
				Toast.makeText(mContext,
						getResId(mContext, "string",
								"play800_please_enter_phonenumber"),
								Toast.LENGTH_LONG).show();
			} else if (phonenumber.length() != 11) {
				Toast.makeText(
						mContext,
						getResId(mContext, "string",
								"play800_please_enter_legal_phonenumber"),
								Toast.LENGTH_LONG).show();
			} else {
				// The countdown starts right after the request is issued, without waiting for a
				// reply.
				Play800HTTP.getHTTPInstance().sendMobileCode(phonenumber, handler);
				Message msg1 = Message.obtain();
				msg1.arg1 = 60;
				msg1.what = 0;
				handler.sendMessage(msg1);
			}

		} else if (vid == bind_phone_next_step.getId()) {
			String phonenumber = play800_bind_phone_enter_number.getText().toString()
					.trim();
			String token = bind_phone_enter_token.getText().toString().trim();
			if (TextUtils.isEmpty(phonenumber) || TextUtils.isEmpty(token)) {
				Toast.makeText(mContext,
						getResId(mContext, "string",
								"play800_please_enter_phonenumber_token"),
						Toast.LENGTH_LONG).show();
			} else {
				// The dialog closes before the code check is made.
				dismiss();
				Play800HTTP.getHTTPInstance().checkBindTelCode(phonenumber, token, "", 1);
			}
		} else if (vid == bind_phone_continue_game.getId()) {
			// Reports success with the current user without binding a phone.
			dismiss();
			// 临时登陆成功
			listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_SUCCESS,
					"临时登陆成功", getNowLoginUser());
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		// Focus on the number field colours play800_bind_phone_enter_password_view and focus on
		// the code field colours play800_bind_phone_enter_token_view: green while focused, grey
		// otherwise.
		if (v.getId() == play800_bind_phone_enter_number.getId()) 
		{
			if (hasFocus) 
			{
				play800_bind_phone_enter_password_view.setBackgroundColor(Color.rgb(11, 211, 138));
			} 
			else 
			{
				play800_bind_phone_enter_password_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		} 
		else if (v.getId() == bind_phone_enter_token.getId()) 
		{
			if (hasFocus) 
			{
				play800_bind_phone_enter_token_view.setBackgroundColor(Color.rgb(11, 211, 138));
			} 
			else
			{
				play800_bind_phone_enter_token_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		}
	}

	/**
	 * removeMessages(0) cancels every pending countdown tick first; without it a queued tick would
	 * keep updating the label and disable the button again.
	 */
	public void resetToken() {
		handler.removeMessages(0);
		bind_phone_gettoken.setClickable(true);
		bind_phone_gettoken.setText(getResId(mContext, "string",
				"play800_get_token"));
	}

}
