// Stand-in for xUtils' Util helpers the app calls: a debug log line and an e-mail check.
package com.lidroid.xutils.util;

import android.util.Log;

import java.util.regex.Pattern;

public class Util {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static void LOG(String tag, Object obj) {
		Log.d(tag, String.valueOf(obj));
	}

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
