/*
 * Immutable value for one cached upload row; getId gives the key that DBHelper.deleteData expects.
 */
package com.jaldavex.play800data;

/** 缓存中一条未发出的统计数据 */
public class PDParamModel {
	private final int id;
	private final String url;
	private final String param;

	public PDParamModel(int id, String url, String param) {
		this.id = id;
		this.url = url;
		this.param = param;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getParam() {
		return param;
	}
}
