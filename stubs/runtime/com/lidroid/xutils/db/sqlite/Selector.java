// Stand-in for the xUtils library's Selector: the table and WHERE the SDK queries by.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	public final Class<?> type;
	String where;
	String[] args;

	private Selector(Class<?> type) {
		this.type = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	public Selector where(String column, String op, Object value) {
		where = column + " " + op + " ?";
		args = new String[] { String.valueOf(value) };
		return this;
	}

	public String toSql(String table) {
		return "SELECT * FROM " + table + (where == null ? "" : " WHERE " + where);
	}

	public String[] getArgs() {
		return args;
	}
}
