/*
 * Holds server endpoint constants built on one host, and maps the platform id in WXBaseInfo to a
 * numeric channel id string. getParameter builds a signed query string from the app manifest's
 * meta-data. It takes one timestamp in seconds, reads the site and key through getParamBundle, and
 * signs site, time and key with MD5 in lowercase. getParamBundle returns null when the package
 * lookup fails, and the timestamp comes from makeTimeStamp.
 */
package com.wx.platform.common;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.wx.platform.model.WXBaseInfo;
import com.wx.platform.utils.WXLog;
import com.wx.platform.utils.WXMD5Utils;

import java.util.HashMap;
import java.util.Map;

public class WXConfig {
	/**
	 * Base prefixed to nearly every endpoint below; the login verification endpoint is built on
	 * its own separate host instead.
	 */
	public static final String	HOST												= "http://client.sdk.example";
	/**
	 * Numeric path segments in these endpoints match the id getChannelID maps for the same
	 * channel, e.g. the 157 in both YOUXIQUN paths is the id for key yxq, so a new channel's paths
	 * and its map entry should use the same number.
	 */
	public static final String	DEMO_APP_SERVER_URL_VIVO_PAY_INFO				= HOST+"/sdk/getorder/138/3_0_1?";// vivo打包游戏订单号
	public static final String	DEMO_APP_SERVER_URL_JIANYOU_GETUSER				= HOST+"/sdk_callback/payback/172/1_0_1";// 简游登录设置
	public static final String	DEMO_APP_SERVER_URL_ITOOLS_PAY_IS_SUCCESS		= HOST+"/sdk/checkpaysuccess?";// 检查是否支付成功
	/**
	 * Constants ending in a question mark are ready to have a query string, such as the output of
	 * getParameter, appended directly.
	 */
	public static final String	DEMO_APP_SERVER_URL_KUAIYONG_GETUSER				= HOST+"/sdk/getuser/105/2_2_1?";// 快用登录设置
	public static final String	DEMO_APP_SERVER_URL_LeShi_PAY_CALLBACK				= HOST+"/sdk_callback/payback/158/2_2_1";// 乐视支付
	/**
	 * Same path as the pay-success check constant above, so the two names resolve to one endpoint.
	 */
	public static final String	DEMO_APP_SERVER_URL_YouMi_PAY_IS_SUCCESS		= HOST+"/sdk/checkpaysuccess?";// 有米检查是否支付成功
	public static final String	DEMO_APP_SERVER_URL_GET_TOKEN					= HOST+"/sdk/get360token?";// 360获取Token
	public static final String	DEMO_APP_SERVER_URL_PAY_SUCCESS					= HOST+"/sdk/clientpaysuccess?";// 支付成功
	public static final String	DEMO_APP_SERVER_URL_CREATE_ORDER				= HOST+"/sdk/createorder?";// 下单


	public static final String	DEMO_APP_SERVER_URL_360_PAY_CALLBACK			= HOST+"/sdk_callback/pay360";// 360回调地址
	/**
	 * Not built on HOST, so changing HOST leaves this verification endpoint on its own server.
	 */
	public static final String	DEMO_APP_SERVER_URL_LOGIN_VERIFICATION			= "http://server.sdk.example/sdk_callback/verifysession?";// 验证登录是否成功


	public static final String	DEMO_APP_SERVER_URL_AiShangYouXi_GETUSER			= HOST+"/sdk/getuser/166/1_3?";//爱尚游戏
	public static final String	DEMO_APP_SERVER_URL_DiJiang_GETUSER		        = HOST+"/sdk/getuser/156/1_1?";
	public static final String	DEMO_APP_SERVER_URL_DouYue_GETUSER		        = HOST+"/sdk/getuser/164/1_0_6?";//豆越游戏
	public static final String	DEMO_APP_SERVER_URL_YOUYICHUNQIU_GETUSER		= HOST+"/sdk/getuser/177/1_2";
	public static final String	DEMO_APP_SERVER_URL_YOUXIQUN_GETUSER			= HOST+"/sdk/getuser/157/2_1_3?";
	public static final String	DEMO_APP_SERVER_URL_YOUXIQUN_CREATE_ORDER		= HOST+"/sdk/getorder/157/2_1_3?";

	public static final String	DEMO_APP_SERVER_URL_UC_GETUSER				= HOST+"/sdk/getucuser?";// UC
	public static final String	DEMO_APP_SERVER_URL_MZW_GETUSER				= HOST+"/sdk/getmzwuser?";
	public static final String	DEMO_APP_SERVER_URL_AIYX_GETUSER				= HOST+"/sdk/getdxlovegameuser?";
	public static final String	DEMO_APP_SERVER_URL_YouKu_GETUSER				= HOST+"/sdk/getyoukuuser?";// 优酷
	public static final String	DEMO_APP_SERVER_URL_YOUYICHUNQIU_CREATORDER				= HOST+"/sdk/getorder/177/1_2?";// 统一下单
	public static final String	DEMO_APP_SERVER_URL_YouKu_GETUSER_1_9_4				= HOST+"/sdk/getuser/110/1_9_4?";// 优酷
	public static final String	DEMO_APP_SERVER_URL_YouKu_PAY_CALLBACK				= HOST + "/sdk_callback/payback/110/1_9_4";//优酷支付
	public static final String	DEMO_APP_SERVER_URL_BAOFENG_GETUSER			= HOST + "/sdk/getbaofenguser?";//暴风
	public static final String	DEMO_APP_SERVER_URL_ANFENG_GETUSER			= HOST + "/sdk_callback/payback/117/2_3_0";//安峰
	public static final String	DEMO_APP_SERVER_URL_XingYun_GETUSER			= HOST + "/sdk/getxingyunuser?"; //星云
	public static final String	DEMO_APP_SERVER_URL_37WAN_GETUSER			= HOST + "/sdk/getuser/152/2_0_2?"; //37玩
	public static final String	DEMO_APP_SERVER_URL_KUPAI_GETUSER			= HOST + "/sdk/getuser/133/1_2_2?";
	public static final String	DEMO_APP_SERVER_URL_Lenovo_GETUSER			= HOST + "/sdk/getlianxianguser?";//联想平台
	public static final String	DEMO_APP_SERVER_URL_MEIZU_CREATE_ORDER		= HOST + "/sdk/getmeizuorder?";//魅族下单
	public static final String	DEMO_APP_SERVER_URL_JINLI_CREATE_PAY		= HOST + "/sdk/getjinliorder?";//金立下单
	public static final String	DEMO_APP_SERVER_URL_TTYuYin_PAY_CALLBACK	= HOST + "/sdk_callback/payback/181/1_0_0";//TT语音支付回调
	public static final String	DEMO_APP_SERVER_URL_YOUYOUCUN_PAY_CALLBACK	= HOST + "/sdk_callback/payback/159/3_0_1/100";//优友村支付回调
	public static final String	DEMO_APP_SERVER_URL_YingYongHui_CREATE_ORDER	= HOST + "/sdk_callback/payyingyonghui";//应用汇	
	public static final String	DEMO_APP_SERVER_URL_KUYOUXI_PAY_CALLBACK		= HOST + "/sdk_callback/payback/187/2_3";//酷游戏支付回调
	public static final String	DEMO_APP_SERVER_URL_OPPO_PAY_CALLBACK			= HOST + "/sdk_callback/payback/132/2_0_0";//OPPO支付回调
	public static final String	DEMO_APP_SERVER_URL_SanXing_PAY_CALLBACK			= HOST + "/sdk_callback/paysanxing";//三星平台支付回调
 	public static final String	DEMO_APP_SERVER_URL_Lenovo_PAY_CALLBACK			= HOST + "/sdk_callback/payback/134/2_4_0";//联想平台支付回调
	public static final String	DEMO_APP_SERVER_URL_YINGYONGHUI_PAY_CALLBACK			= HOST + "/sdk_callback/payback/137/7_0_0";//应用汇支付回调
	public static final String	DEMO_APP_SERVER_URL_BAOFENG_PAY_CALLBACK		= HOST + "/sdk_callback/paybaofeng";//暴风支付回调
	public static final String	DEMO_APP_SERVER_URL_ANFENG_PAY_CALLBACK		= HOST + "/sdk_callback/payanfeng";//安峰支付回调
	public static final String	DEMO_APP_SERVER_URL_XingYun_PAY_CALLBACK		= HOST + "/sdk_callback/payxingyun";//星云支付回调
	public static final String	DEMO_APP_SERVER_URL_KUPAI_PAY_CALLBACK		= HOST + "/sdk_callback/paykupai";
	public static final String	DEMO_APP_SERVER_URL_KUPAI_PAY_GETORDER_1_2_5		= HOST + "/sdk_callback/payback/133/1_2_2?";//统一下单
	public static final String	DEMO_APP_SERVER_URL_KUPAI_PAY_GETORDER		= HOST + "/sdk/getkupaiorder?";//统一下单
	/**
	 * Public and mutable; getChannelID returns its lookup result without writing it here.
	 */
	public static String CHANNELID = null;
	
	/**
	 * Looks up WXBaseInfo.gPlatformId in a map rebuilt on every call, e.g. "anfeng" gives "117".
	 * Keys are case sensitive, so "Lenovo" matches but "lenovo" does not, and an unknown or null
	 * id returns null because HashMap.get accepts null. The ids are not contiguous: 128, 146, 168,
	 * 169, 173, 176 and 188 have no key.
	 */
	public static String getChannelID() {
		String gid = WXBaseInfo.gPlatformId;
		Map<String, String> map = new HashMap<String, String>();
		map.put("360", "100");
		map.put("bd", "101");
		map.put("uc", "102");
		map.put("wdj", "103");
		map.put("pps", "104");
		map.put("ky", "105");
		map.put("mi", "106");
		map.put("sg", "107");
		map.put("4399", "108");
		map.put("mzw", "109");
		map.put("yk", "110");
		map.put("yyb", "111");
		map.put("bf", "112");
		map.put("ppw", "113");
		map.put("its", "114");
		map.put("kd", "115");
		map.put("p8", "116");
		map.put("anfeng", "117");
		map.put("fy", "118");
		map.put("youlong", "119");
		map.put("zd", "120");
		map.put("yyk", "121");
		map.put("yy", "122");
		map.put("mz", "123");
		map.put("shoumeng", "124");
		map.put("dl", "125");
		map.put("ppzs", "126");
		map.put("tbt", "127");
		map.put("aszs", "129");
		map.put("xyzs", "130");
		map.put("hmzs", "131");
		map.put("oppo", "132");
		map.put("kp", "133");
		map.put("Lenovo", "134");
		map.put("hw", "135");
		map.put("jl", "136");
		map.put("yyh", "137");
		map.put("vivo", "138");
		map.put("xunlei", "139");
		map.put("mzyw", "140");
		map.put("pj","141");
		map.put("sw","142");
		map.put("az", "143");//安智
		map.put("yj", "144");
		map.put("ym", "145");//有米
		map.put("sx", "147");//三星
		map.put("xy", "148");//星云
		map.put("aiyx", "149");
		map.put("cc", "150");//CC语音
		map.put("kg", "151");
		map.put("37w", "152");//37玩
		map.put("hm", "153");
		map.put("yxd", "154");//游戏多
		map.put("qtld", "155");//奇天乐动
		map.put("dj","156");
		map.put("yxq","157");
		map.put("ls", "158");//乐视
		map.put("yyc", "159");//优友村
		map.put("kw", "160");//酷玩
		map.put("7k7k", "161");//7k7k
		map.put("qxz", "162");//趣相助
		map.put("xinlang", "163");//新浪
		map.put("dy", "164");//豆越游戏
		map.put("sk", "165");
		map.put("asyx","166");//爱尚游戏
		map.put("mmy","167");//名盟游
		map.put("tangteng", "170");
		map.put("kaopu", "171");
		map.put("jianyou", "172");
		map.put("pptv", "174");//PPTV
		map.put("changba", "175");//唱吧
		map.put("yycq","177");
		map.put("zongsi", "178");//宗思游戏
		map.put("kuaifa", "179");//快法游戏
		map.put("liebao", "180");//猎宝游戏
		map.put("ttyuyin", "181");//tt语音游戏
		map.put("pengyouwan", "182");//朋友玩游戏
		map.put("xinruilianzhong", "183");//新锐联众游戏
		map.put("gaoquwang", "184");//高趣网
		map.put("mengwan", "185");//萌玩游戏
		map.put("anqu", "186");//安趣游戏
		map.put("kuyouxi", "187");//酷游戏
		map.put("zy", "189");//筑游游戏


		String channelid = map.get(gid);
		return channelid;
	}
	/**
	 * Returns "site=<site>&sign=<md5>&time=<seconds>". The sign hashes site, time and key joined
	 * with no separators, then lowercases the hash. For example, site s1, time 100 and key k sign
	 * the string "s1100k".
	 */
	public static String getParameter(Activity activity)
	{
		// Read once, so the signed time and the time parameter are identical; reading the clock
		// twice could give two values across a second boundary.
		long time = makeTimeStamp();
		Bundle metaData = getParamBundle(activity);
		// Bundle.getString returns null for an absent key, and string concatenation then inserts
		// the text "null" into both the site value and the signed string.
		return "site="+metaData.getString("play800_site")
		+"&sign="+ WXMD5Utils.MD5(metaData.getString("play800_site") + time + metaData.getString("play800_key"))
		.toLowerCase()
		+ "&time=" + time;
	}
	/**
	 * Reads the meta-data entries declared in the app's manifest. Returns null when the lookup
	 * throws; appInfo.metaData can also be null when the manifest declares none.
	 */
	public static Bundle getParamBundle(Activity activity)
	{
		Bundle metaData=null;
		try
		{
			ApplicationInfo appInfo = activity.getPackageManager().
					getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			metaData = appInfo.metaData;

		}
		catch (Exception e)
		{
			WXLog.i("", "未获取到配置参数");
		}
		return metaData;
	}
	/**
	 * Unix time in whole seconds, with the milliseconds truncated by integer division, e.g.
	 * 1234567 ms gives 1234.
	 */
	public static long makeTimeStamp()
	{
		return System.currentTimeMillis() / 1000L;
	}
	
}
