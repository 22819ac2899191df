/*
 * Serializes a uid, session id and ucid into a JSON string and also stores it in a public static
 * field; callers reach the method through a lazily created singleton.
 */
package com.wx.platform.common;

import org.json.JSONException;
import org.json.JSONObject;

public class WXChannelLoginAuth {
	private static WXChannelLoginAuth jsonUtils =null;
	private WXChannelLoginAuth(){}
	public static WXChannelLoginAuth getInstance() {
		if(jsonUtils==null){
			synchronized (WXChannelLoginAuth.class) {
				if(jsonUtils==null){
					jsonUtils=new WXChannelLoginAuth();
				}
			}
		}
		return jsonUtils;
	}
	public String getRAW_Anfeng(String uid, String sessionId, String ucid)
	{
		// Stays null when building the JSON throws, so both the return value and the static field
		// are then null.
		String result=null;
		try{
			JSONObject jso=new JSONObject();
			jso.put("uid", uid);
			jso.put("uuid", sessionId);
			jso.put("ucid", ucid);
			result=jso.toString();
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		Anfeng_Login_Verify_Info=result;
		return result;
	}
	public  static String Anfeng_Login_Verify_Info=null;
}
