package com.wx.platform.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wx.platform.utils.WXLog;
import com.wx.platform.utils.WXPlay800DataProxy;

public class WXInterfaceDataReceiver extends BroadcastReceiver
{
	private static final String TAG = "WXInterfaceDataReceiver";
	public void onReceive(Context paramContext, Intent paramIntent)
	{
		try
		{
			String str = paramIntent.getAction();
			Bundle localBundle = paramIntent.getExtras();
			if ("com.jalralio.WXInterfaceDataReceiver".equals(str) 
					&& "play800".equals(localBundle.getString("HeyWXCommonSDK")))
			{
				WXLog.i(TAG, str+":"+localBundle.toString());
				WXPlay800DataProxy.getInstance().sendWXInterface();

			}
		}
		catch (Exception localException)
		{
			WXLog.e(TAG, "not at all radio");
		}
	}
}
