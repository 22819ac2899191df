/*
 * Shows web pages in a dialog sized to the screen and gives them a small JavaScript bridge.
 * onCreate inflates the layout, sizes the WebView, builds the dialog and then configures the
 * WebView. show opens the dialog and loads a URL, so onCreate must run first. Links stay in the
 * same WebView, the back key steps back through its history, and pages can close the dialog, show
 * toasts and tint the background.
 */
package com.jalralio.sdk.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalralio.sdk.common.Play800UIBase;
import com.jalralio.sdk.utils.Play800DensityUtil;

/**
 * 显示网页的UI，并向页面提供JSAPI
 *
 */
public class WebViewUI extends Play800UIBase{
	private WebView mWebView;
	@Override
	protected void onCreate() {
		View view = View.inflate(mContext, getResId(mContext, "layout", "play800_dialog_webview"), null);
		mWebView = (WebView) view.findViewById(getResId(mContext, "id", "wv_dialog"));
		Bundle b = Play800DensityUtil.getResilution(mContext);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
		// Leaves a 50dp margin on each dimension. If dip2px gives 150 pixels on a 1080-pixel-wide
		// screen, the WebView is 930 pixels wide.
		layoutParams.width = b.getInt("Width") - Play800DensityUtil.dip2px(mContext, 50);
		layoutParams.height = b.getInt("Height") - Play800DensityUtil.dip2px(mContext, 50);
		ThisDialog = getDialog(mContext, view);
		setWebView();
	}

	/**
	 * 对于webview的一些配置
	 */
	@SuppressLint(value = { "NewApi", "SetJavaScriptEnabled" })
	private void setWebView() {
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each navigation in this WebView and returns true, so links are not handed
				// to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true); //设置此属性，可任意比例缩放。
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// Scripts on a loaded page call the Play800JSAPI methods under this name, which needs the
		// JavaScript setting above.
		mWebView.addJavascriptInterface(new Play800JSAPI(), "WXJsCallBack"); // android端暴露给JS端调用的接口
		mWebView.requestFocusFromTouch(); // 要求webview获取焦点
		
		ThisDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {// 点击返回键，网页回退
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean b = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Consumes the back key only while there is history to go back to. Otherwise
					// it returns false and the dialog handles the key.
					if (mWebView.canGoBack()) {
						mWebView.goBack();
						b= true;
					}
				}
				return b;
			}
		});
		
	}

	/**
	 * 显示网页
	 * @param url
	 */
	public void show(String url) {
		// Shows the dialog first and then starts loading, so the page appears in a dialog that is
		// already visible.
		super.show();
		mWebView.loadUrl(url);
	}

	/**
	 * 提供给JS调用的接口
	 *
	 */
	public class Play800JSAPI {
		/**
		 * 提供给JS的API 关闭对话框
		 */
		@JavascriptInterface
		public void closewebview() {
			dismiss();
		}
		
		/**
		 * 提供给JS的API 登录结果回调，目前不做处理
		 */
		@JavascriptInterface
		public void loginreturn(String data) {
		}
		
		/**
		 * 提供给JS的API 吐斯信息
		 * 
		 * @param show
		 *            弹出的提示信息
		 */
		@JavascriptInterface
		public void Toast(final String show) {
			// Bridge methods are called off the main thread, so the toast is posted to the
			// WebView's UI thread.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, show, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@JavascriptInterface
		public void setAlpha(String alpha) {
			try {
				int a = Integer.valueOf(alpha);
				// Accepts 1 to 255 as the alpha of a white background, so "128" gives
				// half-transparent white. Zero and out-of-range values leave the colour unchanged,
				// and so do non-numbers, whose error is caught below.
				if(a > 0 && a < 256){
					mWebView.setBackgroundColor(Color.argb(a, 255, 255, 255));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
