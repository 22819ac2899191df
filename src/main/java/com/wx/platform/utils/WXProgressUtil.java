/*
 * Shows a progress dialog and closes it; dismiss ignores a null or already hidden dialog.
 */
package com.wx.platform.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class WXProgressUtil {
	public static ProgressDialog show(Context ctx, String title, String message) {
		return ProgressDialog.show(ctx, title, message);
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
