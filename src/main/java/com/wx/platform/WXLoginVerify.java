/*
 * Asks a remote server whether a login session is valid and reports success or failure to a
 * callback. Login_Verification reads the site value from WXConfig and then, on a new thread, POSTs
 * channel, data and site as a UTF-8 form. It parses the reply and sends SUCC or FAIL to the
 * handler, which maps them to onVerifyCallback.SUCCESS (1) or FAIL (2). The handler is created
 * along with the singleton, so callbacks run on the thread that first called getInstance.
 */
package com.wx.platform;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wx.platform.common.WXConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Description: 验证服务端登录有效性
 */
public class WXLoginVerify {
    private static WXLoginVerify instance;
    /**
     * These internal message codes (0 and 1) differ from the callback's own codes (1 and 2), so
     * they are always translated by the handler and never passed straight through.
     */
    protected static final int SUCC = 0;
    protected static final int FAIL = 1;

    public interface onVerifyCallback {
        int SUCCESS = 1;
        int FAIL = 2;

        void onCallback(int code);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, so the first
     * getInstance call must happen on a thread that has a Looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The callback travels in msg.obj, so each request reports to its own callback even
            // when several requests overlap.
            onVerifyCallback back = (onVerifyCallback) msg.obj;
            // Any other what value is ignored and the callback is not invoked.
            switch (msg.what) {
                case SUCC:
                    back.onCallback(onVerifyCallback.SUCCESS);
                    break;
                case FAIL:
                    back.onCallback(onVerifyCallback.FAIL);
                    break;
            }

        }
    };


    private WXLoginVerify() {
    }

    public static WXLoginVerify getInstance() {
        if (instance == null) {
            synchronized (WXLoginVerify.class) {
                if (instance == null) {
                    instance = new WXLoginVerify();
                }
            }
        }
        return instance;
    }

    public void Login_Verification(Activity ctx, final String channel, final String json, final onVerifyCallback back) {
        // Null input returns at once with no callback, so a caller waiting on back never hears
        // anything in that case.
        if (channel == null || json == null)
            return;
        Bundle bundle = WXConfig.getParamBundle(ctx);
        // site is null when the config or its play800_site is absent.
        final String site = bundle == null ? null : bundle.getString("play800_site");

        // The request runs on a new thread so blocking network I/O stays off the caller's thread.
        new Thread() {
            private HttpResponse httpResponse;

            @Override
            public void run() {
                String url = "https://server.sdk.example/sdk_callback/verifysession?";
                HttpPost post = new HttpPost(url);
                // 参数集合
                List<NameValuePair> mList = new ArrayList<NameValuePair>();
                // The three form fields are channel, data (the JSON argument) and site, with each
                // value read from the captured finals when the entity is encoded.
                mList.add(new NameValuePair() {

                    @Override
                    public String getValue() {
                        return channel;
                    }

                    @Override
                    public String getName() {
                        return "channel";
                    }
                });

                mList.add(new NameValuePair() {

                    @Override
                    public String getValue() {
                        return json;
                    }

                    @Override
                    public String getName() {
                        return "data";
                    }
                });
                mList.add(new NameValuePair() {

                    @Override
                    public String getValue() {
                        return site;
                    }

                    @Override
                    public String getName() {
                        return "site";
                    }
                });

                try {
                    // Obtained before the request so every non-exception outcome reuses this one
                    // message.
                    Message msg = handler.obtainMessage();
                    msg.obj = back;

                    //添加请求参数到请求对象
                    post.setEntity(new UrlEncodedFormEntity(mList, "UTF-8"));
                    //发送请求
                    httpResponse = new DefaultHttpClient().execute(post);
                    // A non-200 status fails without reading the body.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(httpResponse.getEntity());
                        JSONObject obj = new JSONObject(result);

                        Log.e("测试登录验证结果", obj.toString());

                        // The data field is itself a JSON string that is parsed a second time; for
                        // example, {"data":"{\"msg\":\"ok\"}"} gives SUCC, while a msg of "fail"
                        // gives FAIL.
                        JSONObject str = new JSONObject(obj.getString("data"));
                        String stt = str.getString("msg");

                        if ("ok".equals(stt)) {
                            msg.what = SUCC;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = FAIL;
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg.what = FAIL;
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    // Any exception, including network errors, malformed JSON or a missing data or
                    // msg key, ends in FAIL. A fresh message is needed because msg is declared
                    // inside the try block and is not visible here.
                    Message msg2 = handler.obtainMessage();
                    msg2.obj = back;

                    msg2.what = FAIL;
                    handler.sendMessage(msg2);
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
