/*
 * Base implementation of WXControlInterface that channel control centers extend: most lifecycle
 * and UI hooks are empty or answer the game listener with a default result. The working helpers
 * show the startup splash, create orders on the server, report payment success, check the network
 * and login state, and convert a Bundle into SubmitInfo. DGInfo, context, listener and mTokenInfo
 * are assigned outside this class, as the subclass does, and the default callbacks and order
 * helpers read them. A successful order posts a PAY message with the pay info and price to the
 * handler field, so a subclass must replace that handler to act on it.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wx.appserver.WXInfoListener;
import com.wx.appserver.WXTokenInfo;
import com.wx.appserver.WX_Create_Order;
import com.wx.appserver.WX_Pay_OraderInfo;
import com.wx.platform.WXCallBackListener;
import com.wx.platform.common.WXConfig;
import com.wx.platform.common.WXSdkHttpListener;
import com.wx.platform.common.WXSdkHttpTask;
import com.wx.platform.model.DGCSetting;
import com.wx.platform.model.SubmitInfo;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.utils.WXAPNUtil;
import com.wx.platform.utils.WXHelper;
import com.wx.platform.utils.WXLog;
import com.wx.platform.utils.WXPlay800DataProxy;
import com.wx.platform.utils.WXProgressUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Function:控制中心基类，集合了一些基本方法
 * 		1.启动画面的设置
 * 		2.下单
 * 		3.检查支付请求是否合法
 * 		4.获取内部channelID方法
 * 
 */
public class WXControlBase implements WXControlInterface {
	protected static final String TAG = "BaseControl"; //log打印
	/**
	 * Channel settings; check_login overwrites their server id with the one carried by each
	 * payment.
	 */
	protected DGCSetting DGInfo;
	protected Activity context;
	/**
	 * Null until a login succeeds; check_login treats null as not logged in.
	 */
	protected WXTokenInfo mTokenInfo;
	protected WXCallBackListener listener;
	/**
	 * This default handler has no handleMessage body, so PAY messages sent to it do nothing until
	 * a subclass assigns its own.
	 */
	protected Handler handler = new Handler() {
	};
	/**
	 * Message code Create_Orader uses for a created order and that the subclass handler switches
	 * on.
	 */
	protected static final int PAY = 12;
	protected static final int PAY_OK = 13;
	
	/**
	 * Only shows the channel splash; the listener argument is not stored here.
	 */
	@Override
	public void initSDK(Activity mainActivity, DGCSetting taogamebox, final WXCallBackListener listener) {
		//执行启动画面接口
		ChannelSplash(mainActivity);
	}

	@Override
		public void showLoginView(Activity ctx, String extraParam) {

	
		}

	@Override
		public void showChargePage(Activity ctx, WXPayInfo payInfo,int price) {

	
		}

		/**
		 * Overload without a price, answered with a pay failure by default.
		 */
		public void showChargePage(Activity ctx, WXPayInfo payInfo) {
			listener.OnPayProcessListener(WXCallBackListener.WX_PayProcess_FAILED, "默认回调:本渠道暂无此接口使用",
					payInfo.getOrderId(), DGInfo.getServerId(), "","");
	
		}

		public void showDashboard(Activity ctx, int nFlag) {
			listener.OnShowDashboardListener(WXCallBackListener.WX_ShowDashboard_ERROR, "默认回调:本渠道暂无此接口使用");	
	
		}

		public void onPausePage(Activity ctx) {
	
		}

		public void onCreateToolBar(Activity ctx, int place) {
	
		}

		public void onToolShow(Activity ctx, double x, double y) {
	
		}

		public void onToolHide(Activity ctx) {
	
		}

		public void onToolRecycle(Activity ctx) {
	
		}

		public void onSwitchingaccount(Activity ctx) {
			listener.OnSwitchingaccountListener(WXCallBackListener.WX_Switchingaccount_OK, "默认回调：切换账户成功");
	
		}

		public void onLogout(Activity ctx) {
			listener.OnLogoutListener(WXCallBackListener.WX_LogoutCallBack_OK, "默认回调：注销账户成功");

		}

		public void onKeyBack(Activity ctx) {
			listener.OnOnKeyBackListener(WXCallBackListener.WX_KeyBack_OK, "默认回调：返回键调用成功");
	
					
		}

		public void onSubmitUserInfo(Activity ctx, Bundle bundle) {
			listener.OnSubmitUserInfoListener(WXCallBackListener.WX_SubmitUserInfo_FAILURE, "默认回调:本渠道暂无此接口使用");
	
		}

		public void onExit(Activity ctx) {
			listener.OnExitListener(WXCallBackListener.WX_Exit_OK_NoView, "默认回调：退出调用成功");
	
					
		}

		public void onCreate(Activity activity) {
	
		}

		public void onStop(Activity activity) {
	
		}

		public void onDestroy(Activity activity) {
	
		}

		public void onResume(Activity activity) {
	
		}

		public void onPause(Activity activity) {
	
		}

		public void onRestart(Activity activity) {
	
		}

		public void onNewIntent(Intent intent) {
	
		}

		public void onActivityResult(Activity activity, int requestCode,
				int resultCode, Intent data) {
	
		}
	
	/**
	 * A resource id of 0 means no drawable named "channelsplash" exists; the keep-screen-on flag
	 * is set either way.
	 */
	public void ChannelSplash(Context ctx) {
		//检测名称为channelsplash的drawable资源是否存在
		int splashId = WXHelper.getDrawableResourceId(ctx,
				"channelsplash");
		if (splashId > 0) {
			//执行画面展示
			setFirstSplash(ctx, splashId);
		} else {
			WXLog.w(TAG,"not channelsplash");
		}
		
		((Activity) ctx).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	/**
	 * Holds the splash container so the delayed runnable can remove it from the window manager.
	 */
	LinearLayout linearLayout;
	//设置启动画面
	void setFirstSplash(Context ctx, int id) {
		linearLayout = new LinearLayout(ctx);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		linearLayout.setGravity(Gravity.CENTER);
		// Default of 1500 ms, replaced only by an all-digit "ChannelSplashTime" meta-data value:
		// "3000" gives 3000 ms, while "2.5" is ignored.
		int SplashTime = 1500;
		//获取启动画面背景颜色
		String color = WXHelper.getMetaDataValue(ctx, "ChannelSplashBackgroundColor");
		String MetaDataSplashTime = WXHelper.getMetaDataValue(ctx, "ChannelSplashTime");
		if ((MetaDataSplashTime != null)
				&& Pattern.compile("^[0-9]+$").matcher(MetaDataSplashTime).find()) {
			SplashTime = Integer.valueOf(MetaDataSplashTime);
		}

		if (color != null) {
			// The meta-data colour is given without '#', so "FF000000" becomes "#FF000000".
			linearLayout.setBackgroundColor(Color.parseColor("#" + color));
		}
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		//设定尺寸大小
		int w = Math.max(dm.widthPixels, dm.heightPixels);
		int h = Math.min(dm.widthPixels, dm.heightPixels);
		Resources r = ctx.getResources();
		// The bitmap is decoded only to read its size; the ImageView loads the image again from
		// the resource id.
		InputStream ins = r.openRawResource(id);
		BitmapDrawable bmpDraw = new BitmapDrawable(ins);
		Bitmap bmp = bmpDraw.getBitmap();
		try {
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int bmpW = bmp.getWidth();
		int bmpH = bmp.getHeight();
		ImageView imageView = new ImageView(ctx);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(id);

		// An image smaller in both dimensions keeps its natural size; otherwise the view is
		// bounded to w by h and CENTER_INSIDE scales the image to fit while keeping its aspect
		// ratio.
		if (bmpW < w && bmpH < h) {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(bmpW, bmpH));
		} else {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
		}
		final WindowManager mWm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		mParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		linearLayout.addView(imageView);
		// Added straight to the window manager, so the splash is a separate window over the
		// activity's content.
		mWm.addView(linearLayout, mParams);

		// The Handler uses the calling thread's looper; the splash is removed after SplashTime
		// milliseconds.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// close first splash
				mWm.removeView(linearLayout);
			}
		}, SplashTime);
	}
	
/**
 * 创建订单实现
 * @param payInfo
 * @param price
 * @param context
 * @param mTokenInfo
 * @param channel
 */
	protected void Create_Orader(final  WXPayInfo payInfo,final int price,final Activity context,WXTokenInfo mTokenInfo,String channel) {
		// check_login returns true on failure, so the order is created only when a token exists.
		if (!check_login(payInfo)) {
			WX_Pay_OraderInfo taogameboxPayOraderInfo = new WX_Pay_OraderInfo();
			taogameboxPayOraderInfo.setUsername(mTokenInfo.getName());
			taogameboxPayOraderInfo.setOrderId(payInfo.getOrderId());
			taogameboxPayOraderInfo.setServerId(payInfo.getServerId());
			taogameboxPayOraderInfo.setExtraInfo(payInfo.getExtraInfo());
			taogameboxPayOraderInfo.setRoleId(payInfo.getRoleId());
			taogameboxPayOraderInfo.setRoleName(payInfo.getRoleName());
			taogameboxPayOraderInfo.setGrade(payInfo.getGrade());
			// The amount is sent as the integer price in text, e.g. 600 becomes "600".
			taogameboxPayOraderInfo.setAmount(price+"");
			taogameboxPayOraderInfo.setSubject(payInfo.getSubject());
			taogameboxPayOraderInfo.setDesc(payInfo.getDesc());
			taogameboxPayOraderInfo.setProductDesc(payInfo.getProductDesc());
			taogameboxPayOraderInfo.setProductName(payInfo.getProductName());
			taogameboxPayOraderInfo.setUid(mTokenInfo.getId());
			//实现创建订单部分(联网掉渠道服务器部分)
			WX_Create_Order order = new WX_Create_Order(context);
			// The progress dialog is dismissed in both result branches below.
			final ProgressDialog dialogOrder = WXProgressUtil.show(context, "Play800", "正在创建订单！");
			order.CreateOrader(taogameboxPayOraderInfo, mTokenInfo, new WXInfoListener() {
				
				@Override
				public void onGotTokenInfo(WXTokenInfo tokenInfo) {
				}

				@Override
				public void onGotOraderInfo(String jsoninfo) {

					// An empty response is replaced by result 404, which leads to the failure
					// branch.
					if(TextUtils.isEmpty(jsoninfo)){
						jsoninfo = "{\"result\":404}";
					}
					JSONObject jsonInfo;
					try {
						jsonInfo = new JSONObject(jsoninfo);
						if (jsonInfo != null) {
							// getString converts a numeric result to text, so both 0 and "0" count
							// as success; a parse error or missing "result" is caught below and no
							// listener callback is sent.
							if ("0".equals(jsonInfo.getString("result"))) {
									WXProgressUtil.dismiss(dialogOrder);
								      // The map keys "PayInfo" and "pric" must match those the
								      // subclass handler reads.
								      Message msg = handler.obtainMessage();//发送消息
								        Map<String, Object> map = new HashMap<String, Object>();
								        map.put("PayInfo", payInfo);
								        map.put("pric", price);
								        msg.obj = map;//把数据对象存入到消息中
								        msg.what = PAY;//消息类型为支付
								        handler.sendMessage(msg);
								        Log.i(TAG,"创建订单成功");
							}else{
								WXProgressUtil.dismiss(dialogOrder);
								AlertDialog.Builder ab = new AlertDialog.Builder(context);
								WXLog.e(TAG,"创建订单失败");
								ab.setMessage("创建订单失败");
								ab.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								ab.show();
								// The server id reported here is DGInfo's, which check_login has
								// just set from the pay info.
								listener.OnPayProcessListener(WXCallBackListener.WX_PayProcess_FAILED, "创建订单失败",  payInfo.getOrderId(),DGInfo.getServerId(), "","");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},channel);
		}
	}
	
	/**
	 * 支付成功通知渠道服务器
	 * @param context
	 * @param payInfo
	 */
	protected void PayHandler(Activity context,WXPayInfo payInfo) {
		// Records the charge with the data proxy, then posts the order id as "orderid" to the
		// server; the response and cancellation are ignored.
		Log.i(TAG, payInfo.getOrderId());
        WXPlay800DataProxy.getInstance().onChargeSuccess(payInfo.getOrderId());
        ArrayList<NameValuePair> params  = new ArrayList<NameValuePair>();
        // The order id is read from payInfo when the HTTP task asks for the value.
        params.add(new NameValuePair() {
			
			@Override
			public String getValue() {
				return payInfo.getOrderId();
			}
			
			@Override
			public String getName() {
				return "orderid";
			}
		});
       WXSdkHttpTask  task = new WXSdkHttpTask(context);
        // The query string comes from WXConfig.getParameter.
        String url = "http://client.sdk.jalralio.com/sdk/clientpaysuccess?"+WXConfig.getParameter(context);
      task.doPost(new WXSdkHttpListener() {

			@Override
			public void onResponse(String response) {

			}

			@Override
			public void onCancelled() {

			}
		},params,url);
	}
	
	/**
	 * 检查网络状态
	 * 
	 * @param ctx
	 * @return
	 */
	public boolean checkNetwork(final Activity ctx) {
		// With no network, the dialog offers the system settings or ends the whole process through
		// System.exit(0), and false is returned at once.
		if (!WXAPNUtil.isNetworkAvailable(ctx)) {

			AlertDialog.Builder ab = new AlertDialog.Builder(ctx);
			// 设置提示内容
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_SETTINGS);
							ctx.startActivityForResult(intent, 0);
						}
					});

			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});

			ab.show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查是否登录
	 * @param payInfo
	 * @return
	 */
	public boolean check_login(WXPayInfo payInfo) {

		// Returns true when the check fails; it stays true unless the login check reaches the
		// assignment to false.
		boolean chechk_fail = true;
		try {
			// Server id update is guarded separately, so an exception here, such as a null DGInfo,
			// is only logged and the login check still runs.
			if ((payInfo.getServerId() != null)
					&& (DGInfo.getServerId() != payInfo.getServerId())) {
				DGInfo.setServerId(payInfo.getServerId());
				Log.i(TAG, "SDK创建订单收到新服务器ID 已更换换服务器id");
			}
		} catch (Exception e) {
			Log.i(TAG, "SDK创建订单前换服务器id失败");
		}

		try {
			// With no token the game gets WX_PayProcess_NOT_LOGIN and the order is refused.
			if (mTokenInfo == null) {
				listener.OnPayProcessListener(WXCallBackListener.WX_PayProcess_NOT_LOGIN, "未登录", payInfo.getOrderId(), DGInfo.getServerId()
						+ "", "","");
				WXLog.e(TAG, "支付：未登录");
				chechk_fail = true;
				return chechk_fail;
			}
			// Reached only with a token; an exception before this line, such as a null listener,
			// leaves the result true.
			chechk_fail = false;
		} catch (Exception e) {
		}
		return chechk_fail;
	}

	/**
	 * 获取SDK内部定义的ChannelId
	 * 
	 * @return
	 */
	public String getControlPId() {
		// Platform id from the channel settings, returned as the SDK's internal channel id.
		return DGInfo.getPlatformId();
	}

	/**
	 * 提交用户信息数据转换方法
	 * 
	 * @param bundle
	 * @return
	 */
	public SubmitInfo SubmitInfoToBean(Bundle bundle) {
		// Each field is read by key, so a missing key leaves that field null; every exception is
		// swallowed and the finally returns the object, e.g. a null bundle returns a SubmitInfo
		// with no fields set.
		SubmitInfo submitinfo = null;
		try {
			submitinfo = new SubmitInfo();
			submitinfo.setTypeid(bundle.getString("typeid"));
			submitinfo.setRoleid(bundle.getString("roleid"));
			submitinfo.setRoleName(bundle.getString("roleName"));
			submitinfo.setRoleLevel(bundle.getString("roleLevel"));
			submitinfo.setZoneld(bundle.getString("zoneld"));
			submitinfo.setZoneName(bundle.getString("zoneName"));
			submitinfo.setBalance(bundle.getString("balance"));
			submitinfo.setVip(bundle.getString("vip"));
			submitinfo.setPartyName(bundle.getString("partyName"));
		} catch (Exception e) {

		} catch (Throwable throwable) {
		} finally {
			return submitinfo;
		}
	}
}
