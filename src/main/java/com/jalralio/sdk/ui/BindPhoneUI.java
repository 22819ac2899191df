/*
 * Shows a small dialog that asks the logged-in user for a password to bind a phone number.
 * onCreate builds the dialog, looks up its views and then wires the listeners. show(number) keeps
 * the number both for display and for the bind request. The next-step button sends the number and
 * the trimmed password to Play800HTTP.binduser and closes the dialog, while the continue text only
 * closes it.
 */
package com.jalralio.sdk.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800UIBase;
import com.jalralio.sdk.model.UserEntity;

/**
 * 小窗口绑定手机
 */
public class BindPhoneUI extends Play800UIBase implements View.OnClickListener,View.OnFocusChangeListener{
	
	private TextView bind_phone_account,bind_phone_number,
	bind_phone_continue_game;
	private Button bind_phone_next_step;
	private EditText bind_phone_enter_password;
	private View play800_bind_phone_enter_password_view; 
	
	/**
	 * Phone number passed to show(). It is sent unchanged to binduser on the next step, but it is
	 * only put on screen when it is not null.
	 */
	private String number;

	@Override
	protected void onCreate() {
		ThisDialog = getDialog(mContext, "play800_bind_phone_small");
		initview();
		initEvent();
	}
	
	public void show(String number) {
		super.show();
		this.number = number;
		if (number!=null) {
			bind_phone_number.setText(number);
		}
	}

	private void initEvent() {
		bind_phone_next_step.setOnClickListener(this);
		bind_phone_continue_game .setOnClickListener(this);
		bind_phone_enter_password.setOnFocusChangeListener(this);
		// Masks the typed password. The focus listener recolours only the separate underline view,
		// not the field itself.
		bind_phone_enter_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	private void initview() {
		bind_phone_account = (TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_bind_phone_account"));
		bind_phone_enter_password = (EditText) ThisDialog.findViewById(getResId(mContext, "id", "play800_bind_phone_enter_password"));
		// The account label is filled once, when the views are looked up, so it shows whoever was
		// logged in when onCreate ran. With no user it keeps the layout's own text.
		UserEntity userEntity = getNowLoginUser();
		if (userEntity!=null) {
			bind_phone_account.setText(userEntity.getAccount());
		} 
		bind_phone_number = (TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_bind_phone_number"));
		bind_phone_next_step = (Button) ThisDialog.findViewById(getResId(mContext, "id", "play800_bind_phone_next_step"));
		bind_phone_continue_game = (TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_bind_phone_continue_game"));
		play800_bind_phone_enter_password_view = ThisDialog.findViewById(getResId(mContext, "id",
				"play800_bind_phone_enter_password_view"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == bind_phone_next_step.getId()) {
			// Trimmed, so input of only spaces counts as empty: the dialog stays open with a toast
			// and no request is sent.
			String password_ = bind_phone_enter_password.getText().toString().trim();
			if (TextUtils.isEmpty(password_)) {
				//弹出没有输入密码
				Toast.makeText(mContext, getResId(mContext, "string", "play800_bind_phone_enter_password"), Toast.LENGTH_LONG).show();
				return;
			}
			dismiss();
			Play800HTTP.getHTTPInstance().binduser(number,password_);
		}else if (id == bind_phone_continue_game.getId()) {
			dismiss();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == bind_phone_enter_password.getId()) {
			if (hasFocus) {
				// Colours the underline green while the password field has focus and grey
				// otherwise.
				play800_bind_phone_enter_password_view.setBackgroundColor(Color.rgb(11, 211, 138));
			}else {
				play800_bind_phone_enter_password_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		}
	}

}
