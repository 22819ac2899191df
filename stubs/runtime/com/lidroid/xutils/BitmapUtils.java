// Stand-in for the xUtils library's BitmapUtils members the SDK calls: a picture loaded off the main thread, shown on it.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {
	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] bytes = HttpUtils.fetch("GET", uri, null);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} catch (Exception e) {
					// shown as a failed load
				}
				final Bitmap loaded = bitmap;
				HttpUtils.MAIN.post(new Runnable() {
					public void run() {
						if (loaded != null) {
							callBack.onLoadCompleted(container, uri, loaded, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		}).start();
	}
}
