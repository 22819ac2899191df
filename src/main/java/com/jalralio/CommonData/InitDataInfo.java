/*
 * Mutable holder for the three activation values, with plain getters and setters and no
 * validation; each field is null until it is set.
 */
package com.jalralio.CommonData;

/** 激活参数：dataSite 站点标识符，aid 渠道标识符，dataKey 数据密钥 */
public class InitDataInfo {
	private String dataSite;
	private String aid;
	private String dataKey;

	public String getDataSite() {
		return dataSite;
	}

	public void setDataSite(String dataSite) {
		this.dataSite = dataSite;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}
}
