/*
 * Static entry points over one lazily created StatsManager that owns a StatsRecorder. init stores
 * the three listeners and runs StatsSetup, but only while AppEnv reports not ready; if setup
 * leaves AppEnv ready, it then flushes the recorder. flush, onEvent and getCacheFile do nothing,
 * or return null, until AppEnv is ready. The package-private savePauseTime and saveResumeTime
 * write the current time in milliseconds into one private preferences file, each under its own
 * key.
 */
package com.fentenix.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.common.AppEnv;
import com.fentenix.stats.api.ErrorListener;
import com.fentenix.stats.api.StatsListener;
import com.fentenix.stats.api.StatsSetup;
import com.fentenix.stats.api.UserListener;

import java.io.File;
import java.util.Map;

/**
 * 单例统计模块
 */
public final class StatsManager extends StatsBase {

    /**
     * Assigned only inside init's first-time branch, so they stay null if init is never run or
     * AppEnv was already ready.
     */
    public static UserListener userListener = null;
    public static StatsListener statsListener = null;
    public static ErrorListener errorListener = null;

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * reference to a half-built instance.
     */
    private static volatile StatsManager instance = null;

    /**
     * The recorder is built from the inherited handler before register(this), so it is already set
     * when the instance is registered.
     */
    protected StatsManager() {
        recorder = new StatsRecorder(handler);
        StatsBase.register(this);
    }

    private static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }

    /**
     *  统计广播接收器
     *
     * */
    private static final BroadcastReceiver receiver = new StatsReceiver();


    /**
     *  初始化统计模块，只在首次调用时生效
     *
     * @param context Android 标准Context
     * @param userListener 用户信息回调
     * @param statsListener 统计回调
     * @param errorListener 错误回调
     *
     * */
    public static void init(Context context, UserListener userListener, StatsListener statsListener, ErrorListener errorListener) {
        // When AppEnv is already ready the whole call is skipped, so listeners passed to any later
        // init are ignored.
        if (!AppEnv.isReady()) {
            AppEnv.init(context);
            StatsManager.userListener = userListener;
            StatsManager.statsListener = statsListener;
            StatsManager.errorListener = errorListener;
            StatsSetup.init();
            // Readiness is checked again because AppEnv.init alone does not guarantee it; the
            // first getInstance here creates the singleton.
            if (AppEnv.isReady() && getInstance().recorder != null) {
                getInstance().recorder.flush();
            }
        }
    }


    /**
     * 刷新统计数据，未初始化时不做任何事
     *
     * */
    public static void flush() {
        if (AppEnv.isReady() && getInstance().recorder != null) {
            getInstance().recorder.flush();
        }
    }


    /**
     *  自定义事件接口
     *
     * @param eid 自定义事件id
     * @param label 发生事件名称
     * @param jsonValue 发生事件的详细信息
     *
     * */
    public static void onEvent(String eid, String label, Map jsonValue) {
        // Before AppEnv is ready, events are dropped rather than queued.
        if (AppEnv.isReady()) {
            getInstance().recordEvent(eid, label, jsonValue);
        }
    }


    /**
     *  获取统计缓存文件
     *
     * @return 缓存文件，未初始化时返回 null
     *
     * */
    public static File getCacheFile() {
        if (AppEnv.isReady() && getInstance().recorder != null) {
            return getInstance().recorder.getCache().getFile();
        }
        return null;
    }

    /**
     * 记录暂停时间
     */
    static void savePauseTime() {
        Context context = AppEnv.getContext();
        if (context != null) {
            // commit writes synchronously on the calling thread, and its success flag is ignored;
            // both save methods share this file under separate keys.
            SharedPreferences.Editor editor = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE).edit();
            editor.putLong("pause_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * 记录恢复时间
     */
    static void saveResumeTime() {
        Context context = AppEnv.getContext();
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE).edit();
            editor.putLong("resume_time", System.currentTimeMillis());
            editor.commit();
        }
    }

}
