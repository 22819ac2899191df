/*
 * Acts as the SDK's entry point: it runs the start-up sequence and opens the account,
 * phone-binding, payment and floating-icon screens. Initialization must come first, because the
 * base Init supplies the context, init info and listener that the HTTP calls and Iappay setup
 * read. The activation and dialog-data requests are asynchronous, so later steps do not wait for
 * them, and showFloatTool does nothing until dialog data has arrived and a user is logged in.
 */
package com.jalralio.sdk.common;

import android.app.Activity;
import android.util.Log;

import com.jalralio.compat.Play800CompatUser;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.plug.Iappay;
import com.jalralio.sdk.ui.AccountRegistUI;
import com.jalralio.sdk.ui.BindPhoneFirstUI;
import com.jalralio.sdk.ui.BindPhoneUI;
import com.jalralio.sdk.ui.BuoyCenterUI;
import com.jalralio.sdk.ui.GuestModeUI;
import com.jalralio.sdk.ui.LoginUI;
import com.jalralio.sdk.ui.PhoneGuestLogUI;
import com.jalralio.sdk.ui.PhoneRegistUI;
import com.jalralio.sdk.view.BuoyManage;
import com.jalralio.sdk.view.WXFloastView;

public class Play800SDKManage extends Play800Context {
	private static final String TAG="Play800SDKManage";
	/**
	 * Lazily created singleton returned by getManageInstance.
	 */
	private static Play800SDKManage instance = null;


	public static Play800Context getInstance()
	{
		return getManageInstance();
	}

	public static Play800SDKManage getManageInstance() {
		if (instance == null) {
			synchronized (Play800SDKManage.class) {
				if (instance == null) {
					instance = new Play800SDKManage();
				}			
			}
		}
		return instance;
	}
	/**
	 * 完成初始化
	 * @param context
	 * @param info
	 * @param listener
	 */
	public void Initialization(Activity context,InitInfo info, Play800CallBackListener listener) {
		// Must run before the next lines, which read mContext and mInitinfo through the base
		// class.
		Play800Context.getInstance().Init(context,info,listener); // 初始化
		Play800HTTP.getHTTPInstance().initSDK();                    // 初始化网络接口
		Play800HTTP.getHTTPInstance().getDialogData();
		Iappay.getIappayInstance().Init(context, info.getOrientation(), mInitinfo.getIappayappid());
		try{
			Play800CompatUser.getCompatInstance().getOldUser(context);
		}catch (Exception | NoClassDefFoundError e){
			Log.e(TAG,"兼容老用户数据Jar未找到");
			e.printStackTrace();
		}
	}

	/**
	 * 登陆方法
	 */
	public void Login(){
		new LoginUI().show();
	}
	public void AccountRegist(){
		new AccountRegistUI().show();
	}
	public void PhonetRegist(){
		new PhoneRegistUI().show();
	}
	public void PhoneGuestLog(UserEntity entry){
		new PhoneGuestLogUI().show(entry);
	}
	public void GuestMode(){
		new GuestModeUI().show();
	}
	public void BindPhoneFirst(){
		new BindPhoneFirstUI().show();
	}
	public void BindPhone(String number){
		new BindPhoneUI().show(number);
	}
	
	public void Pay(PayInfo info){
		Iappay.getIappayInstance().Pay(info);
	}
	public void Logout(){
			// The current user is cleared and the floating icon removed before the listener hears
			// of the logout.
			LogoutNowLoginUser();
			BuoyManage.getInstance(mContext).leaveBuoy();
			listener.LogoutListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGOUT_SUCCESS, "注销用户成功");
	}

	public void showFloatTool() {
		// The icon shows only when dialog data has loaded, its iconshow is exactly "yes", and a
		// user is logged in.
		if(mDialogData != null && "yes".equals(mDialogData.iconshow) && getNowLoginUser() != null) {
			BuoyManage.getInstance(mContext).showBuoy();
			BuoyManage.getInstance(mContext).setFloastClickListener(new WXFloastView.FloastClickListener() {
				
				@Override
				public void onClick() {
					Log.i(TAG, "浮标点击了...");
					new BuoyCenterUI().show();
				}
			});
		}
	}
	
	public void colseFloatTool() {
		BuoyManage.getInstance(mContext).leaveBuoy();
	}
}
