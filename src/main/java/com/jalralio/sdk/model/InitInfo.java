/*
 * Mutable holder for initialisation settings: site, key and aid strings, the iappay app id and key
 * strings, and an int orientation, each with a getter and setter and no validation.
 */
package com.jalralio.sdk.model;

public class InitInfo {
	private String site;
	private String key;
	private String aid;
	private String iappayappid;
	/**
	 * Defaults to 0 until set, and nothing here limits it to particular values.
	 */
	private int orientation;
	private String iappaypublickey;
	private String iappayprivatekey;

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getIappayappid() {
		return iappayappid;
	}

	public void setIappayappid(String iappayappid) {
		this.iappayappid = iappayappid;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public String getIappaypublickey() {
		return iappaypublickey;
	}

	public void setIappaypublickey(String iappaypublickey) {
		this.iappaypublickey = iappaypublickey;
	}

	public String getIappayprivatekey() {
		return iappayprivatekey;
	}

	public void setIappayprivatekey(String iappayprivatekey) {
		this.iappayprivatekey = iappayprivatekey;
	}
}
