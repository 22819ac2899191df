/*
 * Shows and hides a small progress dialog with a message, built from the
 * play800_progress_dialog_small layout through the base class.
 */
package com.jalralio.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import com.jalralio.sdk.common.Play800UIBase;


public class Play800ProgressDialog extends Play800UIBase {
    private static final String TAG = "Play800ProgressDialog";

    protected void onCreate() {
    }

    @SuppressLint("NewApi")
	public void show(Context c, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ThisDialog = getDialog(c, "play800_progress_dialog_small");
            TextView msg = (TextView) ThisDialog.findViewById(getResId(mContext, "id", "tv_dialog"));
            msg.setText(message);
            ThisDialog.show();
        }
    }

    @SuppressLint("NewApi")
	public void dismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // When no dialog exists or it is already hidden, only an error is logged.
            if (ThisDialog != null && ThisDialog.isShowing()) {
                ThisDialog.dismiss();
            } else {
                Log.e(TAG, "dismiss Dialog Is empty");
            }
        }
    }
}
