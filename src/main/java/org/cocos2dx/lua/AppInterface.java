/*
 * Bridge between Lua and Java: the constructor saves the Activity, registers handlers by call name
 * and becomes the static instance, so the most recently built bridge serves every static call.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** 供 Lua 调用的桥：持有游戏的 Activity，把每个调用交给按名字注册的处理器 */
public class AppInterface {
	private static AppInterface instance;
	Activity _activity;
	private final Map<String, IHandler> handlers = new HashMap<String, IHandler>();

	public AppInterface(Activity activity) {
		_activity = activity;
		handlers.put("AgentSubmitExtendData", new HandleAgentSubmitExtendData());
		instance = this;
	}

	public static Activity getActivity() {
		return instance._activity;
	}

	/** Lua 的入口：调用名、JSON 参数、回调函数名 */
	public static String call(String n, String arg, String func) throws Exception {
		IHandler handler = instance.handlers.get(n);
		if (handler == null) {
			// An unregistered name fails here; call and getActivity both throw
			// NullPointerException if no AppInterface has been constructed yet.
			throw new IllegalArgumentException("no handler for " + n);
		}
		return handler.handle(instance, n, arg, func);
	}
}
