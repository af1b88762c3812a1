/*
 * Lazily creates one static JPGCFragment with Plate "98" and a title as arguments, and returns
 * that same object on every later call.
 */
package com.torrara.cc.fragment;

import android.os.Bundle;

import com.torrara.cc.ui.NewFragment;

/**
 * 精品馆藏：板块 "98" 的频道页，全局只有一个实例。
 */
public class JPGCFragment extends NewFragment {
	private static JPGCFragment instance;

	public static JPGCFragment getInstance() {
		if (instance == null) {
			instance = new JPGCFragment();
			// Arguments are attached only on first creation, before the fragment is ever added.
			Bundle bundle = new Bundle();
			bundle.putString("Plate", "98");
			bundle.putString("title", "精品馆藏");
			instance.setArguments(bundle);
		}
		return instance;
	}
}
