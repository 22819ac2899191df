/*
 * Reports a player's role data, received as a JSON string, to several SDKs on the Android UI
 * thread. The role fields always go to WXCommPlatform, a "type" of 1 also sends a login record to
 * Play800Data and ReYunTrack, and a "type" of 2 sends a registration to ReYunTrack.
 */
package org.cocos2dx.lua;

import android.os.Bundle;
import android.util.Log;

import com.jalralio.CommonData.LoginInfo;
import com.jalralio.CommonData.Play800Data;
import com.reyun.sdk.ReYunTrack;
import com.wx.platform.WXCommPlatform;

import org.json.JSONException;
import org.json.JSONObject;

class HandleAgentSubmitExtendData implements IHandler {
	@Override
	public String handle(AppInterface agent, String n, final  String arg, String func) throws Exception {
		
		// The work is posted to the UI thread, so handle returns "" before any reporting runs and
		// the result carries no outcome.
		agent._activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
		try{
			Log.e("al4_submitdata", arg);
			JSONObject jo = new JSONObject(arg);

			Bundle params = new Bundle();
			// Each getString throws JSONException on an absent key, skipping every later step, so
			// keys must match exactly, including "zoneld".
			params.putString("typeid", jo.getString("typeid"));
			params.putString("roleid", jo.getString("roleid"));
			params.putString("roleName", jo.getString("roleName"));
			params.putString("roleLevel", jo.getString("roleLevel"));
			params.putString("zoneld", jo.getString("zoneld"));
			params.putString("zoneName", jo.getString("zoneName"));
			params.putString("balance", jo.getString("balance"));
			params.putString("vip", jo.getString("vip"));
			params.putString("partyName", jo.getString("partyName"));
			WXCommPlatform.getInstance().onSubmitUserInfo(AppInterface.getActivity(), params);
			// Tested only after submission, so a JSON lacking "type" still submits the bundle but
			// skips tracking.
			if(jo.getInt("type") == 1){//登录
				Log.e("al4_loginsubmit","login========");
				LoginInfo info = new LoginInfo();
				info.setUid(jo.getString("uid"));
				info.setUsername(jo.getString("roleName"));
				info.setSid(jo.getString("zoneld"));
				info.setRoleid(jo.getString("roleid"));
				info.setRolename(jo.getString("roleName"));
				info.setLevel(jo.getString("roleLevel"));
				info.setGold(jo.getString("balance"));
				info.setOnlinetime(jo.getString("time"));
				Play800Data.getInstance().LoginSDK(info);
				
				
				ReYunTrack.setLoginSuccessBusiness(jo.getString("uid"));
				
			}else if(jo.getInt("type") == 2){//注册
				ReYunTrack.setRegisterWithAccountID(jo.getString("uid"));
			}

		}catch (JSONException e) {
			e.printStackTrace();
		}
			}
		});
		return "";
	}
}
