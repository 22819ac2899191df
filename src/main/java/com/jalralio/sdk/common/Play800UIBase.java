/*
 * Base for the SDK's dialog screens: the constructor runs the subclass's onCreate, which is
 * expected to build ThisDialog with one of the getDialog overloads, and show and dismiss then act
 * on that dialog, only logging if it was never set. Both getDialog overloads apply the same
 * untitled, full-screen, centred window setup and differ only in whether the content comes from a
 * layout name or a ready View.
 */
package com.jalralio.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

public abstract class Play800UIBase extends Play800Context {
	private static final String TAG = "Play800UIBase";
	protected Dialog ThisDialog;
	public static Dialog LoginDialog;

	/**
	 * ThisDialog has no initializer, so it is null here and the short-circuit calls onCreate
	 * without reading LoginDialog. onCreate runs inside the base constructor, before the
	 * subclass's own field initializers, so it must not rely on them.
	 */
	protected Play800UIBase() {
		if (ThisDialog == null || !LoginDialog.isShowing()) {
			onCreate();
		}
	}

	protected abstract void onCreate();

	/**
	 * Looks up a resource id by name and type in the context's own package; Android returns 0 when
	 * no such resource exists.
	 */
	public static int getResId(Context pContext, String pDefType,
			String pResName) {
		return pContext.getResources().getIdentifier(pResName, pDefType,
				pContext.getPackageName());
	}

	public Dialog getDialog(Context mContext, String layoutname) {
		Dialog newdialog = new Dialog(mContext, mContext.getResources().getIdentifier("add_dialog", "style", mContext.getPackageName()));// 实例化dialog
		Window window = newdialog.getWindow();
		// The no-title feature has to be requested before setContentView below, otherwise Android
		// throws.
		newdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		newdialog.setCanceledOnTouchOutside(false);

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setGravity(Gravity.CENTER);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);

		newdialog.setContentView(mContext.getResources().getIdentifier(
				layoutname, "layout", mContext.getPackageName()));
		newdialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		return newdialog;
	}

	public Dialog getDialog(Context mContext, View view) {
		Dialog newdialog = new Dialog(mContext, mContext.getResources().getIdentifier("add_dialog", "style", mContext.getPackageName()));// 实例化dialog

		Window window = newdialog.getWindow();
		newdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		newdialog.setCanceledOnTouchOutside(false);

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setGravity(Gravity.CENTER);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
		newdialog.setContentView(view);
		newdialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		return newdialog;
	}

	public void show() {

		if (ThisDialog != null)
			ThisDialog.show();
		else
			Log.e(TAG, "show Dialog Is empty");
	}

	public void dismiss() {
		if (ThisDialog != null)
			ThisDialog.dismiss();
		else
			Log.e(TAG, "dismiss Dialog Is empty");
	}

}
