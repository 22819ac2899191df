/*
 * Process-wide holder of the application Context: init must run before getContext is used, and
 * isReady reports whether it has run.
 */
package com.fentenix.common;

import android.content.Context;

/**
 * 运行环境，保存应用的 Context
 */
public final class AppEnv {

    private static volatile Context context = null;

    private AppEnv() {
    }

    public static void init(Context ctx) {
        // The application Context is kept instead of ctx itself; a null ctx throws
        // NullPointerException.
        context = ctx.getApplicationContext();
    }

    public static boolean isReady() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

}
