/*
 * Listens for a broadcast whose action matches and whose HeyWXCommonSDK extra equals play800. It
 * then tells the WXPlay800DataProxy singleton to send its interface data; any exception is logged
 * and swallowed.
 */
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
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String action = intent.getAction();
			Bundle extras = intent.getExtras();
			// An intent without extras leaves extras null, and the resulting exception falls into
			// the catch.
			if ("com.jalralio.WXInterfaceDataReceiver".equals(action) 
					&& "play800".equals(extras.getString("HeyWXCommonSDK")))
			{
				WXLog.i(TAG, action+":"+extras.toString());
				WXPlay800DataProxy.getInstance().sendWXInterface();

			}
		}
		catch (Exception e)
		{
			WXLog.e(TAG, "not at all radio");
		}
	}
}
