/*
 * Buffers statistics events in memory, and on flush writes them to the statistics_cache file on
 * the handler's thread. record may be called from any thread. Both methods lock the list, so an
 * event is never added while flush is copying and clearing it; the slower file write happens after
 * the lock is released.
 */
package com.fentenix.stats;

import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 事件记录器：保存事件，flush 时在工作线程写入缓存文件
 */
final class StatsRecorder {

    private final Handler handler;
    /**
     * Created with the recorder, so AppEnv must be initialised before any StatsRecorder is
     * constructed.
     */
    private final StatsCache cache = new StatsCache("statistics_cache");
    private final List<JSONObject> events = new ArrayList<JSONObject>();

    StatsRecorder(Handler handler) {
        this.handler = handler;
    }

    void record(String eid, String label, Map jsonValue) {
        try {
            JSONObject event = new JSONObject();
            event.put("eid", eid);
            event.put("label", label);
            // A null map makes org.json drop the key, so the event then carries only eid and
            // label.
            event.put("value", jsonValue == null ? null : new JSONObject(jsonValue));
            synchronized (events) {
                events.add(event);
            }
        } catch (JSONException e) {
            Log.e("StatsRecorder", "记录事件失败", e);
        }
    }

    void flush() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder text = new StringBuilder();
                // The lines are copied and the list cleared under the lock, then written outside
                // it; if the write throws, those events are not kept for another try.
                synchronized (events) {
                    // Two events give two lines, each ending in '\n'; with no events an empty
                    // string is appended.
                    for (JSONObject event : events) {
                        text.append(event.toString()).append('\n');
                    }
                    events.clear();
                }
                try {
                    cache.append(text.toString());
                } catch (IOException e) {
                    Log.e("StatsRecorder", "写入统计缓存失败", e);
                }
            }
        });
    }

    StatsCache getCache() {
        return cache;
    }

}
