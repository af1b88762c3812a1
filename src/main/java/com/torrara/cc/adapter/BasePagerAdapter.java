/*
 * Base class for image-browsing pager adapters that tells a listener each time the primary page
 * changes, including when the first page is shown. Each page object is its own View:
 * isViewFromObject compares by identity and destroyItem removes the object from the container.
 * Subclasses must therefore return the page View itself from instantiateItem.
 */
package com.torrara.cc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 图片浏览的PagerAdapter基类: 当前页变化(包括第一页显示时)通知监听器
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	/**
	 * -1 matches no real position, so the first setPrimaryItem call always notifies.
	 */
	private int currentPosition = -1;
	private OnItemChangeListener onItemChangeListener;

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		onItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// setPrimaryItem can be called again for the page that is already current; this check
		// limits the listener to one call per real change.
		if (currentPosition == position) {
			return;
		}
		currentPosition = position;
		if (onItemChangeListener != null) {
			onItemChangeListener.onItemChange(position);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}
}
