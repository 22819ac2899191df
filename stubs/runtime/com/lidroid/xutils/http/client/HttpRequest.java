// Stand-in for the xUtils library's HttpRequest, for its HttpMethod the SDK names.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
