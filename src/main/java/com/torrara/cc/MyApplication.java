/*
 * Keeps process-wide state, set up once in onCreate: a static reference to the application, its
 * application context and the display size in pixels. It also holds one lazily created HttpUtils
 * and one BitmapUtils that other classes share. Callers reach all of this through getInstance()
 * and the static fields, so nothing here is usable before onCreate runs; until then instance and
 * context are null.
 */
package com.torrara.cc;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * 全局Application：保存应用上下文、屏幕尺寸，并提供共享的网络与图片加载对象
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public static Context context;

	public static int screenWidth;

	public static int screenHeight;

	private HttpUtils httpUtils;

	private BitmapUtils bitmapUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that adapters calling getInstance() get this object.
		instance = this;
		context = getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * The first caller creates the object under the instance lock, and every later caller, on any
	 * thread, gets that same object.
	 */
	public synchronized HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	public synchronized BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		return bitmapUtils;
	}
}
