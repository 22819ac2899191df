/*
 * One-click request with the fixed PayType "oneclick": orderId "A1", price 600 and userId "u" give
 * PayType, OrderId "A1", Price 600 and UserId "u".
 */
package com.fentenix.network.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键支付请求: 已绑定支付方式的用户
 */
public class OneClickPayRequest extends BaseRequest {
	private final String userId;

	public OneClickPayRequest(String orderId, int price, String userId) {
		super("oneclick", orderId, price);
		this.userId = userId;
	}

	@Override
	protected void putFields(JSONObject json) throws JSONException {
		json.put("UserId", userId);
	}
}
