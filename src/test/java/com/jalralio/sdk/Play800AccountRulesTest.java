/*
 * Checks the account rules the login screens rely on. A session counts only while its time is
 * ahead of now. Login text is refused when it is empty or contains Chinese, and also when it has
 * punctuation if the second argument is true. Play800DB replaces users by uid, lists them newest
 * first and deletes them by uid. The last test shows Login falling back to the login screen both
 * when the server refuses a stored session and, without asking the server, when the session has
 * expired locally.
 */
package com.jalralio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalralio.sdk.common.Play800Context;
import com.jalralio.sdk.common.Play800DB;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.utils.Play800Utils;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.CenterServer;

public class Play800AccountRulesTest extends Play800Harness {

	private static UserEntity user(String uid, String account, String sessionid, long sessiontime) {
		UserEntity user = new UserEntity();
		user.setUid(uid);
		user.setAccount(account);
		user.setPassword("p" + uid);
		user.setSessionid(sessionid);
		user.setSessiontime(String.valueOf(sessiontime));
		user.setIstemp("0");
		return user;
	}

	@Test
	public void sessionCountsOnlyWhileItsTimeIsAhead() {
		// Session times are in seconds, so now + 60 is a minute ahead and now - 1 has already
		// passed; non-numeric text throws NumberFormatException.
		long now = System.currentTimeMillis() / 1000;
		assertTrue(Play800Utils.checkUserSession(user("1", "a", "s", now + 60)));
		assertFalse(Play800Utils.checkUserSession(user("1", "a", "s", now - 1)));
		UserEntity odd = user("1", "a", "s", 0);
		odd.setSessiontime("soon");
		try {
			Play800Utils.checkUserSession(odd);
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void textLoginRefusesEmptyChineseAndPunctuationWhenAsked() {
		assertFalse(Play800Utils.checkTextLogin("", false));
		assertFalse(Play800Utils.checkTextLogin("ab张", false));
		assertFalse(Play800Utils.checkTextLogin("a!b", true));
		assertTrue(Play800Utils.checkTextLogin("a!b", false));
		assertTrue(Play800Utils.checkTextLogin("abc123", true));
	}

	@Test
	public void dbAddsUpdatesByUidSortsNewestFirstAndDeletes() throws Exception {
		Play800DB db = Play800DB.getDBInstance();
		assertNull(db.SearchUser());
		db.addUser(user("1", "a", "s1", 1));
		// The short sleeps keep the adds apart in time, so the newest-first order is certain.
		Thread.sleep(5);
		UserEntity b = user("2", "b", "s2", 2);
		db.addUser(b);
		// Adding a user also makes it the current login user.
		assertSame(b, Play800Context.getNowLoginUser());
		assertEquals("b", db.SearchUser().get(0).getAccount());
		Thread.sleep(5);
		UserEntity a2 = user("1", "a2", "s3", 3);
		// a2 reuses uid 1 with a null password. It replaces the first row rather than adding one,
		// keeps the old password p1, and moves to the top.
		a2.setPassword(null);
		db.addUser(a2);
		assertSame(a2, Play800Context.getNowLoginUser());
		List<UserEntity> all = db.SearchUser();
		assertEquals(2, all.size());
		assertEquals("a2 s3 3 p1", all.get(0).getAccount() + " " + all.get(0).getSessionid() + " "
				+ all.get(0).getSessiontime() + " " + all.get(0).getPassword());
		db.DelUser("1");
		assertNull(db.SearchUser("1"));
		assertEquals(1, db.SearchUser().size());
	}

	@Test
	public void loginOpensWhenTheServerRefusesTheSessionOrItExpiredHere() {
		UserEntity stale = account("gus09", "pw", "0");
		stale.setSessionid("stale");
		Play800DB.getDBInstance().addUser(stale);
		Play800SDK.getSDKInstance().Login();
		// The server refuses the stale session, so the login screen opens with the expiry toast.
		shown("play800_login_button");
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("stale", CenterServer.last("/api/login").get("sessionid"));

		CenterServer.RECEIVED.clear();
		// A sessiontime of 1 is long past, so the second Login opens the login form filled with
		// gus09 and never calls /api/login.
		stale.setSessiontime("1");
		Play800DB.getDBInstance().UpdateUser(stale);
		Play800SDK.getSDKInstance().Login();
		assertEquals("gus09", text("play800_account_login_username"));
		assertNull(CenterServer.last("/api/login"));
	}
}
