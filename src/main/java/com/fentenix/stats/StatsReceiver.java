/*
 * Receives screen power broadcasts: screen-off calls StatsManager.savePauseTime, screen-on calls
 * saveResumeTime, and any other action is ignored.
 */
package com.fentenix.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕开关广播：关屏记录暂停时间，亮屏记录恢复时间
 */
public class StatsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            StatsManager.savePauseTime();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            StatsManager.saveResumeTime();
        }
    }

}
