// Stand-in for xUtils' BitmapUtils: downloads a picture on a worker thread and shows it in a view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	/**
	 * A static memory cache only; xUtils also keeps downloaded pictures in a disk cache.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
	/** The last url asked for each view: a late answer for a reused list row is dropped. */
	private final Map<View, String> wanted = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void configDefaultLoadingImage(Drawable drawable) {
		defaultConfig.loadingDrawable = drawable;
	}

	public void configDefaultLoadFailedImage(Drawable drawable) {
		defaultConfig.loadFailedDrawable = drawable;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(final T container, final String uri,
			BitmapDisplayConfig displayConfig, final BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultConfig;
		wanted.put(container, uri);
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			done(container, uri, cached, config, callBack, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		if (config.loadingDrawable != null) {
			show(container, config.loadingDrawable);
		}
		// Starts a new thread for each request, where xUtils runs loads on a thread pool.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] data = HttpUtils.fetch("GET", uri, null);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (IOException | RuntimeException e) {
					// the load failed: bitmap stays null
				}
				final Bitmap result = bitmap;
				if (result != null) {
					CACHE.put(uri, result);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(wanted.get(container))) {
							return;
						}
						if (result != null) {
							done(container, uri, result, config, callBack, BitmapLoadFrom.URI);
						} else if (callBack != null) {
							callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
						} else if (config.loadFailedDrawable != null) {
							show(container, config.loadFailedDrawable);
						}
					}
				});
			}
		}, "BitmapUtils");
		worker.setDaemon(true);
		worker.start();
	}

	private <T extends View> void done(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack, BitmapLoadFrom from) {
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, config, from);
		} else {
			show(container, new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	@SuppressWarnings("deprecation")
	private static void show(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
}
