/*
 * Checks that an initialization after CompatUser.db is deleted asks /api/getAllUser again and
 * brings back users the device had before. It also checks that a further initialization does not
 * ask again.
 */
package com.jalralio.sdk;

import static org.junit.Assert.assertEquals;

import com.jalralio.compat.CompatDB;
import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800DB;
import com.jalralio.sdk.model.UserEntity;

import org.junit.Test;

import standin.CenterServer;

public class Play800CompatUserTest extends Play800Harness {

	/**
	 * Counts /api/getAllUser requests over the whole test, including the import during the first
	 * initialization.
	 */
	private long asked() {
		return CenterServer.RECEIVED.stream().map(p -> p.get("path")).filter("/api/getAllUser"::equals).count();
	}

	private void initializeAgain() {
		calls.clear();
		Play800SDK.getSDKInstance().Initialization(activity, initInfo(), listener);
		waitFor(() -> calls.contains("WX_INITIALIZE_SUCCESS 初始化成功"));
	}

	@Test
	public void firstInitializationImportsTheDevicesEarlierUsersOnce() {
		waitFor(() -> CompatDB.getInstance().IsCompatTag(activity));
		String earlier = register().getUid();
		String current = register().getUid();
		// Deleting the earlier user locally and removing CompatUser.db makes the next
		// initialization import again. The import restores the earlier user ahead of the current
		// one, which stays logged in.
		Play800DB.getDBInstance().DelUser(earlier);
		activity.deleteDatabase("CompatUser.db");
		initializeAgain();
		waitFor(() -> CompatDB.getInstance().IsCompatTag(activity));
		assertEquals(2, asked());
		StringBuilder stored = new StringBuilder();
		for (UserEntity user : Play800DB.getDBInstance().SearchUser()) {
			stored.append(user.getUid()).append(' ');
		}
		assertEquals(earlier + " " + current + " ", stored.toString());
		assertEquals(current, Play800Context.getNowLoginUser().getUid());
		// Once the compat tag is set again, one more initialization leaves the count at 2.
		initializeAgain();
		assertEquals(2, asked());
	}
}
