// Stand-in for the xUtils library's HttpUtils members the SDK calls: a request off the main thread, answered on it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	static final Handler MAIN = new Handler(Looper.getMainLooper());
	private String userAgent;

	public void configDefaultHttpCacheExpiry(long expiry) {
		// this stand-in caches nothing
	}

	public void configUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this stub
	 * returns nothing and starts a new thread for each call.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {
			public void run() {
				Runnable answer;
				try {
					final String body = new String(fetch(method.name(), url, userAgent), "UTF-8");
					answer = new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					};
				} catch (final Exception e) {
					answer = new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					};
				}
				MAIN.post(answer);
			}
		}).start();
	}

	/** The body of a 2xx answer; any other answer or IO error throws. */
	static byte[] fetch(String method, String url, String userAgent) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setUseCaches(false);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
