/*
 * Posts URL-encoded form parameters in the background with Apache HttpClient and hands the
 * response body, or null on failure, to a listener. doPost stores the listener, parameters and URL
 * and then starts the task; doInBackground reads them, and onPostExecute or onCancelled reports
 * back on the main thread.
 */
package com.wx.platform.common;

import android.content.Context;
import android.os.AsyncTask;

import com.wx.platform.utils.WXLog;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 后台POST表单，在主线程回调：onResponse(响应内容，请求失败时为null)；取消后onCancelled
 */
public class WXSdkHttpTask extends AsyncTask<Void, Void, String> {
	private static final String TAG = "WXSdkHttpTask";
	private WXSdkHttpListener listener;
	private ArrayList<NameValuePair> params;
	private String url;

	public WXSdkHttpTask(Context context) {
	}

	public void doPost(WXSdkHttpListener listener, ArrayList<NameValuePair> params, String url) {
		this.listener = listener;
		this.params = params;
		this.url = url;
		// An AsyncTask can be executed only once, so each request needs a new WXSdkHttpTask.
		execute();
	}

	@Override
	protected String doInBackground(Void... unused) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			// Any status other than 200, such as 404 or a redirect, is logged and ends in a null
			// response.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			WXLog.e(TAG, "请求失败:" + response.getStatusLine());
		} catch (Exception e) {
			WXLog.e(TAG, "请求失败:" + e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String response) {
		listener.onResponse(response);
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}
}
