/*
 * Shows a pull-to-refresh list of video items with an optional auto-scrolling banner header, and
 * opens the player for a tapped item. All data comes from the network: getHttppData posts a
 * request for column "3749", and its callback either replaces entitiesList (INIT or REFSH) or
 * appends a deduplicated page (MORE). The load-more listener and the callbacks share pageIndex: it
 * is raised before a MORE request and lowered again when that request fails or returns nothing, so
 * it names the last page actually loaded. For each of the three request kinds, the callbacks end
 * both the refresh and the load-more indicators.
 */
package com.torrara.cc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.torrara.cc.MyApplication;
import com.torrara.cc.adapter.ScreenListAdapter;
import com.torrara.cc.adapter.VideoAdapter;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.dbhelper.Headlinesdb;
import com.torrara.cc.dbhelper.Topdb;
import com.torrara.cc.entity.jsonentity.HeadlinesEntity;
import com.torrara.cc.entity.jsonentity.ScreenEntity;
import com.torrara.cc.entity.jsonentity.ScreenObj;
import com.torrara.cc.ui.PlayActivityNew;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.torrara.cc.widget.SingleLayoutListView;
import com.torrara.cc.widget.bander.ViewFlow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoFragment extends BaseFragment {

	private View view;
	private SingleLayoutListView mListView;
	private FrameLayout topFrameLayout;

	private View banderView;
	private boolean isFrist; //是否首次刷新
	private List<ScreenObj> entitiesList = new ArrayList<ScreenObj>();// 刷新完成的数据展示
	private ScreenListAdapter mylistAdapter;
	private Headlinesdb headlinesdb;
	private Topdb topdb;
	private String lastTime = "";

	private VideoAdapter banderAdapter;
	private List<ScreenObj> headlinesTopList = new ArrayList<ScreenObj>();
	/**
	 * Page number sent as curpage for MORE requests; a refresh resets it to 1.
	 */
	private int pageIndex = 1;

	/** 下拉刷新监听器 */
	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// The first pull sends INIT and every later pull sends REFSH; both start again from
			// page 1 because the list is replaced.
			pageIndex = 1;
			getHttppData(isFrist ? FusionCode.INIT : FusionCode.REFSH);
			isFrist = false;
		}
	};

	/** 加载更多监听器 */
	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Raised before the request, and the callbacks undo it if the page does not arrive,
			// for example 2 → 3 and back to 2 on a failure.
			pageIndex++;
			getHttppData(FusionCode.MORE);
		}
	};

	/** listtView item click 监听器*/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// 列表前有两个头部视图
			ScreenObj mo = entitiesList.get(position - 2);
			bundle.putString("name", mo.getTitle());
			bundle.putString("url", Constant.VIDEO_URL + mo.getVideo());
			// Passes the same column id as the request on to the player.
			bundle.putString("columnId", "3749");
			bundle.putString("activityTitle", getString(R.string.main_left_menu_wsnt));
			Intent intent = new Intent(getActivity(), PlayActivityNew.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_headlines, null);
		headlinesdb = new Headlinesdb(MyApplication.context);
		topdb = new Topdb(MyApplication.context);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		isFrist = true;
		pageIndex = 1;
		entitiesList.clear();

		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mylistAdapter = new ScreenListAdapter(getActivity(), entitiesList);

		banderView = LayoutInflater.from(getActivity())
				.inflate(R.layout.bander, null);
		topFrameLayout = (FrameLayout) banderView.findViewById(R.id.PictureGuidLayout);
		topFrameLayout.setVisibility(View.GONE);
		// The banner header starts hidden and stays hidden until setTopFillData gets a non-empty
		// list.
		banderView.setVisibility(View.GONE);
		viewFlow = (ViewFlow)banderView.findViewById(R.id.viewflow);
		setViewFlowHeight();

		// The banner header shifts item positions, which is why onItemClick subtracts from
		// position.
		mListView.addHeaderView(banderView);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLoadListener(onLoadMoreListener);
		mListView.setOnItemClickListener(onItemClickListener);

		// Load-more stays off until a refresh returns a full page.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setDoRefreshOnUIChanged(true);
		// isFrist is still true at this point, so the first onRefresh call sends INIT.
		mListView.pull2RefreshManually();
	}

	// topFrameLayout设置顶部滚动栏
	private void setTopFillData(List<ScreenObj> topList) {
		headlinesTopList = topList;
		if (headlinesTopList == null || headlinesTopList.isEmpty()) {
			banderView.setVisibility(View.GONE);
			topFrameLayout.setVisibility(View.GONE);
		}
		else {
			banderView.setVisibility(View.VISIBLE);
			topFrameLayout.setVisibility(View.VISIBLE);
			viewFlow = (ViewFlow)banderView.findViewById(R.id.viewflow);
			banderAdapter = new VideoAdapter(MyApplication.context,
					headlinesTopList, "1", "0", MyApplication.context
					.getResources().getString(R.string.main_left_menu_tttj));
			viewFlow.setAdapter(banderAdapter);
			viewFlow.setmSideBuffer(headlinesTopList.size());
			viewFlow.setTimeSpan(4500);
			// size × 1000 is always a multiple of the list size, so with 4 items the start is
			// 4000, and 4000 mod 4 is 0, the first item.
			viewFlow.setSelection(headlinesTopList.size() * 1000);
			if(headlinesTopList.size()>0){
				// The banner starts turning automatically once it has items.
				viewFlow.startAutoFlowTimer();
			}else{
				viewFlow.stopAutoFlowTimer();
			}
		}

	}

	// 网络连接获取数据
	public void getHttppData(final String isrefsh) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cityNo",FusionCode.CITYNO);
			jsonObject.put("fun","0");
			jsonObject.put("style","3");
			jsonObject.put("columnId", "3749");
			jsonObject.put("psize", FusionCode.PAGE_SIZE + "");
			// Only MORE sends the counted page; INIT and REFSH always ask for page 1.
			if (isrefsh.equals(FusionCode.MORE)) {
				jsonObject.put("curpage", pageIndex + "");
			} else {
				jsonObject.put("curpage", "1");
			}
			jsonObject.put("ip", Utility.getIp(getActivity()));
			// This field follows whether the list is empty, so a REFSH of a filled list still
			// sends MORE here while curpage stays "1".
			if(entitiesList.isEmpty()){
				jsonObject.put("isrefsh", FusionCode.INIT);
			}else{
				jsonObject.put("isrefsh", FusionCode.MORE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.GETARTICLE_URL
				+Utility.jsonToStr(jsonObject), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ScreenEntity info = (ScreenEntity)JsonController.getInstance().getScreenInfo(getActivity(), responseInfo.result);
				// A null result means no usable response; a page number raised for MORE is rolled
				// back and both indicators are ended.
				if(info==null){
					if (isrefsh.equals(FusionCode.MORE)) {
						pageIndex--;
					}
					mListView.onRefreshComplete();
					mListView.onLoadMoreComplete();
				}else{
					List<ScreenObj> infos = info.getObj();
					List<ScreenObj> tops = info.getTop();
					if (isrefsh.equals(FusionCode.INIT) || isrefsh.equals(FusionCode.REFSH)){
						if (infos != null){
							//去除当前的数据
							entitiesList.clear();
							entitiesList.addAll(infos);
							mylistAdapter.notifyDataSetChanged();
							//修改能加载的状态
							mListView.setCanLoadMore(true);
							//记录最新一条数据的时间
							if(entitiesList.size()>0){
								lastTime = entitiesList.get(0).getCtime();
							}

							//新的列表长度小于一页没有更多的状态
							if (infos.size() < FusionCode.PAGE_SIZE) {
								mListView.setCanLoadMore(false);
							} else {
								mListView.setCanLoadMore(true);
							}
						} else {//新的列表为空没有更多的状态
							mListView.setCanLoadMore(false);
						}
							//新的头条数据
						if (tops != null) {
							setTopFillData(tops);
						}
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					} else if (isrefsh.equals(FusionCode.MORE)) {//当为加载更多的时候
							//新的列表不为空时
						if (infos != null) {
							// The size is taken before duplicates are removed, so a full server
							// page that overlaps the list still counts as full and loading stays
							// enabled.
							int pageSize = infos.size();
							// Every loaded item is compared with every new one, counting down so
							// that infos.remove(j) does not shift indexes still to be visited; ids
							// must be non-null because equals is called on the local one.
							for(int i=entitiesList.size()-1;i>=0;i--){
								String localid = entitiesList.get(i).getId();
								for(int j=infos.size()-1;j>=0;j--){
									String remoteid = infos.get(j).getId();
									if(localid.equals(remoteid)){
										infos.remove(j);
									}
								}
							}
							entitiesList.addAll(infos);
							mylistAdapter.notifyDataSetChanged();
							//新的列表长度小于一页没有更多的状态
							if (pageSize < FusionCode.PAGE_SIZE) {
								mListView.setCanLoadMore(false);
							}
						} else {
							// A null page is treated as no page, so the counter drops back.
							pageIndex--;
						}
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (isrefsh.equals(FusionCode.MORE)) {
					// A failed MORE turns loading back on so the same page can be requested again,
					// and the counter returns to the last loaded page.
					mListView.setCanLoadMore(true);
					pageIndex--;
				}
				if(getActivity()!=null){
					showShortToast(getActivity().getResources().getString(R.string.network_warn));
				}

				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
		});
	}

	private void saveListdb(HeadlinesEntity headlinesEntity) {
		// Stamps "t_1011", then replaces the cached rows for fun "1", style "0", column "11" by
		// deleting before inserting, so only this entity remains.
		PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_1011", System.currentTimeMillis());
		headlinesdb.deleteAllHeadline("1", "0", "11");
		headlinesdb.insertHeadline(headlinesEntity, "1", "0", "11");
	}

	private void saveTopdb(HeadlinesEntity headlinesEntity) {
		// Uses the same stamp key and cache keys as saveListdb, but for the top-row table.
		PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_1011", System.currentTimeMillis());
		topdb.deleteTop("1", "0", "11");
		topdb.insertTop(headlinesEntity, "1", "0", "11");
	}
}
