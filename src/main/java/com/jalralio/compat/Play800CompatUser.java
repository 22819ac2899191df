/*
 * Imports a device's earlier accounts from a server into the local user store, once. getOldUser
 * checks CompatDB's marker, and if none exists, getServerUsers sends a signed GET with device
 * identifiers and parses the reply as OldUserMolde. On result 0, users whose uid already exists
 * locally are dropped and the rest are added through Play800DB. The current login user is then
 * restored, and the marker is set so later calls skip the import. A failed request, a non-zero
 * result or a parse error leaves the marker unset, so the next getOldUser tries again.
 */
package com.jalralio.compat;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800DB;
import com.jalralio.sdk.common.Play800DeviceInfo;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.utils.Play800LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Play800CompatUser extends Play800Context {
	
	private static final String TAG = "Play800CompatUser";
	private static Play800CompatUser instance = null;
	/**
	 * Static and mutable; setURL changes it for every later request in the process.
	 */
	private static String URLCOMPATUSER = "https://center.gamestats.example/api/getAllUser?";
	
	/**
	 * Returns the same singleton as getCompatInstance, typed as Play800Context.
	 */
	public static Play800Context getInstance(){
		return getCompatInstance();
	}
	private Play800CompatUser(){
		
	}
	public static Play800CompatUser getCompatInstance() {
		if (instance == null) {
			synchronized (Play800CompatUser.class) {
				if (instance == null) {
					instance = new Play800CompatUser();
				}
			}
		}
		return instance;
	}
	public void getOldUser(Context context){
		if (!CompatDB.getInstance().IsCompatTag(context)) {
			getServerUsers(context);
		}else {
			Play800LogUtil.e(TAG, "已经兼容过老用户");
		}
	}
	
	/**
	 * 设置请求老用户URL
	 * @param URL
	 */
	public void setURL(String URL){
		URLCOMPATUSER = URL;
	}
	/**
	 * 获取服务器USER
	 */
	private void getServerUsers(final Context context){
		HttpUtils http = new HttpUtils();
		// An expiry of 0 keeps xUtils from answering this GET from its cache.
		http.configDefaultHttpCacheExpiry(0);
	      Bundle bundle = new Bundle();
	      bundle.putString("mac", Play800DeviceInfo.getMacAddress(context));
	      bundle.putString("adid", new Play800DeviceInfo().new DeviceUuidFactory(context).getDeviceUuid().toString());
	      bundle.putString("device", Play800DeviceInfo.getModel());
	      bundle.putString("openudid", Play800DeviceInfo.getImei(context));
	      // The base URL, which ends in "?", is followed by the signature and then the spliced
	      // device fields.
	      final String URLLink = URLCOMPATUSER+Play800HTTP.getSignature()+Play800HTTP.splice(bundle);
	      System.out.println(URLLink);
	      http.send(HttpRequest.HttpMethod.GET, URLLink, new RequestCallBack<String>() {

	        @Override
	        public void onFailure(HttpException error, String str) {
	          Play800LogUtil.e(TAG, error.toString());
	        }

	        @Override
	        public void onSuccess(ResponseInfo<String> response) {
	          try {
	            Gson gson = new Gson();
	            OldUserMolde molde = gson.fromJson(response.result, OldUserMolde.class);
	            if (molde.result==0) {
	              List<UserEntity> list = molde.data;
				  // If there are no local users, every server user is kept.
				  if (Play800DB.getDBInstance().SearchUser() != null) {
					  list = getNotLocalUser(Play800DB.getDBInstance().SearchUser(), molde.data);
				  }
	              Play800LogUtil.i(TAG, "ServerUser:"+list);
	              // The login user read before the inserts is written back afterwards, replacing
	              // whatever addUser leaves in NowLoginUser.
	              UserEntity user = Play800Context.getNowLoginUser();
				  for (UserEntity userEntity : list) {
					  Play800DB.getDBInstance().addUser(userEntity);
				  }
	              NowLoginUser = user;
	              // The marker is set only after a successful import; an exception in the loop
	              // skips it.
	              CompatDB.getInstance().setCompatTag(context);
	          }else {
	        	  Play800LogUtil.e(TAG, response.result);
	          }
	          }catch (Exception e) {
	        	  // A null or unparseable reply ends here, with the raw text logged and no marker
	        	  // set.
	        	  Play800LogUtil.e(TAG, response.result);
				e.printStackTrace();
			}
	          
				
	        }
	      });
	}

	/**
	 * Collects every server entry whose uid matches any local uid, then removes those entries from
	 * serveruser itself and returns that same list. For example, local uids [1,2] and server uids
	 * [2,3] return [3]. Removal relies on UserEntity's equals.
	 */
	protected List<UserEntity> getNotLocalUser(List<UserEntity> localuser,List<UserEntity> serveruser){

		List<UserEntity> Repeatuser = new ArrayList<UserEntity>();
		for (UserEntity local_users : localuser){
			for (UserEntity server_users : serveruser) {
				if (local_users.getUid().equals(server_users.getUid())) {
					Repeatuser.add(server_users);
				}
			}
		}
		for (UserEntity renoveuser : Repeatuser) {
			serveruser.remove(renoveuser);
		}
		return serveruser;
	}
}
