package com.wx.platform;

import android.os.Handler;

/**
 * 以Handler消息回调的监听基类
 */
public abstract class WXCallBackBaseListener extends Handler {
}
