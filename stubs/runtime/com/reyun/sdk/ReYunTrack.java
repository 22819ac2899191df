/*
 * Stand-in for the ad-tracking service's SDK, which can't be had here: it keeps the calls it got,
 * in order, for a run to read.
 */
package com.reyun.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReYunTrack {
	public static final List<String> TRACKED = new CopyOnWriteArrayList<String>();

	public static void setLoginSuccessBusiness(String accountId) {
		TRACKED.add("login " + accountId);
	}

	public static void setRegisterWithAccountID(String accountId) {
		TRACKED.add("register " + accountId);
	}
}
