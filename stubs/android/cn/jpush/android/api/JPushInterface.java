// Stand-in for the JPush client: a local push service that keeps its builders, its stopped state and the resumed screen.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
	private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();
	private static boolean stopped;
	private static Context resumed;

	public static void setPushNotificationBuilder(Integer id,
			CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static void onResume(Context context) {
		resumed = context;
	}

	public static void onPause(Context context) {
		if (resumed == context) {
			resumed = null;
		}
	}

	public static void stopPush(Context context) {
		// Only sets a flag and ignores context; JPush itself stops its push service.
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
