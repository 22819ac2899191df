/*
 * Registers a StatsReceiver for screen-on and screen-off broadcasts on the application Context
 * held by AppEnv.
 */
package com.fentenix.stats.api;

import android.content.Intent;
import android.content.IntentFilter;

import com.fentenix.common.AppEnv;
import com.fentenix.stats.StatsReceiver;

/**
 * 初始化统计模块：在应用 Context 上注册屏幕开关广播
 */
public final class StatsSetup {

    private StatsSetup() {
    }

    public static void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // AppEnv.init must come first; each call registers one more receiver, so repeated calls
        // deliver every screen event more than once.
        AppEnv.getContext().registerReceiver(new StatsReceiver(), filter);
    }

}
