// Stand-in for xUtils' HttpException: a network error or a non-2xx answer.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	/**
	 * This is the only constructor; the xUtils version also carries an exception code.
	 */
	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
