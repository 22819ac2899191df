/*
 * Runs the phone-number registration dialog. initView loads the dialog layout and finds its
 * widgets, and initEvent then makes this object their click, checked-change and focus listener.
 * Tapping the get-code button checks the number, asks Play800HTTP to send a code and starts a
 * 60-second countdown. The Handler drives that countdown, and a message with what 1 stops it
 * early. The register button checks the agreement box, the password and the three fields, then
 * closes the dialog and passes number, code and password to checkBindTelCode.
 */
package com.jalralio.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralio.sdk.Play800WebViewActivity;
import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800SDKManage;
import com.jalralio.sdk.common.Play800UIBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 在Play800便捷注册页面输入手机号
 *
 */
public class PhoneRegistUI extends Play800UIBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener{
	private Button phone_regist_gettoken, phone_regist_regist_right;
	private TextView phone_regist_account, phone_regist_userule_text;
	
	/**
	 * These are the separator views under the inputs, and onFocusChange recolours them. Focus on
	 * the phone field recolours the view beside the get-code button.
	 */
	private View play800_phone_regist_enter_password_view, play800_phone_regist_enter_token_view, play800_phone_regist_gettoken_view;

	private EditText phone_regist_enter_phonenumber, phone_regist_enter_token, phone_regist_enter_password;
	private CheckBox phone_regist_userule;
	/**
	 * Posts to the thread that created this UI. It carries the countdown ticks and is also handed
	 * to sendMobileCode.
	 */
	private Handler handler;
	
	/**
	 * Mirrors the agreement checkbox through onCheckedChanged, and registration is refused while
	 * it is false.
	 */
	private boolean isChecked = true; // 默认为选中状态

	@Override
	protected void onCreate() {
		// Must run before initEvent, which uses the widgets found here.
		initView();
		initEvent();
	}

	private void initEvent() {
		phone_regist_gettoken.setOnClickListener(this);
		phone_regist_userule.setOnCheckedChangeListener(this);
		phone_regist_userule.setOnClickListener(this);
		phone_regist_account.setOnClickListener(this);
		phone_regist_regist_right.setOnClickListener(this);
		phone_regist_enter_phonenumber.setOnFocusChangeListener(this);
		phone_regist_enter_token.setOnFocusChangeListener(this);
		phone_regist_enter_password.setOnFocusChangeListener(this);
		phone_regist_userule_text.setOnClickListener(this);
		// Masks the password while it is typed.
		phone_regist_enter_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	private void initView() {
		ThisDialog = getDialog(mContext, "play800_phone_regist_small");
		phone_regist_gettoken = (Button) ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_gettoken"));
		
		phone_regist_userule = (CheckBox) ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_userule"));
		phone_regist_account = (TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_account"));
		phone_regist_regist_right = (Button) ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_regist_right"));
		phone_regist_userule_text = (TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_userule_text"));
		
		phone_regist_enter_phonenumber = (EditText) ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_enter_phonenumber"));
		phone_regist_enter_token = (EditText) ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_enter_token"));
		phone_regist_enter_password = (EditText) ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_enter_password"));
		
		play800_phone_regist_enter_password_view = ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_enter_password_view"));
		play800_phone_regist_enter_token_view = ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_enter_token_view"));
		play800_phone_regist_gettoken_view = ThisDialog.findViewById(getResId(mContext, "id", "play800_phone_regist_gettoken_view"));
		
		ThisDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Reports the closing as a login failure before dismissing, so the listener learns
				// the dialog ended without a login. Returning false leaves the key event
				// unconsumed.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_FAILURE, "登录失败，登录界面被关闭", null);
					ThisDialog.dismiss();
				}
				return false;
			}
		});
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Each tick shows the remaining seconds and queues the next tick one second
					// later. The next message keeps what 0 because Message.obtain starts it at
					// zero. From 60 the button reads 60S, 59S and so on down to 1S. The tick with
					// arg1 0 then restores the label and enables the button about 60 seconds after
					// the tap.
					phone_regist_gettoken.setClickable(false);
					if(msg.arg1 > 0){
						phone_regist_gettoken.setText((msg.arg1) + "S");
						Message msg1 = Message.obtain();
						msg1.arg1 = msg.arg1 - 1;
						handler.sendMessageDelayed(msg1, 1000);
					}else{
						phone_regist_gettoken.setText(getResId(mContext, "string", "play800_get_token"));
						// Drops any tick still queued, so a stale countdown cannot overwrite the
						// restored label.
						handler.removeMessages(0);
						phone_regist_gettoken.setClickable(true);
					}
					break;
				// Stops the countdown early and enables the button again.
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
		if(v.getId() == phone_regist_gettoken.getId()){
			String phonenumber = phone_regist_enter_phonenumber.getText().toString().trim();
			if(TextUtils.isEmpty(phonenumber)){
				Toast.makeText(mContext, getResId(mContext, "string", "play800_please_enter_phonenumber"), Toast.LENGTH_LONG).show();
			}else if(phonenumber.length() != 11){
				Toast.makeText(mContext, getResId(mContext, "string", "play800_please_enter_legal_phonenumber"), Toast.LENGTH_LONG).show();
			}else{
				//获取验证码，并启动60秒倒计时
				Play800HTTP.getHTTPInstance().sendMobileCode(phonenumber, handler);
				// The first tick is sent at once with 60, so the button stops being clickable
				// right away.
				Message msg1 = Message.obtain();
				msg1.arg1 = 60;
				msg1.what = 0;
				handler.sendMessage(msg1);
			}
			 
		}else if(v.getId() == phone_regist_account.getId()){
			//切换账号注册
			dismiss();
			Play800SDKManage.getManageInstance().AccountRegist();
		}else if(v.getId() == phone_regist_regist_right.getId()){
			String phonenumber = phone_regist_enter_phonenumber.getText().toString().trim();
			String token = phone_regist_enter_token.getText().toString().trim();
			String password = phone_regist_enter_password.getText().toString().trim();
			// The checks run in a fixed order: agreement, then Chinese characters in the password,
			// then empty fields. Only the first failure is shown.
			if(!isChecked){
				Toast.makeText(mContext, getResId(mContext, "string", "play800_please_check_userule"), Toast.LENGTH_LONG).show();
			}else{
				//验证密码中不能包含中文
				Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
				// The range covers the CJK Unified Ideographs block, and find() rejects the
				// password if any one character falls inside it.
				Matcher passwordMacher = p.matcher(password);
				if(passwordMacher.find()){
					Toast.makeText(mContext, "密码不能包含中文", Toast.LENGTH_LONG).show();
				}else{
					// An empty password gets past the previous check, so empty fields of all three
					// kinds are caught here.
					if(TextUtils.isEmpty(phonenumber) || TextUtils.isEmpty(token) || TextUtils.isEmpty(password)){
						Toast.makeText(mContext, getResId(mContext, "string", "play800_please_enter_phonenumber_password_token"), Toast.LENGTH_LONG).show();
					}else{
						
						//注册
						dismiss();
						// The dialog is dismissed before the request starts, and nothing here
						// waits for its result.
						Play800HTTP.getHTTPInstance().checkBindTelCode(phonenumber, token, password, 0);
					}
				}
			}
			
			
		}else if(v.getId() == phone_regist_userule.getId()){
			
		}else if(v.getId() == phone_regist_userule_text.getId()){
			//弹出用户规则
			Intent intent = new Intent(mContext, Play800WebViewActivity.class);
			// Opens the user agreement page in Play800WebViewActivity, with the signature from
			// Play800HTTP appended as the query string.
			intent.putExtra("url", "https://www.sdk-portal.example/wapsdk/userprotocol?" + Play800HTTP.getSignature());
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores the latest checked state for the register button's check. The click branch for
		// the checkbox itself does nothing.
		this.isChecked = isChecked;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(v.getId() == phone_regist_enter_password.getId()){
			if(hasFocus){
				// A focused field gets a green separator (11, 211, 138) and an unfocused one a
				// grey separator (218, 218, 218).
				play800_phone_regist_enter_password_view.setBackgroundColor(Color.rgb(11, 211, 138));
			}else{
				play800_phone_regist_enter_password_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		}else if(v.getId() == phone_regist_enter_token.getId()){
			if(hasFocus){
				play800_phone_regist_enter_token_view.setBackgroundColor(Color.rgb(11, 211, 138));
			}else{
				play800_phone_regist_enter_token_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		}else if(v.getId() == phone_regist_enter_phonenumber.getId()){
			if(hasFocus){
				play800_phone_regist_gettoken_view.setBackgroundColor(Color.rgb(11, 211, 138));
			}else{
				play800_phone_regist_gettoken_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		}
	
	}
	/**
	 * The handler's what 1 case also calls this. It removes pending ticks before restoring the
	 * label, so a call mid-countdown ends that countdown.
	 */
	public void resetToken(){
		handler.removeMessages(0);
		phone_regist_gettoken.setClickable(true);
		phone_regist_gettoken.setText(getResId(mContext, "string", "play800_get_token"));
	}
	
}
