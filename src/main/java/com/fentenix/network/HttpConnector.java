/*
 * Sends one JSON POST per call to the payment server, either directly or through a given proxy
 * such as ProxyConfig.PROXY, and returns the UTF-8 response body. Every failure path returns null
 * and is logged, so callers cannot tell the causes apart: a non-200 status, an empty body, or any
 * exception.
 */
package com.fentenix.network;

import com.fentenix.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * 向支付服务器发送请求
 */
public class HttpConnector {
	private static final String SERVER_URL = "http://pay.sdk.example/";
	private static final int TIMEOUT = 15000;

	/**
	 * POST json 到 action 对应的地址, proxy 为 null 时直连; 返回响应内容, 没有响应时返回 null
	 */
	public String post(String action, String json, Proxy proxy) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(SERVER_URL + action);
			// Proxy.NO_PROXY forces a direct connection and bypasses any system proxy selector.
			conn = (HttpURLConnection) url.openConnection(proxy == null ? Proxy.NO_PROXY : proxy);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including redirects and 204, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.warn("post() http status " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read blocks until at least one byte arrives and returns -1 at end of stream, so the
			// loop ends only at end of stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// An empty 200 body is treated the same as no response.
			return body.size() == 0 ? null : body.toString("UTF-8");
		} catch (Exception e) {
			Logger.warn("post() " + e);
			return null;
		} finally {
			// Runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
