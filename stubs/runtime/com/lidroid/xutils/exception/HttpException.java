// Stand-in for the xUtils library's HttpException, as the SDK receives it.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
