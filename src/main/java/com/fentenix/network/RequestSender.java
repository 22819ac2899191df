/*
 * Sends payment requests on a background AsyncTask and passes the server reply to a
 * RequestCallback on the main thread. Each oneClickPay overload wraps its request in a
 * RequestState with the action "oneclickpay". A new RequestTask is then built for it: onPreExecute
 * checks connectivity, doInBackground posts the request JSON and fills the state, and
 * onPostExecute calls onPostExeute with the success object or onError with an error object. The
 * singleton's connect mode starts as NeverTry and is switched to Direct or ViaProxy by the first
 * post that gets a reply. Replies with a "data" field are Base64-decoded, decrypted and checked
 * against a locally computed signature before use.
 */
package com.fentenix.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.fentenix.SdkManager;
import com.fentenix.app.ContextHolder;
import com.fentenix.app.network.ProxyDetector;
import com.fentenix.callback.RequestCallback;
import com.fentenix.interfaces.Cryptor.RSAConfig;
import com.fentenix.network.protocol.ResponseKeys;
import com.fentenix.network.protocol.request.BaseRequest;
import com.fentenix.network.protocol.request.CallChargePayRequest;
import com.fentenix.network.protocol.request.OneClickPayRequest;
import com.fentenix.network.protocol.request.SmsPayRequest;
import com.fentenix.transport.http.connect.ConnectMode;
import com.fentenix.transport.http.connect.ProxyConfig;
import com.fentenix.utils.CryptoUtil;
import com.fentenix.utils.Logger;
import com.fentenix.utils.NetworkUtil;
import com.fentenix.utils.SignUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络发送接口, 用来接收请求并且发送请求, 处理返回值以及异步请求并且结果回调
 */
public class RequestSender {
	/**
	 * Created eagerly when the class loads, so getInstance only returns it.
	 */
	private static RequestSender instance = new RequestSender();
	/**
	 * Set just before each post; the statistics block measures elapsed time from it.
	 */
	public long lastRequestTime;

	private RequestSender() {
	}

	public static synchronized RequestSender getInstance() {
		return instance;
	}

	/**
	 * 短信支付
	 * 
	 * @param payReq
	 * @param callback
	 */
	public final void oneClickPay(SmsPayRequest payReq, RequestCallback callback) {
		// All three overloads post to the same action; only the request type passed in differs.
		RequestState request = new RequestState("oneclickpay", payReq, callback);
		RequestTask task = new RequestTask(request);
		task.execute();
	}

	/**
	 * 话费支付
	 * 
	 * @param payReq
	 * @param callback
	 */
	public final void oneClickPay(CallChargePayRequest payReq, RequestCallback callback) {
		RequestState request = new RequestState("oneclickpay", payReq, callback);
		RequestTask task = new RequestTask(request);
		task.execute();
	}

	/**
	 * 一键支付
	 * 
	 * @param payReq
	 * @param callback 回调
	 */
	public final void oneClickPay(OneClickPayRequest payReq, RequestCallback callback) {
		RequestState request = new RequestState("oneclickpay", payReq, callback);
		RequestTask task = new RequestTask(request);
		task.execute();
	}

	/**
	 * One task per request, since an AsyncTask instance can be executed only once.
	 */
	final class RequestTask extends AsyncTask<Void, Void, Void> {
		private RequestState request;
		/**
		 * If onPreExecute finds no network, this stays false and doInBackground does nothing. Both
		 * results then stay null, and onPostExecute reports the RetCode -1 error.
		 */
		private boolean netConnected = false;

		public RequestTask(RequestState request) {
			this.request = request;
		}

		@Override
		protected final Void doInBackground(Void... params) {
			if (netConnected) {
				try {
					final HttpConnector httpMgr = new HttpConnector();
					final String srcJsonReq = request.payInfo.toJson();
					final BaseRequest reqBean = request.payInfo;
					lastRequestTime = System.currentTimeMillis();

					String httpResp = null;
					// Proxy and direct modes post once by their route. NeverTry posts directly
					// first, then through the proxy if ProxyDetector reports one. It records
					// whichever route returned non-null, so later tasks of this singleton skip the
					// probing.
					switch (mode) {
						case ViaProxy :
							httpResp = httpMgr.post(request.action, srcJsonReq, ProxyConfig.PROXY);
							break;
						case Direct :
							httpResp = httpMgr.post(request.action, srcJsonReq, null);
							break;
						case NeverTry :
							httpResp = httpMgr.post(request.action, srcJsonReq, null);
							if (httpResp != null) {
								mode = ConnectMode.Direct;
							} else {
								if (ProxyDetector.isProxyAvailable()) {
									httpResp = httpMgr.post(request.action, srcJsonReq, ProxyConfig.PROXY);
									if (httpResp != null) {
										mode = ConnectMode.ViaProxy;
									}
								}
							}
							break;

						default :
							break;
					}
					// A null or empty reply is treated as a network failure with RetCode -1.
					if (!TextUtils.isEmpty(httpResp)) {
						Logger.info("doInBackground()有响应数据,http resp=" + httpResp);
						JSONObject jsonResp = new JSONObject(httpResp);
						// If there is no "data" but there is a RetCode, the reply goes straight to
						// errorResult. If there is neither, both results stay null and
						// onPostExecute sends the network error.
						if (jsonResp.has("data")) {
							String base64 = (String) jsonResp.get("data");

							byte[] encryptByte = Base64.decode(base64, Base64.NO_WRAP);

							byte[] key = CryptoUtil.getKey().getBytes();
							byte[] result = CryptoUtil.decrypt(encryptByte, key);
							String str_result = new String(result);

							// 解密后的格式为 签名#原文
							int index = str_result.indexOf('#', 0);
							String src = str_result.substring(index + 1);
							String localsign = SignUtil.sign(src);
							String sign = str_result.substring(0, index);
							// The signature check ignores case; a mismatch replaces the payload
							// with RetCode 102.
							if (sign.equalsIgnoreCase(localsign)) {
								Logger.info("resp:src" + src);
								JSONObject jSrc = new JSONObject(src);
								// A Body holding the public key field is a key update, not a
								// payment result. The key pair is saved, but neither result is
								// set, so the callback receives the RetCode -1 error.
								if (!jSrc.has("Body") || !jSrc.getJSONObject("Body").has(RSAConfig.PUBLIC_KEY_abs)) {
									try {
										// Status and code must be JSON integers; other types raise
										// ClassCastException, which escapes this JSONException
										// catch and reaches the outer one.
										if (jSrc.has(ResponseKeys.KEY_STATUS) && jSrc.has(ResponseKeys.KEY_CODE)) {
											Object row = jSrc.get(ResponseKeys.KEY_STATUS);
											Object msgObj = jSrc.get(ResponseKeys.KEY_CODE);
											if (msgObj != null) {
												int msg = (Integer) msgObj;
												if (row != null) {
													int _row = (Integer) row;
													if (_row == 0) {
														HashMap<String, String> map = new HashMap<String, String>();
														map.put("msg", msg + ""); // 错误号统计
														map.put("code", (System.currentTimeMillis() - lastRequestTime) + "");// 网络延迟时间
													}
												}
											}

										}
									} catch (JSONException e) {
										// 统计信息解析失败不影响结果
									}
									// Any decrypted, signature-checked reply without a key update
									// is returned as success, whatever its status value.
									request.successResult = jSrc;
								} else {
									JSONObject data = jSrc.getJSONObject("Body");
									String pubmod = (String) data.get(RSAConfig.PUBLIC_KEY_abs);
									String pubmun = (String) data.get(RSAConfig.PUBLIC_KEY_NUM);

									SharedPreferences sp = ContextHolder.getContext().getSharedPreferences(RSAConfig.PUBLIC_KEY_FILE, Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.putString(RSAConfig.PUBLIC_KEY_abs, pubmod);
									editor.putString(RSAConfig.PUBLIC_KEY_NUM, pubmun);
									// commit writes synchronously, which is acceptable here
									// because this runs off the main thread.
									editor.commit();
								}
							} else {
								jsonResp = new JSONObject();
								jsonResp.put("RetCode", 102);
								jsonResp.put("ErrorMsg", "消息签名验证错误");
								request.errorResult = jsonResp;
							}

						} else if (jsonResp.has("RetCode")) {
							Logger.info("resp:src" + jsonResp.toString());
							request.errorResult = jsonResp;
						}
					} else {
						Logger.warn("doInBackground() --- no response!!");
						request.successResult = null;
						request.errorResult = buildNetErrorJson();
					}
				} catch (Exception e) {
					// Any failure in posting, decoding, decrypting or parsing ends as the RetCode
					// -1 error.
					request.successResult = null;
					request.errorResult = buildNetErrorJson();
				}
			}
			return null;
		}

		/**
		 * Returns RetCode -1 with an empty message; it is null only if a put throws.
		 */
		private JSONObject buildNetErrorJson() {
			JSONObject jsonErrResp = null;
			try {
				jsonErrResp = new JSONObject();
				jsonErrResp.put("RetCode", -1);
				jsonErrResp.put("ErrorMsg", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonErrResp;
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the main thread before doInBackground starts, so the flag is
			// set before the background read.
			netConnected = NetworkUtil.isNetworkAvailable(SdkManager.getInstance().getContext());
		}

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(result);
			Logger.info("netConnect = " + netConnected);
			if (null != request && null != request.callback) {
				// Success takes precedence over error. Exceptions thrown by the success callback
				// are caught and printed, while onError is called directly.
				if (request.successResult != null) {
					try {
						request.callback.onPostExeute(request.successResult);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (request.errorResult != null) {
					request.callback.onError(request.errorResult);
				} else {
					request.successResult = null;
					request.callback.onError(buildNetErrorJson());
				}
			}
		}
	}

	/**
	 * Carries the request into the task and, after doInBackground, the result objects back to
	 * onPostExecute.
	 */
	static final class RequestState {
		public String action;
		public JSONObject successResult;
		public JSONObject errorResult;
		public BaseRequest payInfo;
		public RequestCallback callback;
		public int retryCount = 0;

		public RequestState(String action, BaseRequest payInfo, RequestCallback callback) {
			this.action = action;
			this.payInfo = payInfo;
			this.callback = callback;
		}
	}

	private static final String TAG = RequestSender.class.getSimpleName();

	/**
	 * Shared by every task of the singleton and written from doInBackground.
	 */
	private ConnectMode mode = ConnectMode.NeverTry;
}
