/*
 * Sends an order-creation request for a payment. The order, role, product and account fields are
 * gathered into a list of name/value pairs and posted to a fixed createorder endpoint, whose query
 * string comes from WXConfig. The server's reply goes to the listener as a raw string. A new
 * request from the same instance cancels one that is still in flight.
 */
package com.wx.appserver;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.wx.platform.common.WXConfig;
import com.wx.platform.common.WXSdkHttpListener;
import com.wx.platform.common.WXSdkHttpTask;
import com.wx.platform.utils.WXLog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class WX_Create_Order {
	private WXSdkHttpTask QihooSdkHttpTask;
	private Activity activity;
	private static final String TAG = "WX_Qihoo_Create_Order";

	
	public WX_Create_Order(Activity activity) {
		this.activity = activity;
		
	}

	/**
	 * Reads the application meta-data; when the package info lookup fails it logs and returns
	 * null.
	 */
	public Bundle getParamBundle() {
        Bundle metaData = null;
        try {
            ApplicationInfo appi = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appi.metaData;
        } catch (Exception e) {
            WXLog.i(TAG, "未获取到配置参数");
        }
        return metaData;
    }
	/**
	 * Builds fifteen pairs in a fixed order ending with uid, aid and channel, then posts them.
	 * Each pair is an anonymous class that reads info, tokeninfo, metaData or pay_id when getValue
	 * is called, not when the pair is built, so later changes to those objects show up in the
	 * values sent.
	 */
	public void CreateOrader(final WX_Pay_OraderInfo info,
			final WXTokenInfo tokeninfo, WXInfoListener listener, final String pay_id) {
		final Bundle metaData = getParamBundle();
		ArrayList<NameValuePair> BASE_PARAMETERS = new ArrayList<NameValuePair>();
		NameValuePair orderId = new NameValuePair() {

			public String getValue() {
				// A null or empty field is sent as a single space rather than an empty value;
				// every info field below follows the same rule.
				return TextUtils.isEmpty(info.getOrderId()) ? " " : info
						.getOrderId();
			}

			public String getName() {
				return "orderId";
			}
			
			

			// Gives the name=value form used when the list is printed further down.
			public String toString() {
				return getName() + "=" + getValue();
			}
			

		};
		BASE_PARAMETERS.add(orderId);

		NameValuePair serverId = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getServerId()) ? " " : info
						.getServerId();
			}

			public String getName() {
				return "serverId";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}

		};
		BASE_PARAMETERS.add(serverId);
		NameValuePair extraInfo = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getExtraInfo()) ? " " : info
						.getExtraInfo();
			}

			public String getName() {
				return "extraInfo";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}

		};
		BASE_PARAMETERS.add(extraInfo);

		NameValuePair game_userid = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getRoleId()) ? " " : info
						.getRoleId();
			}

			public String getName() {
				return "roleId";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}

		};
		BASE_PARAMETERS.add(game_userid);

		NameValuePair game_username = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getRoleName()) ? " " : info
						.getRoleName();
			}

			public String getName() {
				return "roleName";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}

		};
		BASE_PARAMETERS.add(game_username);

		NameValuePair grade = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getGrade()) ? " " : info
						.getGrade();
			}

			public String getName() {
				return "grade";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}

		};
		BASE_PARAMETERS.add(grade);
		NameValuePair amount = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getAmount()) ? " " : info
						.getAmount();
			}

			public String getName() {
				return "amount";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}
		};
		BASE_PARAMETERS.add(amount);
		NameValuePair username = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getUsername()) ? " " : info
						.getUsername();
			}

			public String getName() {
				return "username";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}
		};
		BASE_PARAMETERS.add(username);
		NameValuePair subject = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getSubject()) ? " " : info
						.getSubject();
			}

			public String getName() {
				return "subject";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}
		};
		BASE_PARAMETERS.add(subject);
		NameValuePair desc = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getDesc()) ? " " : info.getDesc();
			}

			public String getName() {
				return "desc";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}
		};
		BASE_PARAMETERS.add(desc);
		NameValuePair productDesc = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getProductDesc()) ? " " : info
						.getProductDesc();
			}

			public String getName() {
				return "productDesc";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}
		};
		BASE_PARAMETERS.add(productDesc);
		NameValuePair productName = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getProductName()) ? " " : info
						.getProductName();
			}

			public String getName() {
				return "productName";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}
		};
		BASE_PARAMETERS.add(productName);

		NameValuePair uid = new NameValuePair() {

			public String getValue() {
				return TextUtils.isEmpty(info.getUid()) ? "Tmpuser" : tokeninfo
						.getId();
			}

			public String getName() {
				return "uid";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}
		};
		BASE_PARAMETERS.add(uid);
		NameValuePair aid = new NameValuePair() {

			public String getValue() {
				// The aid comes from the play800_aid meta-data with every letter A removed, so
				// A1024 becomes 1024; a missing or empty value is sent as an empty string, not a
				// space.
				String temp = metaData.getString("play800_aid");
				if (TextUtils.isEmpty(temp)) {
					temp = "";
				} else {
					temp = temp.replace("A", "");
				}
				return temp;
			}

			public String getName() {
				return "aid";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}
		};
		BASE_PARAMETERS.add(aid);
		NameValuePair pid = new NameValuePair() {

			public String getValue() {
				// pay_id is sent unchanged under the name channel, without the empty-value
				// substitution used for the other fields.
				return pay_id;
			}

			public String getName() {
				return "channel";
			}

			public String toString() {
				return getName() + "=" + getValue();
			}
		};
		BASE_PARAMETERS.add(pid);
		// Prints every pair as name=value to standard output before sending.
		System.out.println(BASE_PARAMETERS);
		doRequest(listener, BASE_PARAMETERS);
	}

	/**
	 * Posts params to the createorder URL and first cancels any request this instance still has
	 * running. Both callbacks clear the task field, so a later call has nothing to cancel.
	 */
	public void doRequest(final WXInfoListener listener,
			ArrayList<NameValuePair> params) {

		getParamBundle();
		// The query part is whatever WXConfig.getParameter builds for this activity.
		String final_url ="https://client.sdk.example/sdk/createorder?" + WXConfig.getParameter(activity);
		Log.e("TAG----",final_url);
		
		if (QihooSdkHttpTask != null)
			QihooSdkHttpTask.cancel(true);
		QihooSdkHttpTask = new WXSdkHttpTask(activity);
		QihooSdkHttpTask.doPost(new WXSdkHttpListener() {

			public void onResponse(String response) {
				// The body is not parsed here; the listener gets the response string as is.
				listener.onGotOraderInfo(response);
				QihooSdkHttpTask = null;
			}

			public void onCancelled() {
				listener.onGotTokenInfo(null);
				QihooSdkHttpTask = null;
			}
		}, params, final_url);
	}

}
