/*
 * Public entry point for a game: a lazily created singleton whose calls mostly forward to
 * Play800SDKManage. Every call except Initialization first checks the mContext field inherited
 * from Play800Context. While that field is null, the call logs an error and returns without doing
 * anything. Login is the only method with its own logic: it chooses between the manager's login
 * flow and a session re-login, based on the most recently used cached account.
 */
package com.jalralio.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800DB;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800SDKManage;
import com.jalralio.sdk.model.InitInfo;
import com.jalralio.sdk.model.PayInfo;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.utils.Play800Utils;

import java.util.List;

public  class Play800SDK extends Play800Context{
	
	private static final String TAG = "Play800SDK";
	
	private static Play800SDK instance = null;

	/**
	 * Returns the same object as getSDKInstance, typed as the base class.
	 */
	public static Play800Context getInstance(){
		return getSDKInstance();
	}

	public static Play800SDK getSDKInstance() {
		if (instance == null) {
			synchronized (Play800SDK.class) {
				if (instance == null) {
					instance = new Play800SDK();
				}
			}
		}
		return instance;
	}

	public void Initialization( Activity context, InitInfo initInfo, Play800CallBackListener listener){
		Play800SDKManage.getManageInstance().Initialization(context,initInfo, listener);
	}

	public void Login(){
		if(mContext == null){
			Log.e(TAG,"未初始化");
			return;
		}
		// SearchUser sorts the newest login first, so index 0 is the last account used; null or
		// empty means no account is cached.
		List<UserEntity> userList = Play800DB.getDBInstance().SearchUser();
		if(userList == null || userList.size() < 1){
			Play800SDKManage.getManageInstance().Login();
		}else{
			// An istemp of "3" goes to the full login flow and "0" tries the stored session; any
			// other value ends the call with no login started.
			if("3".equals(userList.get(0).getIstemp())){
				Play800SDKManage.getManageInstance().Login();
			}else if("0".equals(userList.get(0).getIstemp())){
				// The stored session is reused only when a session id exists and
				// Play800Utils.checkUserSession accepts that user; otherwise the full login flow
				// runs.
				if(!TextUtils.isEmpty(userList.get(0).getSessionid()) && Play800Utils.checkUserSession(userList.get(0))){
					Play800HTTP.getHTTPInstance().loginSessionidSDK(userList.get(0).getUid(), 0, null);
				}else{
					Play800SDKManage.getManageInstance().Login();
				}
			}
		}
		
	}

	public void Pay(PayInfo payinfo){
		if(mContext == null){
			Log.e(TAG,"未初始化");
			return;
		}
		Play800SDKManage.getManageInstance().Pay(payinfo);
	}

	public void Logout(){
		if(mContext == null){
			Log.e(TAG,"未初始化");
			return;
		}
		Play800SDKManage.getManageInstance().Logout();
	}
	
	public void showFloatTool(){
		if(mContext == null){
			Log.e(TAG,"未初始化");
			return;
		}
		Play800SDKManage.getManageInstance().showFloatTool();
	}
	
	public void colseFloatTool(){
		if(mContext == null){
			Log.e(TAG,"未初始化");
			return;
		}
		Play800SDKManage.getManageInstance().colseFloatTool();
	}


}
