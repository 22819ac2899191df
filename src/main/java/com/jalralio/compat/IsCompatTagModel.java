/*
 * Holder whose string fields have setters but no getters; id has neither.
 */
package com.jalralio.compat;

public class IsCompatTagModel {
	private int id;
	private String time;
	private String version;
	private String packname;
	private String appname;

	public void setTime(String time) {
		this.time = time;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}
}
