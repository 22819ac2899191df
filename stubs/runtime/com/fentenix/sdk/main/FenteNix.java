/*
 * Stand-in for the pay service's SDK entry (billing): the service cannot be had here. init hands the
 * activity to the pay SDK's context holder; startPay answers unpaid, unless a test's own call to
 * setPaidResult set the paid answer that the next startPay gives.
 */
package com.fentenix.sdk.main;

import android.app.Activity;

import com.fentenix.app.ContextHolder;
import com.fentenix.interfaces.callback.IPayResultCallback;

import java.net.URLEncoder;

public class FenteNix {
	/** 支付成功 */
	public static final int PAY_SUCCESS = 0;
	/** 支付失败 */
	public static final int PAY_FAILURE = 2;

	private static Integer paidCode;
	private static String paidSignValue;

	public static void init(Activity activity, int orientation, String appId) {
		ContextHolder.setContext(activity);
	}

	/** Sets the answer the next startPay gives: the result code and the signed data with its sign. */
	public static void setPaidResult(int resultCode, String transdata, String sign) {
		paidCode = resultCode;
		paidSignValue = "transdata=" + URLEncoder.encode(transdata) + "&sign=" + URLEncoder.encode(sign) + "&signtype=RSA";
	}

	public static void startPay(Activity activity, String params, IPayResultCallback callback) {
		Integer code = paidCode;
		String signValue = paidSignValue;
		paidCode = null;
		paidSignValue = null;
		if (code == null) {
			callback.onPayResult(PAY_FAILURE, null, "未支付");
		} else {
			callback.onPayResult(code, signValue, "支付完成");
		}
	}
}
