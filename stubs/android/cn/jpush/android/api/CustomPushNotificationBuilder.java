// Stand-in for JPush's CustomPushNotificationBuilder: the layout and view ids a push notice is drawn with.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
	public final int layoutId;
	public final int iconId;
	public final int titleId;
	public final int textId;
	public String developerArg0;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId,
			int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}
}
