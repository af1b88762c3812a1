/*
 * Shows online-interaction items in a pull-to-refresh list, paged through pageIndex. A refresh
 * resets pageIndex to 1 and replaces entitiesList; a load-more increments it first and appends
 * only items whose id is not already shown. A String result, a null list or a network failure
 * leaves the list unchanged and, for load-more, rolls pageIndex back so the same page is requested
 * again. Loading is driven by the list's listeners, not by getViewData, which this class does not
 * override.
 */
package com.torrara.cc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrara.cc.MyApplication;
import com.torrara.cc.adapter.InteractionListAdapter;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.InteractionEntity;
import com.torrara.cc.entity.jsonentity.InteractionObj;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.torrara.cc.widget.SingleLayoutListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 在线互动列表：下拉刷新，滑到底部加载下一页（去掉已有的重复项）。
 */
public class InteractionFragment extends BaseFragment {
	private View view;
	private SingleLayoutListView mListView;
	private InteractionListAdapter mylistAdapter;
	/**
	 * The adapter holds this same list instance, so the list is changed in place and followed by
	 * notifyDataSetChanged; it is never reassigned.
	 */
	private List<InteractionObj> entitiesList = new ArrayList<InteractionObj>();
	private int pageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_headlines, null);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Reset whenever the view is rebuilt, so a recreated view starts from page 1 with an empty
		// list.
		pageIndex = 1;
		entitiesList.clear();
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mylistAdapter = new InteractionListAdapter(getActivity(), entitiesList);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLoadListener(onLoadMoreListener);
		// Load-more starts off and is enabled only after a page arrives with at least PAGE_SIZE
		// items.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setDoRefreshOnUIChanged(true);
		mListView.pull2RefreshManually();
	}

	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			pageIndex = 1;
			getHttppData(FusionCode.REFSH);
		}
	};

	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Incremented before the request; every failure path decrements it again.
			pageIndex++;
			getHttppData(FusionCode.MORE);
		}
	};

	/**
	 * isrefsh is compared only with FusionCode.MORE; any other value is handled as a refresh.
	 */
	public void getHttppData(final String isrefsh) {
		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", FusionCode.CITYNO);
			params.put("psize", FusionCode.PAGE_SIZE + "");
			params.put("curpage", pageIndex + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = MyApplication.getInstance().getHttpUtils();
		http.send(null, HttpRequest.HttpMethod.POST, Constant.ZXHDLIST_URL + Utility.jsonToStr(params), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Object obj = JsonController.getInstance().getInteractionInfo(getActivity(), responseInfo.result);
				// When the controller yields a String rather than an InteractionEntity, the
				// response counts as having no list.
				List<InteractionObj> list = obj instanceof String ? null : ((InteractionEntity) obj).getObj();
				if (list == null) {
					if (isrefsh.equals(FusionCode.MORE)) {
						pageIndex--;
					}
				} else {
					// Counted before duplicates are removed: with a page size of 10, a full page
					// of 10 with 3 already shown appends 7 and keeps load-more on.
					int pageSize = list.size();
					if (isrefsh.equals(FusionCode.MORE)) {
						// 去掉已经显示的项
						for (InteractionObj old : entitiesList) {
							// Walks backwards so remove(j) does not shift indices still to be
							// visited; every new item whose id matches a shown one is dropped.
							for (int j = list.size() - 1; j >= 0; j--) {
								if (old.getId().equals(list.get(j).getId())) {
									list.remove(j);
								}
							}
						}
					} else {
						entitiesList.clear();
					}
					entitiesList.addAll(list);
					mylistAdapter.notifyDataSetChanged();
					// 不足一页即最后一页
					mListView.setCanLoadMore(pageSize >= FusionCode.PAGE_SIZE);
				}
				// Both completion calls run on every path, so whichever indicator is active stops.
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (isrefsh.equals(FusionCode.MORE)) {
					mListView.setCanLoadMore(true);
					pageIndex--;
				}
				// The toast text needs getActivity(), so the toast is skipped if the fragment was
				// detached before the response arrived.
				if (getActivity() != null) {
					showShortToast(getActivity().getResources().getString(R.string.network_warn));
				}
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
		});
	}
}
