/*
 * Posts an authorization code to a caller-given server URL signed with the app's meta-data, and
 * hands the parsed token info to a listener. The URL carries site, a sign built from site, the
 * current time in seconds and key, and that same time. Only one request per instance runs at a
 * time, since a new one cancels the last.
 */
package com.wx.appserver;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.wx.platform.common.WXSdkHttpListener;
import com.wx.platform.common.WXSdkHttpTask;
import com.wx.platform.utils.WXLog;
import com.wx.platform.utils.WXMD5Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class WXTokenInfoTask {
	private static final String TAG = "TokenInfoTask";
	private WXSdkHttpTask sSdkHttpTask;

	public static WXTokenInfoTask newInstance() {
		return new WXTokenInfoTask();
	}

	public Bundle getParamBundle(Activity act) {
        Bundle metaData = null;
        try {
            ApplicationInfo appi = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appi.metaData;
        } catch (Exception e) {
            WXLog.i(TAG, "未获取到配置参数");
        }
        return metaData;
    }

	public static long makeTimeStamp() {
		long time = System.currentTimeMillis() / 1000;
		return time;
	}

	public void doRequest(Context context, final String authorizationCode,
			final WXInfoListener listener, List<NameValuePair> params,String baseurl ) {
		long times=makeTimeStamp();
		Bundle metaData = getParamBundle((Activity)context);
		// baseurl must already end in a separator such as ? or &, because site= is appended
		// directly. The context must be an Activity whose meta-data holds play800_site and
		// play800_key.
		final String url = baseurl+"site="+metaData.getString("play800_site")
				+"&"+"sign="
				+ WXMD5Utils.MD5(metaData.getString("play800_site")+ times+ metaData.getString("play800_key")).toLowerCase()
				+"&"+"time="+ times;
		NameValuePair code = new NameValuePair() {

			public String getValue() {
				return authorizationCode;
			}

			public String getName() {
				return "code";
			}
		};
		List<NameValuePair> BASE_PARAMETERS = new ArrayList<NameValuePair>();
		BASE_PARAMETERS.add(code);
		if (sSdkHttpTask != null)
			sSdkHttpTask.cancel(true);

		sSdkHttpTask = new WXSdkHttpTask(context);
		// A non-null params list is sent instead of the code pair and must be an ArrayList for the
		// cast. A cancelled request reports null to the listener.
		sSdkHttpTask.doPost(new WXSdkHttpListener() {

			public void onResponse(String response) {
				listener.onGotTokenInfo(new Gson().fromJson(response, WXTokenInfo.class));
				sSdkHttpTask = null;
			}

			public void onCancelled() {
				listener.onGotTokenInfo(null);
				sSdkHttpTask = null;
			}
		}, (ArrayList<NameValuePair>) (params == null ? BASE_PARAMETERS
				: params), url);
	}

	public boolean doCancel() {
		// Returns false when no request is running, otherwise the result of cancel(true).
		return sSdkHttpTask != null ? sSdkHttpTask.cancel(true) : false;
	}

	
}
