/*
 * Mutable bean of the role details a game reports. Every field is a string, including level and
 * balance, so no numeric range or format is checked here, and unset fields stay null.
 */
package com.wx.platform.model;

/**
 * 游戏提交的角色信息
 */
public class SubmitInfo {
	private String typeid;
	private String roleid;
	private String roleName;
	private String roleLevel;
	/**
	 * Spelled zoneld, as are its getter and setter, so callers must use getZoneld and setZoneld.
	 */
	private String zoneld;
	private String zoneName;
	private String balance;
	private String vip;
	private String partyName;

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getZoneld() {
		return zoneld;
	}

	public void setZoneld(String zoneld) {
		this.zoneld = zoneld;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
}
