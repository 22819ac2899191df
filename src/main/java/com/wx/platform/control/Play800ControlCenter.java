/*
 * Adapts a third-party channel SDK to the shared control-center contract. initSDK builds the SDK's
 * InitInfo from DGCSetting and installs a Handler, and the anonymous callback listener turns each
 * SDK result into WXCallBackListener calls. Payment runs in two stages: showChargePage asks the
 * base class to create a server order, whose success posts a PAY message to the handler, which
 * then calls Pay_start. Login success fills the inherited mTokenInfo, which the base class needs
 * before any order is created, and Pay_start stores the WXPayInfo that the SDK's pay callback
 * reads later.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jalralio.sdk.Play800SDK;
import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.model.UserEntity;
import com.wx.appserver.WXTokenInfo;
import com.wx.platform.WXCallBackListener;
import com.wx.platform.common.WXConfig;
import com.wx.platform.model.DGCSetting;
import com.wx.platform.model.WXBaseInfo;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.utils.WXChannelLoginAuthentication;
import com.wx.platform.utils.WXGetUserInfoJsonUtils;

import java.util.Map;

public class Play800ControlCenter extends WXControlBase {
	/**
	 * Single shared instance, created on the first getInstance call under a lock on the class.
	 */
	private static Play800ControlCenter controlCenter = null;
	/**
	 * Order of the payment in progress, overwritten by every Pay_start call and read by
	 * PayListener, so only the latest order is kept.
	 */
	private WXPayInfo payInfo;


	private Play800ControlCenter() {
	}

	public static Play800ControlCenter getInstance() {
		if (controlCenter == null) {
			synchronized (Play800ControlCenter.class) {
				if (controlCenter == null) {
					controlCenter = new Play800ControlCenter();
				}
			}
		}
		return controlCenter;
	}

	public void initSDK(Activity activity, DGCSetting appInfo, final WXCallBackListener listener) {
		super.initSDK(activity, appInfo, listener);
		DGInfo = appInfo;
		context = activity;
		this.listener =  listener;
		InitInfo info =new InitInfo();
		info.setSite(appInfo.getGameName());
		// The app key must hold two parts joined by '#': for "a#b" the SDK key is "a" and the
		// in-app-pay app id is "b"; a key without '#' makes the index 1 read throw
		// ArrayIndexOutOfBoundsException.
		info.setKey(appInfo.getAppKey().split("#")[0]);
		info.setAid(appInfo.getCpName());
		info.setIappayappid(appInfo.getAppKey().split("#")[1]);
		// Every orientation value other than 0 is passed to the SDK as 1.
		info.setOrientation(appInfo.getScreenOrientation()==0?0:1);
		info.setIappaypublickey(appInfo.getAppId());
		info.setIappayprivatekey(appInfo.getSecretkey());
		Play800SDK.getSDKInstance().Initialization(activity,info,play800callbacklistener);
		
		// Replaces the base class's empty handler, so the PAY message from Create_Orader is
		// handled here on the looper of the thread that ran initSDK.
		handler=new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;//获取数据
				switch (msg.what) {
					//调用支付接口
					case PAY:
						WXPayInfo payInfo = (WXPayInfo) map.get("PayInfo");
						// The price is boxed as an Integer by Create_Orader under the key "pric";
						// Pay_start divides it by 100.
						int pric = (Integer) map.get("pric");
						Pay_start(context, payInfo,pric);
						break;
				}
			}
		};
	}
	//Play800回调接口
		private  Play800CallBackListener play800callbacklistener = new Play800CallBackListener() {
			
		@Override
		public void InitListener(Play800CallBackEnum enu, String message) {
				if(enu==Play800CallBackEnum.WX_INITIALIZE_SUCCESS){
					listener.OnInitializeListener(WXCallBackListener.WX_Initialize_FLAG_NORMAL, "正常初始化");
				}else{
					listener.OnInitializeListener(WXCallBackListener.WX_Initialize_FLAG_ERROR, "正常失败");
				}
			}
			
			@Override
			public void LoginListener(Play800CallBackEnum enu, String message,UserEntity entry) {
				if(enu==Play800CallBackEnum.WX_LOGIN_SUCCESS){
					// The account name and uid stored here become the username and uid of every
					// later order request.
					mTokenInfo = new WXTokenInfo();
					mTokenInfo.setName(entry.getAccount());
					mTokenInfo.setId(entry.getUid());
					mTokenInfo.setAccessToken(entry.getSessionid());
					mTokenInfo.setLogintime(entry.getIstemp());
					// The login message is built from two parts, a raw string from uid, account
					// and session id and a base64 text from the token, joined by Mosaic_return.
					String data=WXChannelLoginAuthentication.getInstance(context).getRAW_P8(mTokenInfo.getId(), mTokenInfo.getName(),entry.getSessionid());
					String base64Text = WXGetUserInfoJsonUtils.getInstance().Play800_UserInfo_ThirdParty_Processor(mTokenInfo);
					String message2 = WXGetUserInfoJsonUtils.getInstance().Mosaic_return(base64Text, data);
					listener.OnLoginListener(WXCallBackListener.WX_Login_USER_SUCCESS, "登录成功", message2,"", WXBaseInfo.gPlatformId, DGInfo.getServerId());
					// The float toolbar is shown only after a successful login.
					onCreateToolBar(context, 1);
				}else{
					listener.OnLoginListener(WXCallBackListener.WX_Login_USER_FAIL, "登录失败","", "", WXBaseInfo.gPlatformId, DGInfo.getServerId());
				}

			}
			
			@Override
			public void LogoutListener(Play800CallBackEnum enu, String message) {
				
				if(enu==Play800CallBackEnum.WX_LOGOUT_SUCCESS){
					listener.OnLogoutListener(WXCallBackListener.WX_LogoutCallBack_OK,"注销成功");
				}else{
					listener.OnLogoutListener(WXCallBackListener.WX_LogoutCallBack_ERROR,"注销失败");
				}
			}
			
			@Override
			public void PayListener(Play800CallBackEnum enu, String message, String extra) {
				// Both branches read the payInfo field, so the reported order is the one from the
				// most recent Pay_start.
				if(enu==Play800CallBackEnum.WX_PAY_SUCCESS){
					listener.OnPayProcessListener(WXCallBackListener.WX_PayProcess_SUCCESS,
							"支付成功", payInfo.getOrderId(), payInfo.getServerId(), "",
							"");
					// The game listener is told first, then PayHandler reports the order id to the
					// server.
					PayHandler(context, payInfo);		
				}else{
					listener.OnPayProcessListener(WXCallBackListener.WX_PayProcess_FAILED,
							"支付失败", payInfo.getOrderId(), payInfo.getServerId(), "",
							"");
				}
				
				
			}
		};
		
	@Override
	public void showLoginView(final Activity ctx,String extraParam) {
			Play800SDK.getSDKInstance().Login();
	}
	@Override
	public void showChargePage(final Activity ctx, final WXPayInfo payInfo,int price) {
		// Create_Orader checks login and server id first; Pay_start runs only after the server
		// answers with result "0".
		super.Create_Orader(payInfo,price,ctx, mTokenInfo,WXConfig.getChannelID());
	}
	
	protected void Pay_start(Activity context,final WXPayInfo payInfo,int price) {
		this.payInfo = payInfo;
			PayInfo info=new PayInfo();
			info.setOrder(payInfo.getOrderId());
			// Converts the integer price to a decimal string: 600 becomes "6.0" and 199 becomes
			// "1.99".
			info.setMoney(String.valueOf(price/100.0));
			info.setRoleid(payInfo.getRoleId());
			info.setRolename(payInfo.getRoleName());
			info.setServerid(payInfo.getServerId());
			Play800SDK.getSDKInstance().Pay(info);
	}

	
	@Override
	public void onCreateToolBar(final Activity ctx, int place) {
		// Posted to the activity's UI thread, so the SDK call runs there whichever thread calls
		// this method.
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Play800SDK.getSDKInstance().showFloatTool();
			}
		});
	}
	
	@Override
	public void onToolRecycle(final Activity ctx) {
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Play800SDK.getSDKInstance().colseFloatTool();
			}
		});
		
	}

	/**
	 * Unlike the base default, no callback is sent here; the game hears the outcome only through
	 * LogoutListener.
	 */
	public void onLogout(Activity ctx) {
		Play800SDK.getSDKInstance().Logout();
	}
	
}
