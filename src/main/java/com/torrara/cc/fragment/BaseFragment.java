/*
 * Adds a data-loading hook to CommonFragment. Subclasses override initView and getViewData and
 * leave the timing to the two lifecycle callbacks here. getViewData can run again each time the
 * page becomes visible, so overrides must tolerate repeated calls. The class also keeps the
 * attached Context and an optional carousel view, whose height setViewFlowHeight derives from the
 * screen width.
 */
package com.torrara.cc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrara.cc.MyApplication;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.widget.bander.ViewFlow;

/**
 * 列表页的基类：视图建好且对用户可见时调用 getViewData()，
 * 所以 ViewPager 里的页签在显示时才加载，普通页面视图建好就加载。
 */
public class BaseFragment extends CommonFragment {
	protected Context context;// onAttach 时赋值，onCreateView 里即可使用
	protected ViewFlow viewFlow;// 轮播图控件

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Covers pages that are already visible when their view is built; the user-visible hint
		// defaults to true outside a pager.
		if (getUserVisibleHint()) {
			getViewData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A pager may set the hint before the view exists; the null check defers that case to
		// onViewCreated instead of loading with no views.
		if (isVisibleToUser && getView() != null) {
			getViewData();
		}
	}

	/** 初始化视图 */
	public void initView(View view) {
	}

	/** 页面对用户可见时加载数据 */
	public void getViewData() {
	}

	/** 轮播图高度 = 屏幕宽度 / 首页比例 */
	public void setViewFlowHeight() {
		// Does nothing when a subclass never assigned viewFlow.
		if (viewFlow != null) {
			ViewGroup.LayoutParams lp = viewFlow.getLayoutParams();
			// Any fractional part is dropped by the int cast: with a width of 1080 and a ratio of
			// 1.7, the height becomes 635.
			lp.height = (int) (MyApplication.screenWidth / Constant.PERCENT_TOP_PIC);
			viewFlow.setLayoutParams(lp);
		}
	}
}
