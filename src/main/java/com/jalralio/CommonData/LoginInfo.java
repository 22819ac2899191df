/*
 * Mutable holder of role fields, all kept as strings; nothing is validated or converted, so
 * numeric-looking values such as level, gold and onlinetime stay text.
 */
package com.jalralio.CommonData;

/** 游戏角色属性 */
public class LoginInfo {
	/**
	 * Every field is null until its setter runs, so code that builds requests from this object
	 * must handle missing values.
	 */
	private String uid;
	private String username;
	private String sid;
	private String roleid;
	private String rolename;
	private String level;
	private String gold;
	private String onlinetime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getOnlinetime() {
		return onlinetime;
	}

	public void setOnlinetime(String onlinetime) {
		this.onlinetime = onlinetime;
	}
}
