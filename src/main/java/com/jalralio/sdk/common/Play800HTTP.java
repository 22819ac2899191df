/*
 * Sends the SDK's account, phone, payment and config requests as signed GET calls and turns each
 * reply into screens or callbacks. Each request method builds a Bundle of parameters and hands it
 * to sendGet, which appends the pairs from getSignature and from splice to the URL. sendGet
 * unwraps the reply and gives the callback either the data object as JSON text or an empty string.
 * The callbacks parse that text with Gson or JSONObject, store users through Play800DB, and report
 * through the inherited listener, a caller's Handler or a Play800SDKManage screen. mContext,
 * mInitinfo and listener come from Play800Context; while mInitinfo is unset, the signature pairs
 * are left out of every URL.
 */
package com.jalralio.sdk.common;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalralio.sdk.model.DialogData;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.ui.AccountRegistUI;
import com.jalralio.sdk.ui.LoginUI;
import com.jalralio.sdk.utils.Play800LogUtil;
import com.jalralio.sdk.utils.Play800MD5;
import com.jalralio.sdk.view.Play800ProgressDialog;
import com.jalralio.sign.Play800Sign;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Play800HTTP extends Play800Context {
	/**
	 * Lazily created singleton; getHTTPInstance builds it on first use while holding the class
	 * lock.
	 */
	private static Play800HTTP play800http;
	/**
	 * Set only by sendMobileCode; sendGet posts message 1 to it when a reply carries errorcode
	 * 2103, so it must be set before such a reply can arrive.
	 */
	private Handler handler;
    private UserEntity user;
	static final String TAG = "Play800HTTP";

	/**
	 * Hides the base class's static getInstance, so Play800HTTP.getInstance() returns this
	 * singleton while Play800Context.getInstance() still resolves to the base's own method.
	 */
	public static Play800Context getInstance()
	{
		return getHTTPInstance();
	}

	/**
	 * Private so that getHTTPInstance is the only way to get an instance.
	 */
	private Play800HTTP() {

	}

	public static Play800HTTP getHTTPInstance() {
		if (play800http == null) {
			synchronized (Play800HTTP.class) {
				if (play800http == null) {
					play800http = new Play800HTTP();
				}
			}
		}
		return play800http;
	}

	/**
	 * Receives the unwrapped data object as JSON text, or an empty string when the request or its
	 * reply failed.
	 */
	interface Play800HTTPCallBackListener {
		void result(String result);
	}

	/**
	 * Sends one GET and always calls CallBack exactly once, on failure as well as on success; the
	 * context parameter is not read, and toasts use mContext.
	 */
	protected void sendGet(Context context, String url, Bundle bundle,
			final Play800HTTPCallBackListener CallBack) {
		HttpUtils http = new HttpUtils();

		// An expiry of 0 keeps xUtils from answering a repeated GET for the same URL from its
		// cache.
		http.configDefaultHttpCacheExpiry(0);
		http.configUserAgent("Sample SDK HTTP Client 2.0");

		// Both parts start every pair with "&"; for example url "U" with signature pairs and a
		// bundle holding mobile "1 2" gives "U&site=..&aid=..&sign=..&time=..&mobile=1+2", with
		// pair order set by each Bundle's key set.
		String URLLink = url + getSignature() + splice(bundle);
		Log.e(TAG, url);
		http.send(HttpRequest.HttpMethod.GET, URLLink, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failures reach the caller as an empty string, the same value as a
				// rejected or unreadable reply.
				CallBack.result("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int resu;
				String result = "";
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// The envelope holds "result" and "data"; only result 0 is treated as success,
					// and its data object becomes the callback's text.
					resu = object.getInt("result");
					if (resu == 0) {
						result = object.getJSONObject("data").toString();
					} else {
						String msg = object.getJSONObject("data").getString(
								"msg");
						int errorCode = object.getJSONObject("data").getInt("errorcode");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
						Log.e(TAG, responseInfo.result);
						// This code is checked only after the message has been shown to the user.
						if (errorCode == 2103) {
							handler.sendEmptyMessageDelayed(1, 1000);
						} 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CallBack.result(result);
			}
		});
	}

	/*
	 * 获取签名
	 */
	public static String getSignature() {
		// Builds the site, aid, sign and time pairs from mInitinfo, with sign computed by
		// Play800Sign from site, key and time.
		String time, site, aid, sign;
		Bundle bundle = null;
		if (mInitinfo != null) // 初始化是否完成
		{
			// Time is whole seconds; 12345678 ms gives "12345".
			time = (System.currentTimeMillis() / 1000) + "";
			site = mInitinfo.getSite();
			// Removes every "A" in the aid, so "A12A" becomes "12".
			aid = mInitinfo.getAid().replace("A", "");

			sign = Play800Sign.getSign(mInitinfo.getSite(), mInitinfo.getKey(),
					time);
			bundle = new Bundle();
			bundle.putString("site", site);
			bundle.putString("aid", aid);
			bundle.putString("sign", sign);
			bundle.putString("time", time);
		}
		// With no init info the bundle stays null and splice returns "", so requests go out
		// unsigned.
		return splice(bundle);
	}

	/**
	 * 老接口的数字签名
	 */
	public static String getOldSignature() {
		// Same pairs as getSignature, but sign is the lower-case MD5 of site, time and key joined
		// in that order.
		String time, site, aid, sign;
		Bundle bundle = null;
		if (mInitinfo != null) // 初始化是否完成
		{
			time = (System.currentTimeMillis() / 1000) + "";
			site = mInitinfo.getSite();
			aid = mInitinfo.getAid().replace("A", "");
			// For site "s", time "10" and key "k" the hashed text is "s10k".
			String s = site + time + mInitinfo.getKey();
			sign = Play800MD5.toMD5(s).toLowerCase();
			bundle = new Bundle();
			bundle.putString("site", site);
			bundle.putString("aid", aid);
			bundle.putString("sign", sign);
			bundle.putString("time", time);
		}
		return splice(bundle);
	}

	/*
	 * 拼接请求网络请求的字符串
	 */
	public static String splice(Bundle bundle) {
		// Turns a Bundle into "&key=value" pairs for a query string; a null bundle gives "".
		String key;
		Object value;
		String urlString = "";
		if (bundle != null) {
			Set<String> keySet = bundle.keySet();
			for (Iterator<String> it = keySet.iterator(); it.hasNext();) {

				key = it.next();
				value = bundle.get(key);
				// Any value is turned into text first, so a null value is sent as "null"; the
				// one-argument encode uses the platform default charset and turns spaces into "+".
				value = URLEncoder.encode(value + "");
				urlString += "&" + key + "=" + value;
			}
		}
		return urlString;
	}

	/**
	 * Sends device identifiers to the activation endpoint while a progress dialog is shown.
	 */
	public void initSDK() {
		final Play800ProgressDialog pd = new Play800ProgressDialog();
		pd.show(mContext, "初始化中...");
		Bundle bundle = new Bundle();
		bundle.putString("mac", Play800DeviceInfo.getMacAddress(mContext));
		bundle.putString("adid", new Play800DeviceInfo().new DeviceUuidFactory(
				mContext).getDeviceUuid().toString());
		bundle.putString("device", Play800DeviceInfo.getModel());
		bundle.putString("openudid",Play800DeviceInfo.getImei(mContext));
		sendGet(mContext, URLHOST + URLACTIVATE, bundle,
				new Play800HTTPCallBackListener() {

					@Override
					public void result(String result) {
						try {
							// Dismissal can throw if the dialog's window is already gone, so it is
							// wrapped and the callback still reaches the listener.
							pd.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					  // The listener is told initialisation succeeded whatever the reply was,
					  // including an empty one.
					  listener.InitListener(Play800CallBackListener.Play800CallBackEnum.WX_INITIALIZE_SUCCESS, "初始化成功");

					}
				});

	}

	/**
	 * Registers an account, stores the returned user and then logs it in by its stored session.
	 */
	public void registSDK(final String account, final String password,
			final Handler handler) {
		final Play800ProgressDialog pd = new Play800ProgressDialog();
		pd.show(mContext, "注册中...");
		Bundle bundle = new Bundle();
		bundle.putString("account", account);
		bundle.putString("password", password);
		bundle.putString("udid", Play800DeviceInfo.getImei(mContext));
		bundle.putString("mac", Play800DeviceInfo.getMacAddress(mContext));
		bundle.putString("adid", new Play800DeviceInfo().new DeviceUuidFactory(
				mContext).getDeviceUuid().toString());
		sendGet(mContext, URLHOST + URLREGIST, bundle,
				new Play800HTTPCallBackListener() {
					@Override
					public void result(String result) {
						Message msg = Message.obtain();
						try {
							pd.dismiss();
							Gson gson = new Gson();
							// Gson returns null for an empty string, so any failed request from
							// sendGet ends in REGISTFAIL.
							UserEntity userentry = gson.fromJson(result,
									UserEntity.class);
							if (userentry != null) {
								Play800DB.getDBInstance().addUser(userentry);
								// Passing type 0 sends a successful session login to the
								// phone-guest screen, so the null handler is not used on that
								// path.
								loginSessionidSDK(userentry.getUid(), 0, null); // 注册成功后用sessionid登入
							} else {
								msg.what = AccountRegistUI.REGISTFAIL;
								handler.sendMessage(msg);
							}

						} catch (JsonSyntaxException e) {
							msg.what = AccountRegistUI.REGISTFAIL;
							handler.sendMessage(msg);
						}

					}
				});

	}

	/**
	 * Only stores the handler for sendGet's errorcode 2103 case; the reply body is ignored.
	 */
	public void sendMobileCode(String mobile, Handler handler) {
		this.handler = handler;
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		sendGet(mContext, URLHOST + URLSENDMOBILECODE,
				bundle, new Play800HTTPCallBackListener() {

					@Override
					public void result(String result) {
					}
				});
	}

	/**
	 * Logs in with account and password and stores the returned user whether or not it is reported
	 * as logged in.
	 */
	public void loginSDK(final String account, final String password,
			final Handler handler) {
		final Play800ProgressDialog pd = new Play800ProgressDialog();
		pd.show(mContext, "登录中...");
		Bundle bundle = new Bundle();
		bundle.putString("account", account);
		bundle.putString("password", password);
		bundle.putString("adid", new Play800DeviceInfo().new DeviceUuidFactory(
				mContext).getDeviceUuid().toString());
		sendGet(mContext, URLHOST + URLLOGIN, bundle,
				new Play800HTTPCallBackListener() {

					@Override
					public void result(String result) {
						Message msg = Message.obtain();
						try {
							pd.dismiss();

							Gson gson = new Gson();
							UserEntity userentry = gson.fromJson(result,
									UserEntity.class);
							if (userentry != null) {
								Play800DB.getDBInstance().addUser(userentry);
								// A user whose istemp is "3" gets the first phone-binding screen
								// instead of a success callback and message.
								if (!"3".equals(userentry.getIstemp())) {
									listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_SUCCESS,
											"登陆成功", userentry);
									msg.what = LoginUI.LOGINSEUUESS;
									handler.sendMessage(msg);
								} else {
									Play800SDKManage.getManageInstance()
											.BindPhoneFirst();
								}
							} else {
								msg.what = LoginUI.LOGINFAIL;
								handler.sendMessage(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Logs in again using the session id and account saved for uid, sending them to the same
	 * endpoint as loginSDK.
	 */
	public void loginSessionidSDK(final String uid, final int type,
			final Handler handler) {
		final Play800ProgressDialog pd = new Play800ProgressDialog();
		pd.show(mContext, "登录中...");
		UserEntity user = Play800DB.getDBInstance().SearchUser(uid);
		// If no stored user matches uid, no request is sent.
		if (user != null) {
			Bundle bundle = new Bundle();
			bundle.putString("uid", uid);
			bundle.putString("sessionid", user.getSessionid());
			bundle.putString("account", user.getAccount());
			bundle.putString("adid", new Play800DeviceInfo().new DeviceUuidFactory(
					mContext).getDeviceUuid().toString());
			sendGet(mContext, URLHOST + URLLOGIN, bundle,
					new Play800HTTPCallBackListener() {

						@Override
						public void result(String result) {
							Message msg = Message.obtain();
							try {
								pd.dismiss();
								// An empty result opens the login screen, then parsing goes on:
								// Gson yields null and the LOGINFAIL branch runs.
								if("".equals(result)){
									Play800SDKManage.getManageInstance().Login();
								}
								Gson gson = new Gson();
								UserEntity userentry = gson.fromJson(result,
										UserEntity.class);
								if (userentry != null) {
									Play800DB.getDBInstance()
											.addUser(userentry);
									if (!"3".equals(userentry.getIstemp())) {
										// Type 0 shows the phone-guest screen with the user; any
										// other type reports success to the listener and the
										// handler.
										if (type == 0) {
											Play800SDKManage
													.getManageInstance()
													.PhoneGuestLog(userentry);
										} else {
											listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_SUCCESS,
											"登陆成功",
											userentry);
											msg.what = LoginUI.LOGINSEUUESS;
											handler.sendMessage(msg);
										}
									} else {
										Play800SDKManage.getManageInstance()
												.BindPhoneFirst();
									}
								} else {
									msg.what = LoginUI.LOGINFAIL;
									handler.sendMessage(msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		}
	}

	/**
	 * Logs in by mobile number and verification code, then reports success with the returned user.
	 */
	public void mobileLogin(final String mobile, final String code,
			final String password) {
		final Play800ProgressDialog pd = new Play800ProgressDialog();
		pd.show(mContext, "注册中...");
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("code", code);
		bundle.putString("password", password);
		bundle.putString("mac", Play800DeviceInfo.getMacAddress(mContext));
		bundle.putString("adid", new Play800DeviceInfo().new DeviceUuidFactory(
				mContext).getDeviceUuid().toString());
		bundle.putString("openudid",Play800DeviceInfo.getImei(mContext));
		sendGet(mContext, URLHOST + URLMOBILELOGIN,
				bundle, new Play800HTTPCallBackListener() {
					@Override
					public void result(String result) {
						try {
							pd.dismiss();
							Gson gson = new Gson();
							UserEntity userEntity = gson.fromJson(result,
									UserEntity.class);
							// Only account, istemp, session id, session time and uid are copied
							// into the stored entity.
							UserEntity user = new UserEntity();
							user.setAccount(userEntity.getAccount());
							user.setIstemp(userEntity.getIstemp());
							user.setSessionid(userEntity.getSessionid());
							user.setSessiontime(userEntity.getSessiontime());
							user.setUid(userEntity.getUid());
							Play800DB.getDBInstance().addUser(user);
							listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_SUCCESS,
							"手机登录成功",
							user);
						} catch (Exception e) {
							// An empty or unreadable reply makes userEntity null, the copy throws,
							// and the phone registration screen is reopened.
							Play800SDKManage.getManageInstance().PhonetRegist();
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Checks a phone code, then goes on to mobile login (type 0) or phone binding (type 1);
	 * password is used only for type 0.
	 */
	public void checkBindTelCode(final String mobile, final String code,
			final String password, final int type) {
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("code", code);
		sendGet(mContext, URLHOST + URLCHECKBINDTELCODE,
				bundle, new Play800HTTPCallBackListener() {

					@Override
					public void result(String result) {
						try {
							JSONObject object = new JSONObject(result);
							int status = object.getInt("status");
							// Status 1 means the code was accepted; types other than 0 and 1 do
							// nothing here.
							if (1 == status) {
								switch (type) {
								case 0:
									mobileLogin(mobile, code, password);
									break;
								case 1:
									Play800SDKManage.getManageInstance().BindPhone(
											mobile);
									break;
								}

							} else {
								Toast.makeText(mContext, "验证码输入错误",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// new JSONObject("") throws, so any failed request lands here and
							// reopens the screen the type came from.
							switch (type) {
							case 0:
								Play800SDKManage.getManageInstance().PhonetRegist();
								break;
							case 1:
								Play800SDKManage.getManageInstance()
										.BindPhoneFirst();
								break;
							}

							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Binds a phone number to the current login user, whom getNowLoginUser must return, then
	 * reports a logout followed by a login as the bound user.
	 */
	public void binduser(final String mobile, final String password) {
		final Play800ProgressDialog pd = new Play800ProgressDialog();
		pd.show(mContext, "绑定中...");
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("password", password);
		bundle.putString("uid", getNowLoginUser().getUid());
		bundle.putString("mac", Play800DeviceInfo.getMacAddress(mContext));
		bundle.putString("adid", new Play800DeviceInfo().new DeviceUuidFactory(
				mContext).getDeviceUuid().toString());
		bundle.putString("openudid",Play800DeviceInfo.getImei(mContext));
		sendGet(mContext, URLHOST + URLBINDUSER, bundle,
				new Play800HTTPCallBackListener() {

					@Override
					public void result(String result) {
						try {
							pd.dismiss();
							Gson gson = new Gson();
							UserEntity userEntity = gson.fromJson(result,
									UserEntity.class);
							final UserEntity user = new UserEntity();
							user.setAccount(userEntity.getAccount());
							user.setIstemp(userEntity.getIstemp());
							user.setSessionid(userEntity.getSessionid());
							user.setSessiontime(userEntity.getSessiontime());
							user.setUid(userEntity.getUid());
							Play800DB.getDBInstance().addUser(user);
							// Logout is reported first; the login callback comes 1500 ms later on
							// the looper of the thread running this callback, since new Handler()
							// binds to it.
							listener.LogoutListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGOUT_SUCCESS, "注销成功");
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_SUCCESS,
									"手机绑定成功",
									user);
								}
							}, 1500);
						} catch (Exception e) {
							Play800SDKManage.getManageInstance().BindPhone(mobile);
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Creates or fetches a guest account for this device and reports it as logged in.
	 */
	public void defaultAccount() {
		final Play800ProgressDialog pd = new Play800ProgressDialog();
		pd.show(mContext, "登录中...");
		Bundle bundle = new Bundle();
		// splice turns this null into the text "null", so the request carries sid=null.
		bundle.putString("sid", null);
		bundle.putString("mac", Play800DeviceInfo.getMacAddress(mContext));
		bundle.putString("adid", new Play800DeviceInfo().new DeviceUuidFactory(
				mContext).getDeviceUuid().toString());
		bundle.putString("openudid",Play800DeviceInfo.getImei(mContext));
		sendGet(mContext, URLHOST + URLDEFAULTTACCOUNT,
				bundle, new Play800HTTPCallBackListener() {

					@Override
					public void result(String result) {
						try {
							pd.dismiss();
							Gson gson = new Gson();
							UserEntity userEntity = gson.fromJson(result,
									UserEntity.class);
							UserEntity user = new UserEntity();
							user.setAccount(userEntity.getAccount());
							user.setIstemp(userEntity.getIstemp());
							user.setSessionid(userEntity.getSessionid());
							user.setSessiontime(userEntity.getSessiontime());
							user.setUid(userEntity.getUid());
							// Unlike the other copies, the guest's password is kept so it can be
							// stored.
							user.setPassword(userEntity.getPassword());
							Play800DB.getDBInstance().addUser(user);
							listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_SUCCESS,
							"游客登陆成功",
							user);
						} catch (Exception e) {
							// A failed or unreadable reply reports login failure with a null user.
							listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_FAILURE, "游客登陆失败", null);
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Asks the server for a payment order and sends the handler what 0 with the order id in obj,
	 * or what 1 on any failure.
	 */
	public void getPayOrder(final PayInfo info, final Handler handler) {

		final Play800ProgressDialog pd = new Play800ProgressDialog();
		pd.show(mContext, "创建订单中...");
		Bundle bundle = new Bundle();
		// OS name and release are joined with no separator.
		bundle.putString("version", Play800DeviceInfo.getOS() + Build.VERSION.RELEASE);
		bundle.putString("uid", getNowLoginUser().getUid());
		bundle.putString("cp_order_id", info.getOrder());
		bundle.putString("roleid", info.getRoleid());
		bundle.putString("rolename", info.getRolename());
		bundle.putString("serverid", info.getServerid());
		bundle.putString("money", info.getMoney());
		bundle.putString("adid", new Play800DeviceInfo().new DeviceUuidFactory(
				mContext).getDeviceUuid().toString());
		bundle.putString("mac", Play800DeviceInfo.getMacAddress(mContext));
		bundle.putString("device_type",Play800DeviceInfo.getModel());

		sendGet(mContext, URLHOST + URLGETPAYORDER, bundle,
				new Play800HTTPCallBackListener() {

					@Override
					public void result(String result) {
						Message msg = handler.obtainMessage();
						try {
							pd.dismiss();
							JSONObject object = new JSONObject(result);
							String order_id = object.getString("order_id");
							msg.what = 0;
							msg.obj = order_id;
						} catch (Exception e) {
							msg.what = 1;
							e.printStackTrace();
						} finally {
							// Sending in finally means the handler gets exactly one message even
							// when parsing fails.
							handler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * Fetches dialog settings, which showFloatTool later reads from mDialogData.
	 */
	public void getDialogData() {
		sendGet(mContext, URLHOST + URLDIALOGDATA, null, new Play800HTTPCallBackListener() {
			
			@Override
			public void result(String result) {
				try {
					// An empty reply keeps any previously loaded settings.
					if(!TextUtils.isEmpty(result)) {
						Play800LogUtil.w(TAG, "getDialogData() : " + result);
						Gson gson = new Gson();
						mDialogData = gson.fromJson(result, DialogData.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
