// Stand-in for the xUtils library's DbException, as the SDK catches it.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
