/*
 * Screen-size helpers based on the current DisplayMetrics.
 */
package com.jalralio.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class Play800DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds half up for positive input: density 1.5 and 3 dp
		// give 4.5 + 0.5 = 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕分辨率（px）："Width"、"Height" */
	public static Bundle getResilution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Bundle bundle = new Bundle();
		bundle.putInt("Width", dm.widthPixels);
		bundle.putInt("Height", dm.heightPixels);
		return bundle;
	}
}
