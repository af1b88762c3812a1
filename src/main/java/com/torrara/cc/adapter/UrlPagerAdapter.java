/*
 * Builds one pager page per URL. Each page is a FrameLayout holding a fit-centered ImageView,
 * loaded by BitmapManager unless the no-image preference is set. A ZoomListener on each page feeds
 * touches to a scale detector and a gesture detector: a pinch sets the scale between 1 and 4, a
 * scroll pans within bounds, and a double tap resets the image. On every event it decides whether
 * the parent ViewPager may intercept, so a zoomed image pans while an unzoomed one lets the pager
 * swipe.
 */
package com.torrara.cc.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrara.cc.ui.touchview.BitmapManager;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.constants.Constant;

import java.util.List;

/**
 * 每个URL一页可缩放的图片(双指缩放, 放大后可拖动), 图片通过BitmapManager加载
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	private final Context context;
	private final List<String> urls;

	public UrlPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout page = new FrameLayout(context);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		page.addView(imageView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The listener sits on the page rather than the image, so a touch anywhere on the page
		// counts.
		page.setOnTouchListener(new ZoomListener(imageView));
		// 设置了"不下载图片"时不加载
		if (!PreferenceUtil.getValue(context, Constant.NODE, "isNoDown", false)) {
			BitmapManager.getInstance().loadBitmap(urls.get(position), imageView);
		}
		// The returned page is the object that BasePagerAdapter compares in isViewFromObject and
		// removes in destroyItem.
		container.addView(page, 0);
		return page;
	}

	/** 缩放和拖动页内的图片 */
	private class ZoomListener extends GestureDetector.SimpleOnGestureListener
			implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
		private final ImageView image;
		private final ScaleGestureDetector scaleDetector;
		private final GestureDetector dragDetector;

		ZoomListener(ImageView image) {
			this.image = image;
			scaleDetector = new ScaleGestureDetector(context, this);
			dragDetector = new GestureDetector(context, this);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			scaleDetector.onTouchEvent(event);
			dragDetector.onTouchEvent(event);
			// 放大时由本页处理拖动, 否则交给ViewPager翻页
			v.getParent().requestDisallowInterceptTouchEvent(
					image.getScaleX() > 1f || event.getPointerCount() > 1);
			// Returning true claims the gesture, so both detectors keep getting the move and up
			// events.
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Example: scale 3.5 times factor 1.5 gives 5.25, capped at 4; scale 1.2 times factor
			// 0.5 gives 0.6, raised to 1.
			float scale = Math.max(1f, Math.min(4f, image.getScaleX() * detector.getScaleFactor()));
			image.setScaleX(scale);
			image.setScaleY(scale);
			// Re-clamps the current translation to the new bounds, so zooming out never leaves the
			// image shifted past its edges.
			move(0, 0);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			// Scroll distances are the previous position minus the current one, so they are
			// negated to move the image with the finger.
			move(-dx, -dy);
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Back to scale 1. The move(0, 0) below then finds both limits are 0 and sets the
			// translation to 0.
			image.setScaleX(1f);
			image.setScaleY(1f);
			move(0, 0);
			return true;
		}

		/** 平移并限制在放大后的范围内 */
		private void move(float dx, float dy) {
			// The image scales about its center, so at scale s it overhangs each side by
			// width*(s-1)/2. Example: width 400 at scale 2 allows a translation from -200 to 200.
			float maxX = image.getWidth() * (image.getScaleX() - 1) / 2;
			float maxY = image.getHeight() * (image.getScaleY() - 1) / 2;
			image.setTranslationX(Math.max(-maxX, Math.min(maxX, image.getTranslationX() + dx)));
			image.setTranslationY(Math.max(-maxY, Math.min(maxY, image.getTranslationY() + dy)));
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true is what makes the detector go on to deliver onScale for this pinch.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}
