/*
 * Shows one adapter page at a time as its only child. An unbounded position is mapped to a page by
 * modulo, so paging wraps in both directions. A horizontal drag beyond the touch slop is taken
 * from the children, the page follows the finger, and a release past a quarter of the width turns
 * one page. The auto-flow runnable advances one page per interval on the main looper. A touch
 * pauses it, and release restarts it only after startAutoFlowTimer; detaching cancels it and
 * attaching resumes it.
 */
package com.torrara.cc.widget.bander;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 轮播图：一次显示适配器的一页，位置对页数取模，可左右滑动翻页，
 * 也可按时间间隔自动翻到下一页（主线程 Handler 定时）。
 */
public class ViewFlow extends FrameLayout {
	private Adapter mAdapter;
	private int mPosition;// 当前位置（未取模）
	/**
	 * Pages are cached by index until this many are stored. Pages outside the cache get a fresh
	 * view from getView on every visit.
	 */
	private int mSideBuffer = 2;// 最多缓存多少页的视图
	private long mTimeSpan = 3000;// 自动翻页间隔
	private boolean mAutoFlow;// 是否在自动播放
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTouchSlop;
	private float mDownX;
	private boolean mDragging;

	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			setSelection(mPosition + 1);
			// Reposting itself keeps the flow going until removeCallbacks is called.
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mViews.clear();
		setSelection(0);
	}

	/** 缓存的页数（一般为实际图片张数） */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/** 显示 position 对页数取模的那一页 */
	public void setSelection(int position) {
		mPosition = position;
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			return;
		}
		// The double modulo keeps negative positions in range. Example: position -1 with 3 pages
		// gives ((-1 % 3) + 3) % 3 = 2, the last page.
		int index = ((position % count) + count) % count;
		View child = mViews.get(index);
		if (child == null) {
			child = mAdapter.getView(index, null, this);
			if (mViews.size() < mSideBuffer) {
				mViews.put(index, child);
			}
		}
		addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first leaves only one runnable pending, so repeated calls do not speed up the
		// flow.
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mFlowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mFlowRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDragging = false;
			mHandler.removeCallbacks(mFlowRunnable);// 手指按下时暂停自动播放
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;// 横向滑动，由自己处理，子视图不再收到点击
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			resumeAutoFlow();
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// mDownX was recorded by onInterceptTouchEvent's down when a child held the gesture;
		// otherwise it comes from the down handled below.
		float dx = ev.getX() - mDownX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mHandler.removeCallbacks(mFlowRunnable);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (getChildCount() > 0) {
				getChildAt(0).setTranslationX(dx);
			}
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getChildCount() > 0) {
				getChildAt(0).setTranslationX(0);
			}
			// 滑过宽度的四分之一即翻页：向左滑到下一页，向右滑到上一页
			if (Math.abs(dx) > getWidth() / 4) {
				setSelection(dx < 0 ? mPosition + 1 : mPosition - 1);
			}
			mDragging = false;
			resumeAutoFlow();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void resumeAutoFlow() {
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}
}
