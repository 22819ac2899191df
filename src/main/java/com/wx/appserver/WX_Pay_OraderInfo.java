/*
 * Extends WXPayInfo with username, amount and uid, so one object carries both the game's payment
 * fields and the user's; amount is kept as text, not a number.
 */
package com.wx.appserver;

import com.wx.platform.model.WXPayInfo;

/**
 * 提交给服务器的订单信息：游戏的支付信息加上用户名、金额和uid
 */
public class WX_Pay_OraderInfo extends WXPayInfo {
	private String username;
	private String amount;
	private String uid;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
