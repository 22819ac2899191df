/*
 * Keeps one floating image button and places it over the activity as an application-level window.
 * The first getInstance call builds the view and fills a static LayoutParams at the top-left
 * corner. showBuoy adds the view to the window manager and leaveBuoy removes it, and a static flag
 * stops a second add or remove. The view's drag code moves this same LayoutParams object, so the
 * last position is kept when the button is shown again.
 */
package com.jalralio.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.jalralio.sdk.common.Play800Context;

import java.util.List;

public class BuoyManage extends Play800Context {

	private static BuoyManage manage = null;
	private static WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	private WXFloastView floastView;
	private WindowManager wm;
	private WindowManager.LayoutParams params;
	public static List<String> lists;
	public static boolean Buoy_is_show = false;

	/**
	 * Only the first caller's context is used, and it must be an Activity because the constructor
	 * casts it.
	 */
	public static BuoyManage getInstance(Context context) {
		if (manage == null) {
			synchronized (BuoyManage.class) {
				if (manage == null) {
					manage = new BuoyManage(context);
				}
			}
		}

		return manage;
	}

	private BuoyManage(Context context) {
		if (floastView == null) {
			floastView = new WXFloastView(context, wmParams,
					(Activity) mContext);
			floastView.setBackgroundColor(Color.TRANSPARENT);
			int imgID = context.getResources().getIdentifier("wx_bt_buoy",
					"drawable", context.getPackageName());
			floastView.setImageResource(imgID);
			wm = (WindowManager) ((Activity) context)
					.getSystemService(Context.WINDOW_SERVICE);
			params = wmParams;
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			params.format = PixelFormat.RGBA_8888;
			// Not focusable and not touch-modal, so key input stays with the activity and touches
			// outside the button reach the windows behind it.
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL;

			params.gravity = Gravity.LEFT | Gravity.TOP;

			params.x = 0;
			params.y = 0;

		
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;

		}
	}

	public void setFloastClickListener(WXFloastView.FloastClickListener listener) {
		if (floastView != null) {

			floastView.setOnClickListener(listener);
			
		}
	}

	public void showBuoy() {

		if (!Buoy_is_show) {
			wm.addView(floastView, params);
			Buoy_is_show = true;
		}
	}

	public void leaveBuoy() {

		if (Buoy_is_show) {
			try {
				wm.removeView(floastView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The flag is reset even when removeView throws, so a later showBuoy can add the view
			// again.
			Buoy_is_show = false;
		}
	}

}
