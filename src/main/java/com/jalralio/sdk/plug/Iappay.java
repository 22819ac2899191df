/*
 * Singleton payment plug-in that hands payment to the FenteNix library. Pay checks for a logged-in
 * user and asks Play800HTTP to create an order whose id arrives on a Handler. getUrl then builds
 * an RSA-signed transdata string from that id and mInitinfo, and FenteNix.startPay runs the
 * payment. On a success code, signCpPaySuccessInfo verifies the returned signed string before the
 * inherited listener is told of success. mContext is cast to Activity, so it must be one.
 */
package com.jalralio.sdk.plug;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.utils.RSAHelper;
import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.model.PayInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Iappay extends Play800Context {
	private static final String TAG = "Iappay";
	private static Iappay instance;

	public static Play800Context getInstance() {
		return getIappayInstance();
	}

	/**
	 * Creates the single instance lazily; the second null check inside the class lock stops a
	 * thread that waited on the lock from building another one.
	 */
	public static Iappay getIappayInstance() {
		if (instance == null) {
			synchronized (Iappay.class) {
				if (instance == null) {
					instance = new Iappay();
				}
			}
		}
		return instance;
	}
	public void Init(Activity activity, int orientation, String appId)
	{
		FenteNix.init(activity, orientation, appId);
	}
	public void Pay(final PayInfo info) 
	{
		// Without a logged-in user the failure is reported with the caller's order and no order
		// request is made.
		if(getNowLoginUser()==null)
		{
			listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE, "用户未登录",
					info.getOrder());
			return;
		}
		// The no-argument Handler binds to the calling thread's Looper, so Pay must run on a
		// thread that has one, normally the main thread.
		Play800HTTP.getHTTPInstance().getPayOrder(info, new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				switch (msg.what)
				 {
				 // what 0 means the order was created and obj carries its id as a String; any
				 // other what is reported as order creation failure.
				 case 0:
					final String order_id = (String) msg.obj;
					String url = getUrl(Play800Context.getNowLoginUser().getUid(), Double.valueOf(info.getMoney()),order_id,mInitinfo.getSite());
					FenteNix.startPay((Activity) mContext, url, new IPayResultCallback()
					{
	                	@Override
	                	public void onPayResult(int resultCode, String signvalue, String resultInfo)
	                	{
	                		// Code 0 counts as success only after the signed result verifies; 4
	                		// produces no callback at all; every other code is a failure.
	                		switch (resultCode) 
	                		{
	                		case 0:// 支付成功
	                			try 
	                			{
	                				if (signCpPaySuccessInfo(signvalue))
	                				{
	                					listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_SUCCESS, "支付成功： " + resultInfo,info.getOrder());
	                				}
	                				else 
	                				{
	                					listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE, "支付失败：" + resultInfo,info.getOrder());
	                				}
	                			} catch (Exception e)
	                				{
	                					e.printStackTrace();
	                					listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE, "支付失败：" + resultCode+ resultInfo,info.getOrder());
	                				}
	                			break;
	                		case 4:// 不回调
	                			break;
	                		default:
	                			listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE, "支付失败：" + resultInfo,info.getOrder());
	                			break;
	                		}
	                	}
					});
					break;
				default:
					listener.PayListener(Play800CallBackListener.Play800CallBackEnum.WX_PAY_FAILURE, "创建订单失败",info.getOrder());
					break;
				}
			}
		});
		
	}

	/**
	 * transdata is the JSON of appid, a fixed waresid of 1, the site as cpprivateinfo, the order
	 * id, the user id and the price, signed with the private key from mInitinfo. If signing
	 * throws, sign stays empty and the string is still built as transdata=<encoded
	 * json>&sign=<encoded sign>&signtype=RSA.
	 */
	protected String getUrl(String appuserid, double price,String cporderid,String WXsite) {
		String transdata = "";
		// 组装json
		JSONObject obj = new JSONObject();
		try {
			obj.put("appid", mInitinfo.getIappayappid());
			obj.put("waresid", 1);
			obj.put("cpprivateinfo", WXsite); 
			obj.put("cporderid", cporderid);
			obj.put("appuserid", appuserid);
			obj.put("price", price);
			transdata = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 对json串签名
		String sign = "";
		try {
			
			String cppk = mInitinfo.getIappayprivatekey();
			sign = RSAHelper.signForPKCS1(transdata,cppk);
		} catch (Exception e) {
		}
		String url = "transdata=" + URLEncoder.encode(transdata) + "&sign=" + URLEncoder.encode(sign) + "&signtype=RSA";

		return url;
	}

	/** 校验支付成功后的info **/
	private boolean signCpPaySuccessInfo(String signValue) throws Exception 
	{
		// Expects transdata=A&sign=B&signtype=C. For transdata=A&sign=B&signtype=RSA, &sign= is at
		// 11, so transdata is chars 10 to 11, A; &signtype= is at 18, so sign is chars 17 to 18,
		// B; the type is everything from 28, RSA. A missing &sign= gives -1 and substring throws,
		// which Pay reports as a failure.
		int transdataLast = signValue.indexOf("&sign=");
		/** 取出transdata对应的字符串 **/
		String transdata = URLDecoder.decode(signValue.substring("transdata="
				.length(), transdataLast));

		int signLast = signValue.indexOf("&signtype=");
		// 取出签名
		String sign = URLDecoder.decode(signValue.substring("&sign="
				.length()
				+ transdataLast, signLast));
		String signType = signValue.substring("&signtype=".length()
				+ signLast);
		boolean isSigned = false;
		if (signType.equals("RSA") && RSAHelper.verify(transdata, mInitinfo.getIappaypublickey(), sign)) 
		{
			isSigned = true;
		} 
		else 
		{
			Log.e(TAG,"wrong type ");
		}
		return isSigned;
	}
}
