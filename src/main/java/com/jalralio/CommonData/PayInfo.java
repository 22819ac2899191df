/*
 * Mutable holder for payment fields, all kept as strings with no parsing, so amounts such as
 * income_money keep whatever format the caller supplies. Field and accessor names use underscores,
 * unlike the other holders here.
 */
package com.jalralio.CommonData;

/** 支付信息 */
public class PayInfo {
	/**
	 * Each field is null until its setter is called, and nothing checks that required fields are
	 * present.
	 */
	private String income_channel;
	private String income_pid;
	private String order_id;
	private String income_currency;
	private String income_money;
	private String income_gold;
	private String free_gold;

	public String getIncome_channel() {
		return income_channel;
	}

	public void setIncome_channel(String income_channel) {
		this.income_channel = income_channel;
	}

	public String getIncome_pid() {
		return income_pid;
	}

	public void setIncome_pid(String income_pid) {
		this.income_pid = income_pid;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getIncome_currency() {
		return income_currency;
	}

	public void setIncome_currency(String income_currency) {
		this.income_currency = income_currency;
	}

	public String getIncome_money() {
		return income_money;
	}

	public void setIncome_money(String income_money) {
		this.income_money = income_money;
	}

	public String getIncome_gold() {
		return income_gold;
	}

	public void setIncome_gold(String income_gold) {
		this.income_gold = income_gold;
	}

	public String getFree_gold() {
		return free_gold;
	}

	public void setFree_gold(String free_gold) {
		this.free_gold = free_gold;
	}
}
