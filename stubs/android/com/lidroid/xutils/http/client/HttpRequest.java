// Stand-in for xUtils' HttpRequest: only the request method enum the app names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only these two are defined; the xUtils HttpMethod also has PUT, DELETE and others.
		 */
		GET, POST
	}
}
