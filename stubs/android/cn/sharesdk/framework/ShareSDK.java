// Stand-in for ShareSDK's entry point: remembers the app key; sharing goes through Android's chooser (OnekeyShare).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static String appKey;

	public static void initSDK(Context context, String key) {
		// Only keeps the key; ShareSDK itself initializes here.
		appKey = key;
	}
}
