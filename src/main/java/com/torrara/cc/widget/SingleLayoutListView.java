/*
 * Tracks a downward drag made while the list's top is showing and reveals the refresh header by
 * changing its top padding. The header moves through DONE, PULL, RELEASE and REFRESHING, and
 * releasing in RELEASE fires the refresh listener. Scrolling to the footer, or tapping it, fires
 * the load-more listener. Callers must call onRefreshComplete and onLoadMoreComplete when their
 * work ends, because those are the only ways out of REFRESHING and out of loading more. While the
 * header is refreshing, loadMore refuses to start and pull gestures are ignored.
 */
package com.torrara.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrara.cc.ui.R;

/**
 * 带下拉刷新头部和加载更多底部的 ListView。
 * 刷新头部是第一个 header，所以列表点击的位置要减 1（再加轮播头部时减 2）。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多监听 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int DONE = 0;// 头部收起
	private static final int PULL = 1;// 下拉中
	private static final int RELEASE = 2;// 松开即刷新
	private static final int REFRESHING = 3;// 刷新中

	private View mHeadView;
	private TextView mHeadText;
	private ProgressBar mHeadProgress;
	private int mHeadHeight;
	private int mHeadState = DONE;
	/**
	 * A value of -1 means no pull has started; any value of 0 or more is the Y at which the pull
	 * began.
	 */
	private float mStartY = -1;

	private View mFootView;
	private View mFootContent;// 底部的内容：列表行的根视图隐藏后仍占位，所以隐藏它
	private TextView mFootText;
	private ProgressBar mFootProgress;
	private boolean mLoadingMore;

	private boolean mCanRefresh = true;
	private boolean mCanLoadMore;
	private boolean mAutoLoadMore = true;
	private boolean mDoRefreshOnUIChanged = true;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public SingleLayoutListView(Context context) {
		this(context, null);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.h5_list_head, null);
		mHeadText = (TextView) mHeadView.findViewById(R.id.h5_head_text);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.h5_head_progress);
		// Measuring with unspecified specs (0, 0) gives the header's natural height. That height
		// serves both as the hidden offset and as the release threshold.
		mHeadView.measure(0, 0);
		mHeadHeight = mHeadView.getMeasuredHeight();
		setHeadState(DONE);
		// Passing false makes the header row unselectable, so clicks on it reach no item listener.
		addHeaderView(mHeadView, null, false);

		mFootView = inflater.inflate(R.layout.h5_list_foot, null);
		mFootContent = mFootView.findViewById(R.id.h5_foot_content);
		mFootText = (TextView) mFootView.findViewById(R.id.h5_foot_text);
		mFootProgress = (ProgressBar) mFootView.findViewById(R.id.h5_foot_progress);
		mFootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFootView, null, false);
		updateFoot();
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		updateFoot();
	}

	/** true：滑到最后一行时自动加载；false：点击底部加载 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
		updateFoot();
	}

	/** true：手动刷新时展开头部显示刷新状态；false：后台刷新，不显示头部 */
	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		mDoRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	/** 显示刷新中的头部并调用 onRefresh */
	public void pull2RefreshManually() {
		if (mDoRefreshOnUIChanged) {
			setHeadState(REFRESHING);
			// Scrolls to position 0 so that the expanded header comes into view.
			setSelection(0);
		}
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		setHeadState(DONE);
	}

	public void onLoadMoreComplete() {
		mLoadingMore = false;
		updateFoot();
	}

	private void loadMore() {
		// mLoadingMore blocks repeated calls, since onScroll fires on every scroll step while the
		// footer is visible.
		if (mCanLoadMore && !mLoadingMore && mHeadState != REFRESHING && mLoadMoreListener != null) {
			mLoadingMore = true;
			updateFoot();
			mLoadMoreListener.onLoadMore();
		}
	}

	private void setHeadState(int state) {
		mHeadState = state;
		mHeadProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == PULL) {
			mHeadText.setText(R.string.h5_pull_to_refresh);
		} else if (state == RELEASE) {
			mHeadText.setText(R.string.h5_release_to_refresh);
		} else if (state == REFRESHING) {
			mHeadText.setText(R.string.h5_refreshing);
			mHeadView.setPadding(0, 0, 0, 0);
		} else {
			// A top padding of minus the header height pushes the header's content out of view.
			// PULL and RELEASE leave the padding for onTouchEvent to set.
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		}
	}

	private void updateFoot() {
		mFootContent.setVisibility(mCanLoadMore ? View.VISIBLE : View.GONE);
		mFootProgress.setVisibility(mLoadingMore ? View.VISIBLE : View.GONE);
		mFootText.setText(mLoadingMore ? R.string.h5_loading_more
				: mAutoLoadMore ? R.string.h5_load_more : R.string.h5_click_load_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && mHeadState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can start only while the first row (the header) is on screen; otherwise
				// -1 defers the start until a later move brings it there.
				mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					// Example: with a 100 px header, a 260 px drag gives distance 130, which means
					// RELEASE and a top padding of 30. A 120 px drag gives 60, which means PULL
					// and a padding of -40.
					int distance = (int) (ev.getY() - mStartY) / 2;// 阻尼：移动一半
					if (distance > 0) {
						setHeadState(distance >= mHeadHeight ? RELEASE : PULL);
						mHeadView.setPadding(0, distance - mHeadHeight, 0, 0);
					} else if (mHeadState != DONE) {
						setHeadState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mHeadState == RELEASE) {
					pull2RefreshManually();
				} else {
					setHeadState(DONE);
				}
				mStartY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一行（底部）露出时自动加载更多
		if (mAutoLoadMore && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}
}
