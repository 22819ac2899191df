/*
 * Sends activation, login and payment reports to a remote stats endpoint as signed GET requests.
 * ActivateSDK must run first: it stores the Context and InitDataInfo that getClientInfo needs, and
 * the login and pay methods skip their request while context is null. LoginSDK caches the user and
 * role fields in the singleton, and the two pay methods reuse them. Every request starts from
 * getClientInfo's device data and signature, adds its own fields, and is turned into a query
 * string by spliBundle. get then sends it on a new thread, and only logs the reply.
 */
package com.jalralio.CommonData;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import com.jalralio.sdk.utils.Play800MD5;

public class Play800Data {
	private static final String TAG = "Play800Data";
	
	private static final String BASE_URL = "https://data.gamestats.example";
	private static final String ACTIVATE_URL = "/apisdk/activate?";
	private static final String LOGIN_URL = "/apisdk/login?";
	private static final String INCOME_LOG = "/apisdk/income_log?";
	
	private static Play800Data instance = null;
	private Play800Data() {
	}
	public static Play800Data getInstance(){
		if(instance == null){
			synchronized (Play800Data.class) {
				if(instance == null){
					instance = new Play800Data();
				}
			}
		}
		return instance;
	}
	/**
	 * Shared by every request method: context and initinfo come from ActivateSDK, payinfo from
	 * PaySDK, and the user fields from LoginSDK; PayHandle may overwrite gold.
	 */
	private InitDataInfo initinfo;
	private PayInfo payinfo;
	private Context context;
	private String uid;
	private String username;
	private String sid;
	private String roleid;
	private String rolename;
	private String level;
	private String gold;
	private String onlinetime;
	/**
	 * 激活SDK 请求
	 * @param context
	 * @param initinfo InitDataInfo{site站点标识符，aid渠道标识符，dataKey数据密钥}
	 */
	public  void ActivateSDK(Context context,InitDataInfo initinfo){
		this.context = context;
		this.initinfo = initinfo;
		// Removes every "A" from the channel id, so "A12" becomes "12" and "BA1A" becomes "B1". A
		// second call finds none left.
		initinfo.setAid(initinfo.getAid().replace("A", ""));
		get(BASE_URL + ACTIVATE_URL, getClientInfo() );
	}
	/**
	 * 用户数据统计（调用初始化）
	 * @param info LoginInfo{游戏角色属性}
	 */
	public void LoginSDK(LoginInfo info){
		uid = info.getUid();
		username = info.getUsername();
		sid = info.getSid();
		roleid = info.getRoleid();
		rolename = info.getRolename();
		level = info.getLevel();
		gold = info.getGold();
		onlinetime = info.getOnlinetime();
		// Missing values become empty strings, so the query carries "uid=" rather than the text
		// "null" that spliBundle would produce.
		if (uid == null) uid = "";
		if (username == null) username = "";
		if (sid == null) sid = "";
		if (roleid == null) roleid = "";
		if (rolename == null) rolename = "";
		if (level == null) level = "";
		if (gold == null) gold = "";
		if (onlinetime == null) onlinetime = "";
		// The fields are cached even without a context, so a later PaySDK still reports them once
		// ActivateSDK has run.
		if (context != null) {
			Bundle bundle = getClientInfo();
			bundle.putString("uid", uid);
			bundle.putString("username", username);
			bundle.putString("sid", sid);
			bundle.putString("roleid", roleid);
			bundle.putString("rolename", rolename);
			bundle.putString("level", level);
			bundle.putString("gold", gold);
			bundle.putString("onlinetime", onlinetime);
			get(BASE_URL + LOGIN_URL, bundle);
		}
	}
	/**
	 * 支付订单请求（调用初始化，SDK内部订单统计接口）
	 * @param info PayInfo{支付信息}
	 */
	public void PaySDK(PayInfo info){
		if (context != null) {
			// Kept so PayHandle can reuse channel, pid, currency and money. The null defaults
			// below are written into the caller's own PayInfo object.
			payinfo = info;
			if (info.getIncome_channel()==null) info.setIncome_channel("");
			if (info.getIncome_pid()==null) info.setIncome_pid("");
			if (info.getOrder_id()==null) info.setOrder_id("");
			if (info.getIncome_currency()==null) info.setIncome_currency("");
			if (info.getIncome_money()==null) info.setIncome_money("");
			if (info.getIncome_gold()==null) info.setIncome_gold("");
			if (info.getFree_gold()==null) info.setFree_gold("");
			Bundle bundle = getClientInfo();
			bundle.putString("uid", uid);
			bundle.putString("username",username);
			bundle.putString("sid", sid);
			bundle.putString("roleid", roleid);
			bundle.putString("rolename", rolename);
			bundle.putString("level", level);
			bundle.putString("gold", gold);
			bundle.putString("onlinetime", onlinetime);
			bundle.putString("income_channel", info.getIncome_channel());
			bundle.putString("income_pid", info.getIncome_pid());
			bundle.putString("order_id", info.getOrder_id());
			bundle.putString("income_currency", info.getIncome_currency());
			bundle.putString("income_money", info.getIncome_money());
			bundle.putString("income_gold", info.getIncome_gold());
			bundle.putString("free_gold", info.getFree_gold());
			// This endpoint gets status "0" from here and "1" from PayHandle.
			bundle.putString("income_status", "0");
			get(BASE_URL + INCOME_LOG, bundle);
		}
	}
	
	
	/**
	 * 订单状态修改请求
	 * @param order_id
	 * @param income_gold
	 * @param free_gold
	 * @param RoleGold
	 */
	public void PayHandle(String order_id,String income_gold,String free_gold,String RoleGold){
		if (context != null) {
			// The cached gold takes the new value, so later login-derived fields in any request
			// carry it.
			if (!TextUtils.equals(this.gold, RoleGold)) {
				this.gold = RoleGold;
			}
			// Without an earlier PaySDK, a new PayInfo is used, and its fields fall back to empty
			// strings below.
			if (payinfo == null) payinfo = new PayInfo();

			if (payinfo.getIncome_channel()==null) payinfo.setIncome_channel("");
			if (payinfo.getIncome_pid()==null) payinfo.setIncome_pid("");
			if (payinfo.getOrder_id()==null) payinfo.setOrder_id("");
			if (payinfo.getIncome_currency()==null) payinfo.setIncome_currency("");
			if (payinfo.getIncome_money()==null) payinfo.setIncome_money("");
			if (payinfo.getIncome_gold()==null) payinfo.setIncome_gold("");
			if (payinfo.getFree_gold()==null) payinfo.setFree_gold("");
			Bundle bundle = getClientInfo();
			bundle.putString("uid", uid);
			bundle.putString("username", username);
			bundle.putString("sid", sid);
			bundle.putString("roleid", roleid);
			bundle.putString("rolename", rolename);
			bundle.putString("level", level);
			bundle.putString("gold", RoleGold);
			bundle.putString("onlinetime", onlinetime);
			// Channel, pid, currency and money come from the last PaySDK call, whichever order
			// that was. order_id, income_gold and free_gold come from this call's arguments.
			bundle.putString("income_channel", payinfo.getIncome_channel());
			bundle.putString("income_pid", payinfo.getIncome_pid());
			bundle.putString("order_id", order_id);
			bundle.putString("income_currency", payinfo.getIncome_currency());
			bundle.putString("income_money", payinfo.getIncome_money());
			bundle.putString("income_gold", income_gold);
			bundle.putString("free_gold", free_gold);
			bundle.putString("income_status", "1");
			get(BASE_URL + INCOME_LOG, bundle);
		}
		
	}
	
	/**
	 * 上报应用统计数据
	 *
	 * @return
	 */
	private Bundle getClientInfo() {
		// Needs context and initinfo from ActivateSDK; initinfo is dereferenced unconditionally
		// below.
		String os = Play800Common.getInstance().getOS();
		String device=Play800Common.getInstance().getImei(context);//序列号
		String imsi=Play800Common.getInstance().getImsi(context);//移动运营商标识
		String mac=Play800Common.getInstance().getMacAddress(context);
		String net=Play800Common.getInstance().getNetworkType(context);
		String model=Play800Common.getInstance().getModel();
		String gameversion=Play800Common.getInstance().getVersion(context);
		String time=Play800Common.getInstance().getTime();
		String device_fr = android.os.Build.VERSION.SDK;
		String device_version = android.os.Build.VERSION.RELEASE;
		String device_brand = android.os.Build.MODEL;
		String resolution=Play800Common.getInstance().getResilution(context);
		//签名
		long vtime = System.currentTimeMillis()/1000;
		String sign = initinfo.getDataSite()+vtime+initinfo.getDataKey();
		sign = Play800MD5.toMD5(sign).toLowerCase();

		Bundle bundle = new Bundle();
		bundle.putString("vtime", vtime+"");
		bundle.putString("site",initinfo.getDataSite());
		bundle.putString("sign",sign);

		bundle.putString("aid", initinfo.getAid());
		bundle.putString("time", time);
		bundle.putString("device", device);
		bundle.putString("mac", mac);
		bundle.putString("gameversion", gameversion);
		bundle.putString("modeltype", os);
		bundle.putString("device_fr", device_fr);
		bundle.putString("device_imsi", imsi);
		bundle.putString("device_model", model);
		bundle.putString("device_resolution", resolution);
		bundle.putString("device_version", device_version);
		bundle.putString("device_brand", device_brand);
		bundle.putString("device_net", net);
		bundle.putString("device_other", "");
		return bundle;
	}
	
	/**
	 * 使用HttpURLConnection的get方式提交
	 * 
	 * @param url
	 * @param bundle
	 *            将需要提交的数据以bundle形式传入
	 */
	private void get(final String url, final Bundle bundle) {
		// Android forbids network calls on the main thread, so each request gets its own thread
		// and callers return at once. Failures are only printed.
		new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				String apiUrl = url + spliBundle(bundle);
				Log.i(TAG, " Connection:  "+apiUrl);
				String result = null;
				URL requestUrl = new URL(apiUrl);
				HttpURLConnection conn = (HttpURLConnection) requestUrl
						.openConnection();
				conn.setReadTimeout(5000);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				int code = conn.getResponseCode();
				// Only a 200 reply body is read; any other code logs a null result.
				if (code == 200) {
					InputStream is = conn.getInputStream();
					result = formatIsToString(is);
				}
				Log.i(TAG, " Result:  "+result);
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}).start();
	}
	/**
	 * 将输入流转换为UTF-8编码的字符串
	 * 
	 * @param is
	 * @return
	 * @throws Exception
	 */
	private static String formatIsToString(InputStream is) throws Exception {
		// The whole reply is collected in 1024-byte chunks before it is decoded as UTF-8, so a
		// multi-byte character split across chunks still decodes correctly.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = is.read(buffer)) != -1)
				baos.write(buffer, 0, len);
			baos.flush();
			baos.close();// 关闭输出流
			is.close();// 关闭输入流
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(baos.toByteArray(), "utf-8");
	}
	
	/**
	 * 将bundle转换为url形式
	 * 
	 * @param bundle
	 * @return
	 */
	private String spliBundle(Bundle bundle) {
		// Each entry becomes key=encoded value followed by &, appended straight after the "?" the
		// URL constants end with. For example, {a:"x y"} gives "a=x+y&". Key order follows the
		// Bundle's key set, and a null value is sent as "null".
		String splittedBundle = "";
		Set<String> set = bundle.keySet();
		for (Iterator<String> it = set.iterator(); it.hasNext();) {
			String key = it.next();
			Object value = bundle.get(key);
			splittedBundle += key + "=" + URLEncoder.encode(value + "") + "&";
		}
		return splittedBundle;
	}
}
