/*
 * Account-registration dialog. onCreate, run from the base constructor, builds ThisDialog from the
 * play800_account_regist_small layout, looks up each widget by resource name and wires the
 * listeners. The register button checks that username and password are non-empty and free of CJK
 * ideographs, that the username has none of the listed punctuation, and that the agreement box is
 * ticked. It then sends the registration with handler and closes the dialog, and a REGISTFAIL
 * message on handler starts registration again through Play800SDKManage. The other links switch to
 * phone registration or login, or open the user agreement in Play800WebViewActivity.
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

public class AccountRegistUI extends Play800UIBase implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		View.OnFocusChangeListener {
	private EditText account_regist_username;
	private EditText account_regist_password;
	private CheckBox regist_choose;
	private TextView account_regist_phone;
	private Button regist_button;
	private TextView regist_has_account;
	private View play800_account_regist_user_bottom_view;
	private View play800_account_regist_password_bottom_view;
	private TextView play800_regist_user_agreement;
	public static final int REGISTFAIL = 2000;
	/**
	 * A field initializer, so it is assigned only after onCreate has already run in the base
	 * constructor; it is first used from onClick, by which time it is set.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGISTFAIL:
				Play800SDKManage.getManageInstance().AccountRegist();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate() 
	{
		initView();
		initEvent();
	}

	private void initEvent() {
		regist_choose.setOnCheckedChangeListener(this);
		account_regist_phone.setOnClickListener(this);
		regist_button.setOnClickListener(this);
		regist_has_account.setOnClickListener(this);
		// The agreement box starts ticked; onCheckedChanged is empty, so this has no other effect.
		regist_choose.setChecked(true);
		account_regist_username.setOnFocusChangeListener(this);
		account_regist_password.setOnFocusChangeListener(this);
		account_regist_password
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		play800_regist_user_agreement.setOnClickListener(this);

	}

	private void initView() {
		ThisDialog = getDialog(mContext, "play800_account_regist_small");

		account_regist_username = (EditText) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_account_regist_username"));

		account_regist_password = (EditText) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_account_regist_password"));

		regist_choose = (CheckBox) ThisDialog.findViewById(getResId(mContext,
				"id", "play800_regist_choose"));

		account_regist_phone = (TextView) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_account_regist_phone"));

		regist_button = (Button) ThisDialog.findViewById(getResId(mContext,
				"id", "play800_regist_button"));

		regist_has_account = (TextView) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_regist_has_account"));
		play800_account_regist_user_bottom_view = ThisDialog.findViewById(getResId(
				mContext, "id", "play800_account_regist_user_bottom_view"));
		play800_account_regist_password_bottom_view = ThisDialog.findViewById(getResId(
				mContext, "id", "play800_account_regist_password_bottom_view"));
		play800_regist_user_agreement = (TextView) ThisDialog.findViewById(getResId(
				mContext, "id", "play800_regist_user_agreement"));
		// Back reports a login failure with a null user and dismisses; returning false leaves the
		// key unconsumed, so the dialog's own back handling also runs.
		ThisDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					listener.LoginListener(
							Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_FAILURE,
							"登录失败，登录界面被关闭", null);
					ThisDialog.dismiss();
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == account_regist_phone.getId()) {
			// Each switch closes this dialog before the manager opens the next screen.
			dismiss();
			Play800SDKManage.getManageInstance().PhonetRegist();
		} else if (vid == regist_button.getId()) {

			String username = account_regist_username.getText().toString()
					.trim();
			String password = account_regist_password.getText().toString()
					.trim();

			// Values are trimmed first, so a field of only spaces counts as empty.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				Toast.makeText(
						mContext,
						getResId(mContext, "string",
								"play800_please_enter_phonenumber_password") ,
						Toast.LENGTH_LONG).show();
			} else {
				String regex = "[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
				// The common CJK ideograph range, tested on both username and password, so a
				// password like 密码123 is rejected.
				String reg = "[一-龥]";
				Pattern q = Pattern.compile(regex);
				Matcher usernameMatcherq = q.matcher(username);
				Pattern p = Pattern.compile(reg);
				Matcher usernameMatcher = p.matcher(username);
				Matcher passwordMacher = p.matcher(password);

				if (usernameMatcher.find() || passwordMacher.find()||usernameMatcherq.find()) {
					Toast.makeText(
							mContext,
							getResId(mContext, "string",
									"play800_user_pass_chinese"), Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!regist_choose.isChecked()) {

						Toast.makeText(
								mContext,
								getResId(mContext, "string",
										"play800_please_check_userule"),
										Toast.LENGTH_LONG).show();
					} else {
						// The dialog closes as soon as the request is sent, without waiting for
						// its outcome.
						Play800HTTP.getHTTPInstance().registSDK(username, password, handler);
						dismiss();

					}
				}
			}
		} else if (vid == regist_has_account.getId()) {
			dismiss();
			Play800SDKManage.getManageInstance().Login();
		} else if (vid == play800_regist_user_agreement.getId()) {
			// The agreement page URL carries Play800HTTP.getSignature() as its query string.
			Intent toWeb = new Intent(mContext, Play800WebViewActivity.class);
				toWeb.putExtra("url", "http://www.gamesdk.example/wapsdk/userprotocol?"
						+ Play800HTTP
						.getSignature());
			mContext.startActivity(toWeb);
		}
	}

	/**
	 * Left empty; the box's state is read directly in onClick.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		// Each field's underline turns green while focused and grey when focus leaves.
		if (v.getId() == account_regist_username.getId())
		{
			if(hasFocus)
			{
				play800_account_regist_user_bottom_view.setBackgroundColor(Color.rgb(11, 211, 138));
			}
			else 
			{
				play800_account_regist_user_bottom_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		}
		else if(v.getId() == account_regist_password.getId())
		{
			if(hasFocus)
			{
				play800_account_regist_password_bottom_view.setBackgroundColor(Color.rgb(11, 211, 138));
			}
			else 
			{
				play800_account_regist_password_bottom_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		}
	}

}
