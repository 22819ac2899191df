package com.fentenix.transport.http.connect;

import java.net.Proxy;

public class ProxyConfig {
	/**
	 * 设备网络设置中的代理, 由 ProxyDetector.isProxyAvailable() 读取; 没有代理时为 null
	 */
	public static Proxy PROXY;
}
