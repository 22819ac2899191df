package com.fentenix.transport.http.connect;

/**
 * 连接方式: 未尝试, 直连, 经代理
 */
public enum ConnectMode {
	NeverTry, Direct, ViaProxy
}
