/*
 * Single entry point the game calls for every SDK action; each public method forwards to the
 * WXControlCenter singleton, and most also record an event in the statistics proxy. initialize
 * must run first: it checks the network, gives the crash handler the activity, initializes the
 * statistics proxy and hands the listener to WXControlCenter, substituting an EventBus-posting
 * listener when none is given. For user actions the statistics call usually comes before the
 * control-center call, while the Activity lifecycle methods call the control center first and
 * statistics second. showLoginView, the price-taking showChargePage and onSubmitUserInfo record no
 * statistics at all.
 */
package com.wx.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.DGCSetting;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.utils.WXAPNUtil;
import com.wx.platform.utils.WXPlay800DataProxy;
import com.wx.platform.utils.WXUncaughtException;

import de.greenrobot.event.EventBus;

/**
 * SDK入口
 */
public class WXCommPlatform {
	/**
	 * 单例
	 */
	private static WXCommPlatform instance = null;

    private WXCommPlatform() {
    }

	/**
	 * 获取单例
	 *
	 * @return WXCommPlatform实例对象
	 */
	public static WXCommPlatform getInstance() {
		// Checked once outside the lock so later calls skip synchronization, and again inside so
		// only the first caller that enters the lock creates the instance.
		if (instance == null) {
			synchronized (WXCommPlatform.class) {
				if (instance == null) {
					instance = new WXCommPlatform();
				}
			}
		}
		return instance;
	}

	/**
	 * SDK初始化，会先检查网络。
	 *
	 * @param ctx      {@link Activity}
	 * @param setting  初始化参数设置
	 * @param listener 初始化监听，为null时使用EventBus事件回调
	 */
	public void initialize(Activity ctx, DGCSetting setting, WXCallBackListener listener) {
		// Connectivity is checked against the given activity before any other setup step runs.
		WXAPNUtil.checkNetworkDialog(ctx);
		//添加异常捕获线程
        WXUncaughtException crashHandler = WXUncaughtException.getInstance();
        // The crash handler keeps the activity as its context for any exception caught later.
        crashHandler.setContext(ctx);

		//play800数据统计对象初始化
        WXPlay800DataProxy.getInstance().initialize();
		//登录监听回调
		if (listener == null) {
            // With no listener, every result is posted to the default EventBus as a WXEvent, so
            // the game must register a WXEvent subscriber to learn any outcome.
            listener = getEventCallBack();
		}
		//游戏登录各个接口监听
        WXControlCenter.getInstance().inital(ctx, setting, listener);
	}


	/**
	 * 游戏登陆
	 *
	 * @param ctx  Activity对象
	 * @param code 附加参数
	 */
	public void showLoginView(Activity ctx, String code) {
        // Only the control center is called here; no statistics event is recorded for login.
        WXControlCenter.getInstance().showLoginView(ctx, code);
	}


    /**
     * 支付界面
     *
     * @param ctx          {@link Activity}对象
     * @param payData      支付信息
     * @param payvalue 价格
     */
    public void showChargePage(final Activity ctx, WXPayInfo payData, int payvalue) {
        // This overload passes the price through and records no statistics event, unlike the
        // overload below.
        WXControlCenter.getInstance().showChargePage(ctx, payData, payvalue);
    }

    /**
     * 支付界面
     *
     * @param ctx     {@link Activity}对象
     * @param payInfo 支付信息
     */
    public void showChargePage(final Activity ctx, WXPayInfo payInfo) {
        WXControlCenter.getInstance().showChargePage(ctx, payInfo);
        // Recorded after the control center opens the page, as the no-price variant of the charge
        // statistic.
        WXPlay800DataProxy.getInstance().showChargePageNoPrice();
    }

    /**
     * 显示仪表盘。
     *
     * @param ctx         Activity对象
     * @param orientation 显示标志
     */
    public void showDashboard(Activity ctx, int orientation) {
		// The statistic is recorded before the dashboard is shown, the same order used by the
		// toolbar, switching, logout, back-key and exit methods.
		WXPlay800DataProxy.getInstance().showDashboard();
        WXControlCenter.getInstance().showDashboard(ctx, orientation);
    }

	/**
	 * 当应用在后台时
	 *
	 * @param ctx Activity对象
	 */
	public void onPausePage(Activity ctx) {
        WXPlay800DataProxy.getInstance().onPausePage();
		// Reaches the same control-center onPause as the lifecycle onPause below, but records
		// onPausePage instead of onPause in statistics.
		WXControlCenter.getInstance().onPause(ctx);
	}

	/**
	 * SDK提供悬浮工具条创建接口。
	 *
	 * @param ctx  Activity对象
	 * @param mode 悬浮工具条位置
	 */
	public void onCreateToolBar(Activity ctx, int mode) {
		WXPlay800DataProxy.getInstance().onCreateToolBar();
        WXControlCenter.getInstance().onCreateToolBar(ctx, mode);
	}

	/**
	 * SDK悬浮工具条显示接口。
	 *
	 * @param ctx   Activity对象
	 * @param mPointX x坐标
	 * @param mPointY y坐标
	 */
	public void onToolShow(Activity ctx, double mPointX, double mPointY) {
		WXPlay800DataProxy.getInstance().onToolShow();
        WXControlCenter.getInstance().onToolShow(ctx, mPointX, mPointY);
	}

	/**
	 * SDK悬浮工具条隐藏。
	 *
	 * @param ctx {@link Activity}对象
	 */
	public void onToolHide(Activity ctx) {
		WXPlay800DataProxy.getInstance().onToolHide();
        WXControlCenter.getInstance().onToolHide(ctx);
	}

    /**
     * SDK悬浮工具条消毁。
     *
     * @param ctx {@link Activity}对象
     */
    public void onToolRecycle(Activity ctx) {
		WXPlay800DataProxy.getInstance().onToolRecycle();
		WXControlCenter.getInstance().onToolRecycle(ctx);
	}

    /**
     * 切换账号
     *
     * @param ctx {@link Activity}对象
     */
    public void onSwitchingaccount(Activity ctx) {
		WXPlay800DataProxy.getInstance().onSwitchingaccount();
        WXControlCenter.getInstance().onSwitchingaccount(ctx);
    }

    /**
     * 提交游戏个人信息
     *
     * @param ctx  Activity对象
     * @param mapParams 生成的参数
     */
    public void onSubmitUserInfo(Activity ctx, Bundle mapParams) {
        // The bundle goes unchanged to the control center only; no statistics event is recorded
        // for submission.
        WXControlCenter.getInstance().onSubmitUserInfo(ctx, mapParams);
	}

    /**
     * 游戏注销登录
     *
     * @param ctx {@link Activity}对象
     */
    public void onLogout(Activity ctx) {
		WXPlay800DataProxy.getInstance().onLogout();
        WXControlCenter.getInstance().onLogout(ctx);
	}

    /**
     * 点击返回键后的回调函数
     *
     * @param ctx
     */
    public void onKeyBack(Activity ctx) {
		WXPlay800DataProxy.getInstance().onKeyBack();
        WXControlCenter.getInstance().onKeyBack(ctx);
	}

    /**
     * 游戏结束，呈现退出界面
     *
     * @param ctx
     */
    public void onExit(Activity ctx) {
		// The only statistics call that receives the activity; every other statistics call here
		// takes no arguments.
		WXPlay800DataProxy.getInstance().onExit(ctx);
        WXControlCenter.getInstance().onExit(ctx);
	}

    public void onCreate(Activity activity) {
        // Lifecycle forwarding puts the control center first and statistics second, the reverse of
        // most action methods above.
        WXControlCenter.getInstance().onCreate(activity);
        //对应的统计方法
		WXPlay800DataProxy.getInstance().onCreate();
    }

    public void onStop(Activity activity) {
        WXControlCenter.getInstance().onStop(activity);

        //对应的统计方法
		WXPlay800DataProxy.getInstance().onStop();
    }

    public void onDestroy(Activity activity) {
        WXControlCenter.getInstance().onDestroy(activity);

        //对应的统计方法
		WXPlay800DataProxy.getInstance().onDestroy();
    }

    public void onResume(Activity activity) {
        WXControlCenter.getInstance().onResume(activity);

        //对应的统计方法
		WXPlay800DataProxy.getInstance().onResume();
    }

    public void onPause(Activity activity) {
        WXControlCenter.getInstance().onPause(activity);

        //对应的统计方法
		WXPlay800DataProxy.getInstance().onPause();
    }

    public void onRestart(Activity activity) {
        WXControlCenter.getInstance().onRestart(activity);
        //对应的统计方法
		WXPlay800DataProxy.getInstance().onRestart();
    }

    public void onNewIntent(Intent newIntent) {
        WXControlCenter.getInstance().onNewIntent(newIntent);
        //对应的统计方法
		WXPlay800DataProxy.getInstance().onNewIntent();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WXControlCenter.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        //对应的统计方法
		WXPlay800DataProxy.getInstance().onActivityResult();
    }

    /**
     * 默认event事件回调
     *
     * @return 把各回调转发到EventBus的监听
     */
    private WXCallBackListener getEventCallBack() {
        // Each callback becomes one WXEvent on the default EventBus, so a subscriber must tell
        // events apart by code, and the codes are unique across all callbacks.
        WXCallBackListener eventListener = new WXCallBackListener() {
            @Override
            public void OnSwitchingaccountListener(int code, String msg) {
                // The two-argument WXEvent carries only the code and message; for example, a
                // failed switch arrives as code 20 with its text.
                EventBus.getDefault().post(new WXEvent(code, msg));
            }

            @Override
            public void OnSubmitUserInfoListener(int code, String msg) {
                EventBus.getDefault().post(new WXEvent(code, msg));
            }

            @Override
            public void OnShowDashboardListener(int code, String msg) {
                EventBus.getDefault().post(new WXEvent(code, msg));
            }

            @Override
            public void OnPayProcessListener(int code, String msg, String orderID, String serverID, String extra, String errorMsg) {
                // Payment events use the six-argument constructor so the order, server, extra and
                // error fields reach the subscriber.
                WXEvent event = new WXEvent(code, msg, orderID, serverID, extra, errorMsg);
                EventBus.getDefault().post(event);
            }

            @Override
            public void OnOnKeyBackListener(int code, String msg) {
                EventBus.getDefault().post(new WXEvent(code, msg));
            }

            @Override
            public void OnLogoutListener(int code, String msg) {
                EventBus.getDefault().post(new WXEvent(code, msg));
            }

            @Override
            public void OnLoginListener(int code, String msg, String jsoninfo, String gameplaySession, String playerID, String phone) {
                // Login events also use six arguments, placing the session, player ID and phone in
                // the same constructor slots that payment uses for its order data.
                EventBus.getDefault().post(new WXEvent(code, msg, jsoninfo, gameplaySession, playerID, phone));
            }

            @Override
            public void OnInitializeListener(int code, String msg) {
                EventBus.getDefault().post(new WXEvent(code, msg));
            }

            @Override
            public void OnExitListener(int code, String msg) {
                EventBus.getDefault().post(new WXEvent(code, msg));
            }
        };
        return eventListener;
    }

}
