/*
 * SMS request with the fixed PayType "sms" and a Mobile field, built the same way as
 * CallChargePayRequest.
 */
package com.fentenix.network.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信支付请求: 发送支付短信的手机号
 */
public class SmsPayRequest extends BaseRequest {
	private final String mobile;

	public SmsPayRequest(String orderId, int price, String mobile) {
		super("sms", orderId, price);
		this.mobile = mobile;
	}

	@Override
	protected void putFields(JSONObject json) throws JSONException {
		json.put("Mobile", mobile);
	}
}
