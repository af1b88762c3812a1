/*
 * Stateless helpers for building the sign request parameter from JSON, reading and comparing
 * version names, opening a URL, finding a non-loopback IPv4 address, and managing the cache
 * directory's files and displayed size. Failures in jsonToStr, getVersionName and getIp are caught
 * and yield an empty string.
 */
package com.torrara.cc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 通用工具方法
 */
public class Utility {

	/**
	 * 请求参数sign：JSON文本按UTF-8做URL编码
	 */
	public static String jsonToStr(JSONObject json) {
		try {
			return URLEncoder.encode(json.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 请求参数sign放在表单正文里，账号密码不进请求地址
	 */
	public static RequestParams jsonToParams(JSONObject json) {
		RequestParams params = new RequestParams();
		// Unlike jsonToStr, no URL encoding is applied here; the raw JSON text is the field's
		// value.
		params.addBodyParameter("sign", json.toString());
		return params;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 比较版本号（按点分隔逐段比较数字）
	 * @return [0] 强制升级：远端第一段更大；[1] 可选升级：远端在其后某段更大
	 */
	public static boolean[] matchVersion(String local, String remote) {
		boolean[] result = new boolean[2];
		String[] l = local.split("\\.");
		String[] r = remote.split("\\.");
		// Missing or unparsable segments count as 0, so "1.2" equals "1.2.0". Example: local
		// "1.2.3" and remote "1.3.0" are equal at segment 0, then 3 > 2 at segment 1 sets
		// result[1]. The first differing segment ends the loop, so a lower remote leaves both
		// flags false.
		for (int i = 0; i < Math.max(l.length, r.length); i++) {
			int a = i < l.length ? toInt(l[i]) : 0;
			int b = i < r.length ? toInt(r[i]) : 0;
			if (a != b) {
				if (b > a) {
					result[i == 0 ? 0 : 1] = true;
				}
				break;
			}
		}
		return result;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void startBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Required when the context is not an Activity, which cannot otherwise start an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 本机IPv4地址，没有时返回""
	 */
	public static String getIp(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// The first match in enumeration order wins, so with several active interfaces
					// the result depends on that order.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 缓存目录路径（外部存储可用时在外部，否则在内部），不存在时创建
	 */
	public static String getDiskCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * 删除目录下的所有文件（保留目录本身）
	 */
	public static void delAllFile(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Subdirectories are emptied first because File.delete removes only empty directories.
			if (file.isDirectory()) {
				delAllFile(file.getPath());
			}
			file.delete();
		}
	}

	public static long getTotalSizeOfFilesInDir(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += getTotalSizeOfFilesInDir(child);
			}
		}
		return total;
	}

	/**
	 * 文件大小显示，如"0M"、"120K"、"1.5M"
	 */
	public static String convertFileSize(long size) {
		long kb = 1024;
		long mb = kb * 1024;
		// Example: 1572864 bytes gives "1.5M"; 122880 gives "120K" by integer division; 500 gives
		// "500B"; 0 or a negative size gives "0M".
		if (size >= mb) {
			return String.format(Locale.US, "%.1fM", (float) size / mb);
		} else if (size >= kb) {
			return size / kb + "K";
		} else if (size > 0) {
			return size + "B";
		}
		return "0M";
	}
}
