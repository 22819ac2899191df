package com.fentenix.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;

/**
 * 单例统计模块
 */
public final class StatsManager extends StatsBase {

    public static com.fentenix.stats.api.UserListener userListener = null;
    public static com.fentenix.stats.api.StatsListener statsListener = null;
    public static com.fentenix.stats.api.ErrorListener errorListener = null;

    private static volatile StatsManager instance = null;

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
    public static void init(Context context, com.fentenix.stats.api.UserListener userListener, com.fentenix.stats.api.StatsListener statsListener, com.fentenix.stats.api.ErrorListener errorListener) {
        if (!com.fentenix.common.AppEnv.isReady()) {
            com.fentenix.common.AppEnv.init(context);
            StatsManager.userListener = userListener;
            StatsManager.statsListener = statsListener;
            StatsManager.errorListener = errorListener;
            com.fentenix.stats.api.StatsSetup.init();
            if (com.fentenix.common.AppEnv.isReady() && getInstance().recorder != null) {
                getInstance().recorder.flush();
            }
        }
    }


    /**
     * 刷新统计数据，未初始化时不做任何事
     *
     * */
    public static void flush() {
        if (com.fentenix.common.AppEnv.isReady() && getInstance().recorder != null) {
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
        if (com.fentenix.common.AppEnv.isReady()) {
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
        if (com.fentenix.common.AppEnv.isReady() && getInstance().recorder != null) {
            return getInstance().recorder.getCache().getFile();
        }
        return null;
    }

    /**
     * 记录暂停时间
     */
    static void savePauseTime() {
        Context context = com.fentenix.common.AppEnv.getContext();
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE).edit();
            editor.putLong("pause_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * 记录恢复时间
     */
    static void saveResumeTime() {
        Context context = com.fentenix.common.AppEnv.getContext();
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE).edit();
            editor.putLong("resume_time", System.currentTimeMillis());
            editor.commit();
        }
    }

}
