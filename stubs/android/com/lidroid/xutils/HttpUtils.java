// Stand-in for xUtils' HttpUtils: one HTTP request per send() on a worker thread, answered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The tag only names the request; the answer goes to callBack. */
	public void send(Object tag, final HttpRequest.HttpMethod method,
			final String url, final RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/** The same request with params' body parameters as its form-encoded body (params may be null). */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		// Nothing is handed back to cancel the request, unlike xUtils, whose send returns an
		// HttpHandler for that.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					body = new String(fetch(method.name(), url, params == null ? null : params.getBody()), "UTF-8");
				} catch (IOException e) {
					error = new HttpException(e.toString(), e);
				}
				final String result = body;
				final HttpException failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<String>(result));
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		}, "HttpUtils");
		worker.setDaemon(true);
		worker.start();
	}

	/** Runs the request (form is its body, or null) and returns the answer; a non-2xx status is an IOException. Also used by BitmapUtils. */
	static byte[] fetch(String method, String url, String form) throws IOException {
		// Requests go through HttpURLConnection here, whereas xUtils sends them through the Apache
		// HttpClient.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				if (form != null) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				}
				OutputStream out = conn.getOutputStream();
				out.write(form == null ? new byte[0] : form.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
