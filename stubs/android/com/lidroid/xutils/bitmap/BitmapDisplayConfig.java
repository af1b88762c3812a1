// Stand-in for xUtils' BitmapDisplayConfig: the pictures shown while loading and after a failed load.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
	/**
	 * These are public fields here; xUtils keeps them private behind setLoadingDrawable and
	 * setLoadFailedDrawable.
	 */
	public Drawable loadingDrawable;
	public Drawable loadFailedDrawable;
}
