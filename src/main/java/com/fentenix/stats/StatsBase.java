/*
 * Base for statistics components: each instance starts its own background HandlerThread named
 * "stats" and forwards events to an optional recorder.
 */
package com.fentenix.stats;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Map;

/**
 * 统计模块基类：工作线程与事件记录器
 */
abstract class StatsBase {

    private static volatile StatsBase registered = null;

    protected final Handler handler;
    /**
     * Stays null until a subclass assigns one, and until then recordEvent drops events without
     * notice.
     */
    protected StatsRecorder recorder = null;

    protected StatsBase() {
        HandlerThread thread = new HandlerThread("stats");
        // The thread must be started first, because getLooper returns null for a thread that is
        // not yet alive.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    static void register(StatsBase base) {
        registered = base;
    }

    protected void recordEvent(String eid, String label, Map jsonValue) {
        if (recorder != null) {
            recorder.record(eid, label, jsonValue);
        }
    }

}
