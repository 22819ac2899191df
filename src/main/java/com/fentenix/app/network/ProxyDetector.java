/*
 * Reads the system default HTTP proxy and publishes it, or null when there is none, in the shared
 * ProxyConfig.PROXY field for later connections.
 */
package com.fentenix.app.network;

import android.text.TextUtils;

import com.fentenix.transport.http.connect.ProxyConfig;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyDetector {
	/**
	 * 读取设备网络设置中的代理并存入 ProxyConfig.PROXY, 有代理时返回 true
	 */
	public static boolean isProxyAvailable() {
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		// A missing host, or a port of zero or below, counts as no proxy.
		if (TextUtils.isEmpty(host) || port <= 0) {
			ProxyConfig.PROXY = null;
			return false;
		}
		// The address is left unresolved, so no DNS lookup happens here.
		ProxyConfig.PROXY = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
		return true;
	}
}
