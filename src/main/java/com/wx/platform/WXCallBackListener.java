/*
 * Defines the result codes and the abstract callbacks through which the SDK reports the outcome of
 * each operation to the game. Each callback receives an int code from the constants here.
 * Initialization uses 1–4, login 5–9, logout 10–11, payment 12–15, dashboard 16–17, account
 * switching 18–20, user-info submission 21–22, back key 23–24 and exit 25–27, so every value is
 * unique and identifies one outcome by itself. A game subclasses this class and passes the
 * instance to WXCommPlatform.initialize. The nested OnCallbackListener is a lighter variant that
 * gets only a code, carried in a Message.
 */
package com.wx.platform;

import android.os.Handler;
import android.os.Message;

/**
 * 回调
 */
public abstract class WXCallBackListener {

	/**
	 * OnLoginListener登录成功
	 */
	public static final int WX_Login_USER_SUCCESS = 7;

	/**
	 * OnLoginListener登录错误
	 */
	public static final int WX_Login_USER_FAIL = 8;

	/**
	 * OnLoginListener不初始化进入登录
	 */
	public static final int WX_Login_NO_INIT = 9;

	/**
	 * OnLoginListener登录取消 code msg
	 */
	public static final int WX_Login_USER_CANCEL = 5;

	/**
	 * OnLoginListener登录注销后
	 */
	public static final int WX_Login_USER_LOGOUT = 6;

	/**
	 * OnLogoutListener成功
	 */
	public static final int WX_LogoutCallBack_OK = 10;
	/**
	 * OnLogoutListener失败
	 */
	public static final int WX_LogoutCallBack_ERROR = 11;
	/**
	 * OnPayProcess成功
	 */
	public static final int WX_PayProcess_SUCCESS = 12;
	/**
	 * OnPayProcess失败
	 */
	public static final int WX_PayProcess_FAILED = 13;
	/**
	 * OnPayProcess没有登陆
	 */
	public static final int WX_PayProcess_NOT_LOGIN = 14;
	/**
	 * OnPayProcess等待结果
	 */
	public static final int WX_PayProcess_WAIT_RESULTS = 15;
	/**
	 * OnShowDashboard
	 */
	public static final int WX_ShowDashboard_OK = 16;
	/**
	 * OnShowDashboard
	 */
	public static final int WX_ShowDashboard_ERROR = 17;
	/**
	 * SWITCHINGACCOUNT 切换账号成功
	 */
	public static final int WX_Switchingaccount_OK = 18;
	/**
	 * SWITCHINGACCOUNT 切换账号前注销
	 */
	public static final int WX_Switchingaccount_LOGOUT = 19;
	/**
	 * SWITCHINGACCOUNT 切换账号失败
	 */
	public static final int WX_Switchingaccount_ERROR = 20;
	/**
	 * 提交游戏个人信息
	 */
	public static final int WX_SubmitUserInfo_SUCCESS = 21;
	/**
	 * 提交游戏个人信息
	 */
	public static final int WX_SubmitUserInfo_FAILURE = 22;
	/**
	 * 点击返回键后的回调函数
	 */
	public static final int WX_KeyBack_OK = 23;
	/**
	 * 点击返回键后的回调函数
	 */
	public static final int WX_KeyBack_ERROR = 24;

    /**
     * 彩蛋退出后继续游戏
     */
    public static final int WX_Exit_OK = 25;
    /**
     * 点击退出后继续游戏
     */
    public static final int WX_Exit_ERROR = 26;

    /**
     * 正在退出游戏时，可能源于某些活动的变化，让运营主动不显示彩蛋的情况
     */
    public static final int WX_Exit_OK_NoView = 27;

	/**
	 * OnInitializeListener初始化成功
	 */
	public static final int WX_Initialize_FLAG_NORMAL = 1;

	/**
	 * OnInitializeListener 未获得足够权限，请游戏检查
	 */
	public static final int WX_Initialize_FLAG_ERROR = 2;
	/**
	 * OnInitializeListener等价于WX_FLAG_ERROR - 2，但是用户仍可继续进入游戏
	 */
	public static final int WX_Initialize_FLAG_FORCE_CLOSE = 3;
	/**
	 * OnInitializeListener游戏未初始化
	 */
	public static final int WX_Initialize_NO_INIT = 4;

	public static Handler mHandler;

	/**
	 * Reduces a Message to a single-code callback: only Message.what is read, so obj and any text
	 * are dropped.
	 */
	public abstract static class OnCallbackListener extends WXCallBackBaseListener {

		public abstract void callback(int code);

        @Override
		public void handleMessage(Message msg) {
			// For example, a message whose what is 12 becomes callback(12), the payment-success
			// code.
			callback(msg.what);
		}
	}

	/**
	 * 切换账号
	 * 
	 * @param code
	 * @param msg
	 */
	public abstract void OnSwitchingaccountListener(int code, String msg);

	/**
	 * 提交游戏数据
	 * 
	 * @param msg
	 * @param code
	 */
	public abstract void OnSubmitUserInfoListener(int code, String msg);

	/**
	 * Gets 1 for normal initialization, 2 for missing permissions, 3 for the same case where play
	 * may still continue, and 4 when not initialized.
	 */
	public abstract void OnInitializeListener(int code, String msg);

	public abstract void OnShowDashboardListener(int code, String msg);

	/**
	 * The payment outcome code is one of 12–15, where 15 means the result is still pending. The
	 * order, server and extra values and a separate error text come alongside the plain message.
	 */
	public abstract void OnPayProcessListener(int code, String msg, String orderID, String serverID, String extra, String errorMsg);

	public abstract void OnOnKeyBackListener(int code, String msg);

	public abstract void OnExitListener(int code, String msg);

	public abstract void OnLogoutListener(int code, String msg);

	/**
	 * The login code is one of 5–9. The JSON string, session, player ID and phone arrive as
	 * separate arguments next to the message.
	 */
	public abstract void OnLoginListener(int code, String msg, String jsoninfo, String gameplaySession,String playerID,String phone);
}
