/*
 * Checks WXConfig's channel id and signed parameter string, and Play800ControlCenter's login check
 * and Bundle to SubmitInfo mapping, on the SDK WXHarness initialized.
 */
package com.wx.platform.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jalralio.sdk.utils.Play800MD5;
import com.wx.appserver.WXTokenInfo;
import com.wx.platform.common.WXConfig;
import com.wx.platform.model.SubmitInfo;
import com.wx.platform.model.WXBaseInfo;

import org.junit.Test;

public class WXControlBaseTest extends WXHarness {

	@Test
	public void configNamesTheChannelAndSignsTheSite() {
		assertEquals("116", WXConfig.getChannelID());
		// An unknown platform id makes getChannelID give null.
		WXBaseInfo.gPlatformId = "none";
		assertNull(WXConfig.getChannelID());
		// Split on & and =, the values sit at odd indexes: p[1] is the site and p[3] the MD5 of
		// the site, p[5] and the key joined in that order.
		String[] p = WXConfig.getParameter(activity).split("[&=]");
		assertEquals("demo_site", p[1]);
		assertEquals(Play800MD5.toMD5("demo_site" + p[5] + "demo_key"), p[3]);
	}

	@Test
	public void checkLoginTakesThePaysServerAndNeedsALogin() {
		Play800ControlCenter control = Play800ControlCenter.getInstance();
		// check_login gives true while no token is held, reporting 14 at once, and copies the pay
		// info's server id 2 into DGInfo; any token, even an empty WXTokenInfo, makes it give
		// false.
		assertTrue(control.check_login(payInfo("o5")));
		assertTrue(calls.contains("14 未登录 o5"));
		assertEquals("2", control.DGInfo.getServerId());
		control.mTokenInfo = new WXTokenInfo();
		assertFalse(control.check_login(payInfo("o6")));
	}

	@Test
	public void submitInfoTakesTheBundlesKeys() {
		Bundle bundle = new Bundle();
		bundle.putString("roleid", "r1");
		bundle.putString("roleLevel", "12");
		bundle.putString("zoneld", "z3");
		SubmitInfo info = Play800ControlCenter.getInstance().SubmitInfoToBean(bundle);
		assertEquals("r1", info.getRoleid());
		assertEquals("12", info.getRoleLevel());
		assertEquals("z3", info.getZoneld());
	}
}
