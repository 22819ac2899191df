// Stand-in for the xUtils library's ResponseInfo: the body the SDK reads as result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
