/*
 * A ViewPager that, on a confirmed single tap, sends message 0 to the attached Handler. After that
 * it ignores further taps until setSingleState(false) clears the flag. Every event goes through
 * the tap detector in dispatchTouchEvent before normal paging, so taps are seen even when a child
 * page consumes the touch.
 */
package com.torrara.cc.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 图片浏览ViewPager: 单击时给动画Handler发消息(切换顶部和底部栏)
 */
public class GalleryViewPager extends ViewPager {

	private Handler animHandler;
	/** 单击已处理, 动画结束前不再响应 */
	private boolean singleState = false;
	private final GestureDetector tapDetector;

	public GalleryViewPager(Context context) {
		this(context, null);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Only setSingleState resets the flag, so after one tap no further messages are
				// sent until it is called.
				if (animHandler != null && !singleState) {
					singleState = true;
					animHandler.sendEmptyMessage(0);
				}
				return true;
			}
		});
	}

	public void setAnimHandler(Handler handler) {
		animHandler = handler;
	}

	public void setSingleState(boolean state) {
		singleState = state;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Fed before super so the detector sees every event, whatever the pager or its children
		// then do. Its result is ignored, so paging behaves as usual.
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 双指缩放时ViewPager可能取不到触点
			return false;
		}
	}
}
