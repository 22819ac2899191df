/*
 * Template for payment request bodies: toJson writes the three shared fields, then lets each
 * subclass add its own through putFields.
 */
package com.fentenix.network.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付请求: 支付方式, 订单号和金额(分), 以及各支付方式自己的字段
 */
public abstract class BaseRequest {
	private final String payType;
	private final String orderId;
	private final int price;

	protected BaseRequest(String payType, String orderId, int price) {
		this.payType = payType;
		this.orderId = orderId;
		this.price = price;
	}

	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("PayType", payType);
		json.put("OrderId", orderId);
		json.put("Price", price);
		// Runs last, so a subclass key equal to a shared one overwrites it; org.json removes any
		// key whose value is null.
		putFields(json);
		return json.toString();
	}

	protected abstract void putFields(JSONObject json) throws JSONException;
}
