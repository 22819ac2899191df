/*
 * Process-wide crash reporter: setContext stores the context and installs this singleton as the
 * default handler, keeping the previous one, and on a crash the stack trace is reported through
 * Play800Data before the exception is passed on.
 */
package com.wx.platform.utils;

import android.content.Context;

import com.jaldavex.play800data.Play800Data;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：经数据统计SDK上报，再交给原来的处理器
 */
public class WXUncaughtException implements Thread.UncaughtExceptionHandler {
	private static WXUncaughtException instance = null;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private WXUncaughtException() {
	}

	public static WXUncaughtException getInstance() {
		if (instance == null) {
			synchronized (WXUncaughtException.class) {
				if (instance == null) {
					instance = new WXUncaughtException();
				}
			}
		}
		return instance;
	}

	public void setContext(Context ctx) {
		context = ctx;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when this is already installed keeps defaultHandler from pointing at itself,
		// which would make uncaughtException call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Play800Data.getInstance().sumUncaughtException(context, trace.toString());
		// If no handler existed before, handling stops here after reporting.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
