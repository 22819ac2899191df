/*
 * Reports analytics events (activation, registration, login, role creation, level change, charge
 * request and success, purchase) by building a Bundle and passing it with an event name to
 * PDCommon.send. createParam merges each event's fields with common ones: an MD5 sign, site, aid,
 * uuid, model, time and server id. initSDK must run first, because it stores the context and the
 * static app credentials that createParam and getClientInfo read. It also sends the activation
 * event at once. If the DBHelper cache has rows, it schedules a resend of that cached data five
 * minutes later.
 */
package com.jaldavex.play800data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析SDK
 */
public class Play800Data {
	
	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static Play800Data play800Data;
	
	private Context context;
	
	private final String TAG = Play800Data.class.getSimpleName();
	
	// 服务器标识，上报时作为 sid 参数
	private String serveName = "0";
	
	private Handler handler;
	
	public static synchronized Play800Data getInstance() {
		if (null == play800Data) {
			play800Data = new Play800Data();
		}
		return play800Data;
	}
	
	public void initSDK(Context context, String appSite, String appKey, String appAid) {
		
		this.context = context;
		
		// 获取 AppKey 、  AppSite失败
		if (null == appSite || null == appKey) {
			// Missing credentials are only logged; setup goes on with null values.
			LogUtil.d(TAG, "获取AppKey, AppSite失败");
		}
		
		PDCommon.appSite = appSite;
		PDCommon.appKey = appKey;
		// appAid 直接传为aid，不传A
		PDCommon.appAid = appAid.replace("A", "");
		
		// Runs after the credentials are set, because createParam reads them.
		onActivate();
		
		final DBHelper dbHelper = new DBHelper(context);
		
		if (dbHelper.numberOfRows() > 0) {
			
			// 启动重发机制
			handler = new Handler();
			// The Handler binds to the calling thread's Looper, so initSDK needs a thread with a
			// Looper. The task runs once, after 300000 ms (five minutes).
			handler.postDelayed(new Runnable() {

				/**重发任务*/
				@Override
				public void run() {
					try {
						execSendCacheData(dbHelper);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}, 300000);
		}
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * 执行缓存区中的数据统计
	 * @throws Exception 
	 */
	private void execSendCacheData(DBHelper dbHelper) throws Exception {
		
		// Above the cache limit, the table is dropped without sending. Otherwise each cached row
		// is resent with its id, url and params.
		if (dbHelper.isOverMax()) {// 缓存上限
			dbHelper.deleteTable();
		} else {
			ArrayList<PDParamModel> list = dbHelper.getAllData();
			for (PDParamModel model : list) {
				int id = model.getId();
				String url = model.getUrl();
				String param = model.getParam();
				
				PDSendUtil sendUtil = new PDSendUtil(id, url, param);
				sendUtil.sendDataToServer();
			}
		}	
	}
	
	/**
	 * Returns the singleton for chaining; the new id goes into the sid of each later createParam
	 * call.
	 */
	public Play800Data setServer(String serveName) {
		this.serveName = serveName;
		return play800Data;
	}
	
	/**
	 * 构建外网传输的公用参数
	 * @param bundle
	 * @return
	 */
	private Bundle createParam(Bundle bundle) {
				
		// appSite, appKey and appAid are static, set by initSDK; the instance is used only to
		// reach them.
		PDCommon common = new PDCommon();
		
		String appSite = common.appSite;
		String appKey = common.appKey;
		String appAid = common.appAid;
		
		String time = common.getCurrentTime();
		String uid = common.getUUID(context);
		String model = common.getModel();
		
		// Empty values are only logged; the bundle is still built and sent.
		if (TextUtils.isEmpty(time) ||
			TextUtils.isEmpty(uid) ||
			TextUtils.isEmpty(model)) {
			Log.e(TAG, "构建参数失败;" + "time:" + time + "uuid:" + uid + "model:" + model);
		}
			
		// For site "s", time "t" and key "k", the sign is MD5("stk").
		String key = appSite + time + appKey;
		String sign = PDMD5.toMD5(key);
		
		// Writes into the caller's bundle and returns it, so event fields are kept, but same-named
		// keys are overwritten by common ones.
		bundle.putString("sign", sign);
		bundle.putString("site", appSite);
		bundle.putString("aid", appAid);
		bundle.putString("uuid", uid);
		bundle.putString("model", model);
		bundle.putString("vtime", time);
		bundle.putString("sid", serveName);
		
		return bundle;
	}
	
	/**
	 * 获取客户端参数
	 * @return
	 */
	private Bundle getClientInfo() {
		
		// Packs device details into one JSON string stored under the single key "client".
		PDCommon common = new PDCommon();
		
    	// 客户端版本号
    	String ve = "1.2.1";
    	// 操作系统信息
    	String os = common.getOS();
    	// 获取IMEI（手机序列号）
    	String imei = common.getImei(context);
		// 获取IMSI（sim卡序列号）
		String imsi = common.getImsi(context);
		// 获取Mac地址
		String mac = common.getMacAddress(context);
		// 获取网络类型
		String net = common.getNetworkType(context);
		// 获取机器型号
		String model = common.getModel();
		
		// 获取客户端数据失败
		if (TextUtils.isEmpty(os) ||
			TextUtils.isEmpty(imei) ||
			TextUtils.isEmpty(imsi) ||
			TextUtils.isEmpty(mac) ||
			TextUtils.isEmpty(net) ||
			TextUtils.isEmpty(model)) {
			
			Log.e(TAG, "获取客户端信息失败;" + "imei:" + imei + "imsi:" + imsi + 
					   "mac:" + mac + "net:" + net + "model:" + model + "os:" + os);
		}
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("ve", ve);
			obj.put("os", os);
			obj.put("imei", imei);
			obj.put("imsi", imsi);
			obj.put("mac", mac);
			obj.put("net", net);
			obj.put("model", model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String client = obj.toString();
		Bundle bundle = new Bundle();
		bundle.putString("client",client);
		
		return bundle;
	}
	
	/**
	 * 激活方法
	 */
	public void onActivate(){
		
		Bundle clientInfo = getClientInfo();
		// Activation sends the client JSON together with the common parameters.
		Bundle param = createParam(clientInfo);
		
		PDCommon.send("record_activate", param);	
	}
		
	/**
	 * 注册时调用
	 */
	public void onReg(String uid) {
		Bundle bundle = new Bundle();
		
		// An empty uid is left out rather than rejected.
		if (!TextUtils.isEmpty(uid)) {
			bundle.putString("uid", uid);
		}
		Bundle param = createParam(bundle);
		
		PDCommon.send("reg", param);
	}
	
	/**
	 * 登录时调用
	 * @param uid 用户id
	 */
	public void onLogin(String uid) throws Exception {
		
		Bundle bundle = new Bundle();
		
		if (!TextUtils.isEmpty(uid)) {
			bundle.putString("uid", uid);
		}else {
			// Unlike onReg, an empty uid here throws before anything is sent.
			throw new NullPointerException("uid为空了");
		}
		Bundle param = createParam(bundle);
		
		PDCommon.send("login", param);
	}
	
	/**
	 * 创建角色
	 * @param uid 用户id
	 * @param rolename 角色名
	 */
	public void onCreateRole(String uid, String rolename) {
		Bundle bundle = new Bundle();
		// uid and rolename are stored as given, even when null or empty.
		bundle.putString("uid", uid);
		bundle.putString("rolename", rolename);
		Bundle param = createParam(bundle);
		
		PDCommon.send("createrole", param);
	}
	
	/**
	 * 等级变化时调用
	 * @param level 等级
	 */
	public void onLevel(String uid, int level) {
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putInt("level", level);
		Bundle param = createParam(bundle);
		
		PDCommon.send("level", param);
	}
	
	/**
	 * 发起充值
	 * @param uid
	 * @param orderID
	 * @param type
	 * @param money
	 */
	public void onChargeRequest(String uid, String orderID, String type, int money) {
		Bundle bundle = new Bundle();
		bundle.putString("orderid", orderID);
		bundle.putString("type", type);
		bundle.putInt("money", money);
		bundle.putString("uid", uid);
		Bundle param = createParam(bundle);
		
		PDCommon.send("chargeRequest", param);
	}
	
	/**
	 * 充值成功回调接口
	 * @param orderID 订单ID
	 */
	public void onChargeSuccess(String orderID) {
		Bundle bundle = new Bundle();
		bundle.putString("orderid", orderID);
		Bundle param = createParam(bundle);
		
		PDCommon.send("chargesuccess", param);
	}
	
	/**
	 * 商品购买调用
	 * @param uid 用户uid
	 * @param item 商品名称
	 * @param number 数量
	 * @param price 价格
	 * @param level 购买等级
	 */
	public void onPurchase (String uid, String item, int number, int price, int level) {
		Bundle bundle = new Bundle();
		bundle.putString("item", item);
		bundle.putString("uid", uid);
		bundle.putInt("number", number);
		bundle.putInt("price", price);
		bundle.putInt("level", level);
		Bundle param = createParam(bundle);
		
		PDCommon.send("purchase", param);
	}		
	
	/**
	 * 记录未知异常
	 * @param context
	 * @param e
	 */
	public void sumUncaughtException (final Context context, String e) {
		
		// Exception reports go through PDSendUtil directly, without the common parameters or
		// PDCommon.send.
		PDSendUtil sendUtil = new PDSendUtil();
		sendUtil.sendDataAboutException(context, e);	
	}
}
