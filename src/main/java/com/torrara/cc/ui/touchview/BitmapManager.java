/*
 * Loads large images off the main thread. loadBitmap tags the view with the url and queues work on
 * a three-thread pool. getBitmap downloads the file once into the directory set by initFilePath,
 * which must be called before loading, and decodes it scaled down. The result is posted back to
 * the main looper, where the tag check stops a reused view from showing an older image.
 */
package com.torrara.cc.ui.touchview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.torrara.cc.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 大图加载: 在工作线程下载到initFilePath给定的目录(已下载的直接读取), 解码后在主线程设置到ImageView
 */
public class BitmapManager {

	private static final BitmapManager instance = new BitmapManager();
	/** 解码后的最大边长 */
	private static final int MAX_SIZE = 2048;

	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String filePath;

	public static BitmapManager getInstance() {
		return instance;
	}

	/** 设置下载图片的存放目录 */
	public void initFilePath(String dir) {
		filePath = dir;
	}

	/** 加载url的图片到imageView; 视图已换成别的url时不再设置 */
	public void loadBitmap(final String url, final ImageView imageView) {
		imageView.setTag(url);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The cache file name is the url's hashCode in hex plus ".img", so the same url always
		// maps to the same file and later loads skip the download.
		File file = new File(filePath, Integer.toHexString(url.hashCode()) + ".img");
		try {
			if (!file.exists()) {
				download(url, file);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inSampleSize = 1;
			// Doubles the sample size until the longer side fits MAX_SIZE. For a 5000-pixel side,
			// 5000/1 and 5000/2 are too large and 5000/4 = 1250 fits, so inSampleSize ends at 4.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			if (bitmap == null) {
				// A file that fails to decode is deleted so the next load downloads it again
				// instead of reusing it.
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			LogUtil.e("BitmapManager", url + " : " + e);
			return null;
		}
	}

	/** 先写临时文件, 完整下载后再改名 */
	private void download(String url, File file) throws Exception {
		new File(filePath).mkdirs();
		// The body goes to a ".tmp" file that is renamed only after it has fully arrived. An
		// interrupted download therefore never leaves a partial file under the name getBitmap
		// checks.
		File tmp = new File(filePath, file.getName() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() / 100 != 2) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				throw new Exception("rename " + tmp);
			}
		} finally {
			conn.disconnect();
		}
	}
}
