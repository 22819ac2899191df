package com.fentenix.callback;

import org.json.JSONObject;

/**
 * 请求结果回调: 成功时为解密后的原文, 失败时为含 RetCode 和 ErrorMsg 的错误
 */
public interface RequestCallback {
	void onPostExeute(JSONObject result);

	void onError(JSONObject error);
}
