/*
 * Call-charge request with the fixed PayType "callcharge" plus a Mobile field; the body differs
 * from SmsPayRequest only in PayType.
 */
package com.fentenix.network.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话费支付请求: 扣话费的手机号
 */
public class CallChargePayRequest extends BaseRequest {
	private final String mobile;

	public CallChargePayRequest(String orderId, int price, String mobile) {
		super("callcharge", orderId, price);
		this.mobile = mobile;
	}

	@Override
	protected void putFields(JSONObject json) throws JSONException {
		json.put("Mobile", mobile);
	}
}
