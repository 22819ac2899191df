/*
 * Drives the Play800Data singleton against DataServer, whose reports carry each request's
 * parameters and a signed flag and are taken by path. Each test inits the SDK, which reports
 * record_activate, calls an event method, and then takes the matching report to check its
 * parameters. Reports that fail while the server is away are kept as rows in the DBHelper table
 * and resent after a later init. A table past its limit is emptied instead of sent.
 */
package com.jaldavex.play800data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DataServer;
import standin.DataServer.Report;

@RunWith(RobolectricTestRunner.class)
public class Play800DataTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final Play800Data data = Play800Data.getInstance();

	/**
	 * DataServer's state outlives each test, so setUp registers the s1 key again, clears leftover
	 * reports and brings the server back.
	 */
	@Before
	public void setUp() {
		DataServer.start();
		DataServer.KEYS.put("s1", "k1");
		DataServer.RECEIVED.clear();
		DataServer.away = false;
	}

	/**
	 * Fails unless a report arrived for the action and was signed; assertNotNull catches the case
	 * where take returns null.
	 */
	private Report take(String action) throws Exception {
		Report r = DataServer.take("/play800data/" + action);
		assertNotNull(action, r);
		assertTrue(action, r.signed);
		return r;
	}

	/**
	 * Caching and resending do not finish on the test thread, so this polls the table every 50 ms,
	 * up to 200 times (about 10 s). It returns the last count it saw, so on a timeout the caller's
	 * assertEquals shows the real value.
	 */
	private int rowsWhen(int rows) throws Exception {
		DBHelper db = new DBHelper(ctx);
		for (int i = 0; i < 200 && db.numberOfRows() != rows; i++) Thread.sleep(50);
		return db.numberOfRows();
	}

	@Test
	public void initSDKReportsActivation() throws Exception {
		data.initSDK(ctx, "s1", "k1", "A7");
		Report r = take("record_activate");
		// The aid sent is "7" for the appid "A7".
		assertEquals("7", r.params.get("aid"));
		assertFalse(r.params.get("uuid").isEmpty());
		// client is a JSON string nested in the form, and its model must repeat the model
		// parameter sent beside it.
		JSONObject client = new JSONObject(r.params.get("client"));
		assertEquals("android", client.getString("os"));
		assertEquals(r.params.get("model"), client.getString("model"));
		assertTrue(client.has("imei") && client.has("imsi") && client.has("mac") && client.has("net"));
	}

	@Test
	public void eachReportReachesTheServerSigned() throws Exception {
		data.initSDK(ctx, "s1", "k1", "A7");
		String uuid = take("record_activate").params.get("uuid");
		data.setServer("9");
		// An empty uid throws NullPointerException instead of being sent; the final isEmpty check
		// shows that no report for it reached the server.
		try {
			data.onLogin("");
			fail();
		} catch (NullPointerException expected) {
		}
		data.onReg("u1");
		data.onLogin("u1");
		data.onCreateRole("u1", "hero");
		data.onLevel("u1", 3);
		data.onChargeRequest("u1", "o1", "card", 6);
		data.onChargeSuccess("o1");
		data.onPurchase("u1", "sword", 2, 5, 3);
		// Each row holds an action, a parameter and its expected value. The amount 6 arrives as
		// "6", and every report must carry the sid set above and the uuid from activation.
		String[][] expect = { { "reg", "uid", "u1" }, { "login", "uid", "u1" }, { "createrole", "rolename", "hero" },
				{ "level", "level", "3" }, { "chargeRequest", "money", "6" }, { "chargesuccess", "orderid", "o1" },
				{ "purchase", "item", "sword" } };
		for (String[] e : expect) {
			Report r = take(e[0]);
			assertEquals(e[0], e[2], r.params.get(e[1]));
			assertEquals("9", r.params.get("sid"));
			assertEquals(uuid, r.params.get("uuid"));
		}
		assertTrue(DataServer.RECEIVED.isEmpty());
	}

	@Test
	public void sumUncaughtExceptionReportsTheText() throws Exception {
		data.initSDK(ctx, "s1", "k1", "A7");
		data.sumUncaughtException(ctx, "java.lang.IllegalStateException: boom");
		assertEquals("java.lang.IllegalStateException: boom", take("exception").params.get("error"));
	}

	@Test
	public void failedReportsAreCachedAndResentAfterTheNextInit() throws Exception {
		// With the server away, both the activation and the reg report fail, which leaves two
		// cache rows.
		DataServer.away = true;
		data.initSDK(ctx, "s1", "k1", "A7");
		data.onReg("u1");
		assertEquals(2, rowsWhen(2));
		DataServer.away = false;
		data.initSDK(ctx, "s1", "k1", "A7");
		take("record_activate");
		// Resending is delayed, so advancing the main looper five minutes lets it run. Afterwards
		// the table is empty, and both the new and the cached activation arrive, along with the
		// cached reg.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(0, rowsWhen(0));
		take("record_activate");
		assertEquals("u1", take("reg").params.get("uid"));
	}

	@Test
	public void aCachePastItsLimitIsDropped() throws Exception {
		DBHelper db = new DBHelper(ctx);
		// 101 rows put the cache past its limit. The whole cache is deleted rather than trimmed,
		// and none of its rows is sent.
		for (int i = 0; i < 101; i++) db.insertData("http://data.gamestats.example/play800data/reg", "uid=old");
		data.initSDK(ctx, "s1", "k1", "A7");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(0, db.numberOfRows());
		take("record_activate");
		// The pause gives any resend time to arrive before the test checks that none did.
		Thread.sleep(300);
		assertTrue(DataServer.RECEIVED.isEmpty());
	}
}
