/*
 * Single-method callback that receives a payment outcome as three values.
 */
package com.fentenix.interfaces.callback;

/**
 * 支付结果回调: 结果码, 签名数据(transdata=...&sign=...&signtype=RSA) 和结果说明
 */
public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
