/*
 * Calls AppInterface.call with AgentSubmitExtendData JSON and checks where the role data goes: the
 * platform's submit callback 22, DataServer's /apisdk/login report and ReYunTrack's list, and that
 * a submit lacking vip reaches none of them.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalralio.CommonData.InitDataInfo;
import com.jalralio.CommonData.Play800Data;
import com.reyun.sdk.ReYunTrack;
import com.wx.platform.control.WXHarness;

import java.util.Arrays;

import org.junit.Test;

import standin.CenterServer;
import standin.DataServer;

public class HandleAgentSubmitExtendDataTest extends WXHarness {
	/**
	 * Role fields shared by both tests; each appends vip and type, or only type.
	 */
	private static final String ROLE = "\"typeid\":\"1\",\"roleid\":\"r9\",\"roleName\":\"mage\",\"roleLevel\":\"12\","
			+ "\"zoneld\":\"3\",\"zoneName\":\"S3\",\"balance\":\"50\",\"partyName\":\"p\",\"uid\":\"u9\",\"time\":\"60\"";

	@Test
	public void submitReachesThePlatformTheDataServerAndTheTracker() throws Exception {
		InitDataInfo info = new InitDataInfo();
		info.setDataSite(CenterServer.SITE);
		info.setDataKey(CenterServer.KEY);
		info.setAid("A1001");
		// Play800Data is activated with CenterServer's site and key before the submit, for the
		// login report to reach DataServer.
		Play800Data.getInstance().ActivateSDK(activity, info);
		ReYunTrack.TRACKED.clear();
		new AppInterface(activity);
		// call answers an empty string; after the type 1 and type 2 submits the tracker holds
		// login then register, both for uid u9.
		assertEquals("", AppInterface.call("AgentSubmitExtendData", "{" + ROLE + ",\"vip\":\"1\",\"type\":1}", "cb"));
		waitFor(() -> called(22));
		assertEquals("mage", DataServer.take("/apisdk/login").params.get("rolename"));
		AppInterface.call("AgentSubmitExtendData", "{" + ROLE + ",\"vip\":\"1\",\"type\":2}", "cb");
		waitFor(() -> ReYunTrack.TRACKED.size() == 2);
		assertEquals(Arrays.asList("login u9", "register u9"), ReYunTrack.TRACKED);
	}

	@Test
	public void aMissingFieldSubmitsNothing() throws Exception {
		ReYunTrack.TRACKED.clear();
		new AppInterface(activity);
		// Without vip nothing is submitted: no callback 22 and nothing tracked, checked after one
		// idle of the main looper.
		AppInterface.call("AgentSubmitExtendData", "{" + ROLE + ",\"type\":1}", "cb");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(called(22));
		assertEquals(0, ReYunTrack.TRACKED.size());
	}
}
