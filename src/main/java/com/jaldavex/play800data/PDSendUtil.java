/*
 * Resends one cached upload, and reports exception text as a new upload through PDCommon.send.
 */
package com.jaldavex.play800data;

import android.content.Context;
import android.os.Bundle;

/**
 * 重发缓存中的数据，上报未知异常
 */
public class PDSendUtil {

	private int id;
	private String url;
	private String param;

	public PDSendUtil() {
	}

	public PDSendUtil(int id, String url, String param) {
		this.id = id;
		this.url = url;
		this.param = param;
	}

	/**
	 * 在子线程重发一条缓存数据，服务器收下后删除该条缓存
	 */
	public void sendDataToServer() {
		// Only an accepted POST removes the row; on failure the row stays in DBHelper for a later
		// attempt. With the no-argument constructor, url and param are null, so post fails and
		// nothing is deleted.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (PDCommon.post(url, param)) {
					Context context = Play800Data.getInstance().getContext();
					if (context != null) {
						new DBHelper(context).deleteData(id);
					}
				}
			}
		}).start();
	}

	/**
	 * 上报未知异常的内容
	 */
	public void sendDataAboutException(Context context, String e) {
		PDCommon common = new PDCommon();
		String time = common.getCurrentTime();
		Bundle bundle = new Bundle();
		bundle.putString("error", e);
		// The sign is the MD5 of site, time and key joined in that order: site "s1", time "100"
		// and key "k" hash "s1100k". The same time is also sent as vtime.
		bundle.putString("sign", PDMD5.toMD5(PDCommon.appSite + time + PDCommon.appKey));
		bundle.putString("site", PDCommon.appSite);
		bundle.putString("aid", PDCommon.appAid);
		bundle.putString("uuid", common.getUUID(context));
		bundle.putString("model", common.getModel());
		bundle.putString("vtime", time);
		PDCommon.send("exception", bundle);
	}
}
