/*
 * Plain data holder for a dialog: a list of icon entries, login info carrying a tmpaccount
 * integer, and an iconshow string.
 */
package com.jalralio.sdk.model;

import java.util.List;

public class DialogData {
	public List<iconinfo> iconinfo;
	public logininfo logininfo;
	public String iconshow;

	/**
	 * Inner rather than static, so each instance needs an enclosing DialogData; the TYPE_
	 * constants are the named values for type.
	 */
	public class iconinfo {
		public String type;
		public String link;
		public String pic;
		public static final String TYPE_NEWS = "news";
		public static final String TYPE_USERS = "users";
		public static final String TYPE_SERVICE = "service";
		public static final String TYPE_PAY = "pay";
		public static final String TYPE_GAMEDOWN = "gamedown";
		public static final String TYPE_NONE = "none";
		public static final String TYPE_HIDDEN = "hidden";
	}

	public class logininfo {
		public int tmpaccount;
	}
}
