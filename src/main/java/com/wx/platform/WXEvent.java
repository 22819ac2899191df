/*
 * Immutable record of one callback; the two-argument constructor sets arg1 to arg4 to null, the
 * shape used for events that carry only a code and a message.
 */
package com.wx.platform;

/**
 * 未设置监听时，每个回调作为一个WXEvent发到EventBus。
 * 登录事件：arg1..arg4 = jsoninfo, gameplaySession, playerID, phone；
 * 支付事件：arg1..arg4 = orderID, serverID, extra, errorMsg；其余事件只有code和msg。
 */
public class WXEvent {
	public final int code;
	public final String msg;
	public final String arg1;
	public final String arg2;
	public final String arg3;
	public final String arg4;

	public WXEvent(int code, String msg) {
		this(code, msg, null, null, null, null);
	}

	public WXEvent(int code, String msg, String arg1, String arg2, String arg3, String arg4) {
		this.code = code;
		this.msg = msg;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.arg4 = arg4;
	}
}
