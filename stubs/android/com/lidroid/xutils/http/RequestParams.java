// Stand-in for xUtils' RequestParams: body parameters only, sent form-encoded in the request body.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This stub takes body parameters only, while xUtils also takes query-string parameters, headers
 * and files.
 */
public class RequestParams {
	private final StringBuilder body = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		try {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The parameters as an application/x-www-form-urlencoded body. */
	public String getBody() {
		return body.toString();
	}
}
