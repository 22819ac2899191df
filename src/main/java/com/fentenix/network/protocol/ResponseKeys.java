/*
 * Field names a caller looks up in a decoded response JSON object.
 */
package com.fentenix.network.protocol;

/**
 * 响应原文中的字段名
 */
public interface ResponseKeys {
	String KEY_STATUS = "Status";
	String KEY_CODE = "RetCode";
}
