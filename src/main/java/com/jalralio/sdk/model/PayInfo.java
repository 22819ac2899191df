/*
 * Mutable holder of order, money, role and server fields, all strings, with no parsing or
 * validation; money keeps whatever text the caller sets.
 */
package com.jalralio.sdk.model;

public class PayInfo {
	private String order;
	private String money;
	private String roleid;
	private String rolename;
	private String serverid;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}
}
