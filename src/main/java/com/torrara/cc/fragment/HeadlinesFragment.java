/*
 * Shows a paged list with a banner carousel as its header, showing cached rows first and then
 * fetching fresh data from the server. initView reads the Headlinesdb and Topdb caches for
 * columnId. If cached rows exist, it shows them and refreshes only when the stored timestamp is at
 * least Constant.TIME old; otherwise it refreshes at once. The refresh and load-more listeners set
 * pageIndex and call getHttppData. Its callback replaces the rows on INIT or REFSH, appends
 * de-duplicated rows on MORE, and writes refreshed data back to both caches. The adapter, the
 * click handler and the request code all share entitiesList.
 */
package com.torrara.cc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.torrara.cc.MyApplication;
import com.torrara.cc.adapter.HeadlinesListAdapter;
import com.torrara.cc.adapter.ImageAdapter;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.dbhelper.Headlinesdb;
import com.torrara.cc.dbhelper.Topdb;
import com.torrara.cc.entity.jsonentity.HeadlinesEntity;
import com.torrara.cc.entity.jsonentity.HeadlinesListInfo;
import com.torrara.cc.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.cc.ui.NewDetailActivity;
import com.torrara.cc.ui.PicPreviewActivity;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.SeminarActivity;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.torrara.cc.widget.SingleLayoutListView;
import com.torrara.cc.widget.bander.ViewFlow;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 头条模块
 * @ClassName: HeadlinesFragment
 *
 */
public class HeadlinesFragment extends BaseFragment {
	private View view;

	// 显示数据的列表
	private SingleLayoutListView mListView;
	// 适配器
	private HeadlinesListAdapter mylistAdapter;
	// 列表数据
	private List<HeadlinesListInfo> entitiesList = new ArrayList<HeadlinesListInfo>();
	
	// 最新时间
	private String lastTime = "";
	// 轮播图适配器
	private ImageAdapter banderAdapter;
	// 轮播数据
	private List<HeadlinesTopInfo> headlinesTopList = new ArrayList<HeadlinesTopInfo>();
	
	/**
	 * banderView is the list header that holds the carousel. It stays hidden until setTopFillData
	 * receives a non-empty list.
	 */
	private FrameLayout topFrameLayout;
	private View banderView;
	// 轮播图控件
	private ViewFlow viewFlow;
	
	/**
	 * Read from the fragment arguments in onCreateView, and passed on as the title when a topic
	 * item opens SeminarActivity.
	 */
	private String title;
	// 是否是首次加载
	private boolean isFrist;
	// 当前页数
	private int pageIndex = 1;
	
	private Headlinesdb headlinesdb; // 列表数据库
	private Topdb topdb; // 轮播图数据库
	
	// 当前时间
	private long nowTime = 0;
	
	/**
	 * Used in four places: as the first argument to send, as a request parameter, as the cache key
	 * in both databases, and as the suffix of the timestamp preference key.
	 */
	private String columnId = "96";
	// 下拉刷新
	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		public void onRefresh() {
			// A refresh always starts again from page 1. isFrist is cleared after the call, so
			// only the first pull sends INIT and every later pull sends REFSH.
			pageIndex = 1;
			getHttppData(isFrist ? FusionCode.INIT : FusionCode.REFSH);
			isFrist = false;
		}
	};
	// 上拉加载更多
	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		public void onLoadMore() {
			// The page is advanced before the request. The callback steps it back on failure or
			// when no list comes back. Example: pageIndex is 2, load-more sets it to 3, and a
			// failure returns it to 2, so a retry asks for page 3 again.
			pageIndex = pageIndex + 1;
			getHttppData(FusionCode.MORE);
		}
	};
	
	// 点击列表数据进入详情界面
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Subtracts 2 to turn a list position into an index in entitiesList. banderView, added
			// as a header in initView, accounts for one of those leading rows.
			HeadlinesListInfo item = entitiesList.get(position - 2);
			String edition = item.getEdition();
			// An item with isTopic equal to 1 opens SeminarActivity. Any other item is routed by
			// its edition value.
			if(item.getIsTopic() == 1) {
				Bundle bundle = new Bundle();
	            bundle.putString("id", item.getId());
	            bundle.putString("filelistitem", item.getOriginalpic());
	            bundle.putString("title", title);
	            bundle.putString("fileContent", item.getFileContent());
				openActivity(SeminarActivity.class, bundle);
			} else {
				if (Constant.SANXIAOTU.equals(edition) || Constant.TONGLAN.equals(edition)) {
					Bundle bundle = new Bundle();
					bundle.putString("filelistitem", item.getOriginalpic());
					bundle.putString("title", item.getTitle());
					bundle.putString("fileContent", item.getFileContent());
					openActivity(PicPreviewActivity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("id", "" + item.getId());
					bundle.putString("fun", "1");
					bundle.putString("style", "0");
					bundle.putString("columnid", item.getColumnid());
					// The detail screen receives a fixed resource title rather than the item's own
					// title.
					bundle.putString("title", MyApplication.context.getResources().getString(R.string.main_left_menu_tttj));
					openActivity(NewDetailActivity.class, bundle);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be created with arguments that include "title". Without arguments,
		// getArguments() returns null.
		title = getArguments().getString("title");
		view = inflater.inflate(R.layout.activity_headlines, null);
		headlinesdb = new Headlinesdb(MyApplication.context);
		topdb = new Topdb(MyApplication.context);
		nowTime = System.currentTimeMillis();
		initView(view);
		return view;
	}

	
	@Override
	public void initView(View view) {
		super.initView(view);

		// Makes the first pull, which happens when there is no usable cache, send INIT.
		isFrist = true;
		pageIndex = 1; // 默认加载第一页

		// The list object is a field that outlives the view, so it is cleared to avoid keeping
		// rows from an earlier view.
		entitiesList.clear();

		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);

		mylistAdapter = new HeadlinesListAdapter(getActivity(), entitiesList, null);

		banderView = LayoutInflater.from(getActivity()).inflate(R.layout.bander, null);

		setViewFlowHeight();
		
		topFrameLayout = (FrameLayout) banderView.findViewById(R.id.PictureGuidLayout);
		topFrameLayout.setVisibility(View.GONE);
		banderView.setVisibility(View.GONE);
		
		viewFlow = (ViewFlow) banderView.findViewById(R.id.viewflow);

		mListView.addHeaderView(banderView);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLoadListener(onLoadMoreListener);
		mListView.setOnItemClickListener(onItemClickListener);
		// Load-more stays off until the cache or a first page shows that more rows may exist.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setDoRefreshOnUIChanged(true);
		// 先读取缓存数据，缓存过期或为空时刷新
		List<HeadlinesListInfo> entitiesListTemp = headlinesdb.getLinesEntity("1", "0", columnId);
		if (entitiesListTemp != null && !entitiesListTemp.isEmpty()) {
			pageIndex = 1; // 默认加载第一页
			List<HeadlinesTopInfo> topListTemp = topdb.getTop("1", "0", columnId);
			if (topListTemp != null && !topListTemp.isEmpty()) {
				setTopFillData(topListTemp);
			}
			mListView.setCanLoadMore(true);
			// With cached rows on screen, the next pull counts as REFSH rather than INIT.
			isFrist = false;
			entitiesList.addAll(entitiesListTemp);
			mylistAdapter.notifyDataSetChanged();
			// The key is "t_" + "10" + columnId, which gives "t_1096". saveListdb and saveTopdb
			// write it. A missing key reads as 0, so the elapsed time then equals nowTime.
			if (nowTime - PreferenceUtil.getValue(MyApplication.context, Constant.NODE, "t_" + "10"+columnId,0L) >= Constant.TIME) {
				mListView.pull2RefreshManually();
			}
		} else {
			// isFrist is still true at this point, so a refresh started here is sent as INIT.
			mListView.pull2RefreshManually();
		}
		mListView.setSelection(0);
	}
	
	/**
	 * 
	 * @Title: setTopFillData
	 * @Description: 填充轮播图数据
	 * @param headlinesTopInfosList
	 * @return void
	 * 
	 */
	private void setTopFillData(List<HeadlinesTopInfo> headlinesTopInfosList) {
		// Keeps the caller's list reference, and the new ImageAdapter uses it. A null or empty
		// list hides the banner.
		headlinesTopList = headlinesTopInfosList;
		if (null != headlinesTopList && !headlinesTopList.isEmpty()) {
			banderView.setVisibility(View.VISIBLE);
			topFrameLayout.setVisibility(View.VISIBLE);

			viewFlow = (ViewFlow) banderView.findViewById(R.id.viewflow);

			setViewFlowHeight();
			banderAdapter = new ImageAdapter(MyApplication.context, headlinesTopList, "1", "0", MyApplication.context
					.getResources().getString(R.string.main_left_menu_tttj), null);
			viewFlow.setAdapter(banderAdapter);
			// The carousel is set up from the item count. Example: 5 items give a side buffer of 5
			// and a starting position of 5 × 1000 = 5000.
			viewFlow.setmSideBuffer(headlinesTopList.size());
			viewFlow.setTimeSpan(4500);
			viewFlow.setSelection(headlinesTopList.size()*1000);
			if (headlinesTopList.size() > 0) {
				viewFlow.startAutoFlowTimer();// 启动自动播放
			} else {
				viewFlow.stopAutoFlowTimer();
			}
		}else{
			banderView.setVisibility(View.GONE);
			topFrameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @Title: getHttppData
	 * @Description: 获取数据
	 * @param isrefsh
	 * @return void
	 * 
	 */
	public void getHttppData(final String isrefsh) {
		// The parameters are built from the current pageIndex and entitiesList before the request
		// goes out, so each listener must update pageIndex first.
		JSONObject mJSONObject = getParams(isrefsh);

		MyApplication.getInstance()
				.getHttpUtils()
				.send(columnId,
							HttpRequest.HttpMethod.POST,
							Constant.GETARTICLE_URL + Utility.jsonToStr(mJSONObject),
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									// A String result is treated as a failure. Any other result is
									// cast to HeadlinesEntity.
									Object obj = JsonController.getInstance()
											.getHeadlinesInfo(getActivity(), responseInfo.result);
									// A String result leaves the list and the cache unchanged,
									// steps a load-more's page back and ends the indicators.
									if (obj instanceof String) {
										if (isrefsh.equals(FusionCode.MORE)) {
											pageIndex = pageIndex - 1;
										}
										mListView.onRefreshComplete();
										mListView.onLoadMoreComplete();
									} else {
										HeadlinesEntity headlinesEntity = (HeadlinesEntity) obj;
										List<HeadlinesListInfo> lists = headlinesEntity.getObj().getList();
										List<HeadlinesTopInfo> topList = headlinesEntity.getObj().getTop();
										if (FusionCode.INIT.equals(isrefsh) || FusionCode.REFSH.equals(isrefsh)) {
											// 初始化数据和刷新数据时先清空原有数据
											if (lists != null) {
												// Old rows and the cache are replaced only when the
												// server returns a list. A null list keeps the old
												// rows and turns load-more off.
												entitiesList.clear();
												entitiesList.addAll(lists);
												mylistAdapter.notifyDataSetChanged();
												saveListdb(headlinesEntity);
												// A page with fewer than PAGE_SIZE rows is taken as the
												// last one.
												if (lists.size() < FusionCode.PAGE_SIZE) {
													mListView.setCanLoadMore(false);
												} else {
													mListView.setCanLoadMore(true);
												}
											} else {
												mListView.setCanLoadMore(false);
											}
											// The banner and its cache change only when the
											// response includes a top list.
											if (topList != null) {
												saveTopdb(headlinesEntity);
												setTopFillData(topList);
											}
											mListView.onRefreshComplete();
											mListView.onLoadMoreComplete();
										} else {
											if (isrefsh.equals(FusionCode.MORE)) {
												if (lists != null) {
													// The size is taken before duplicates are removed,
													// so the last-page test uses the server's count.
													// Example: a full page with 3 repeats appends 3
													// fewer rows but keeps load-more on.
													int pageSize = lists.size();
													// 去掉已存在的重复数据
													for (int j = entitiesList.size() - 1; j >= 0; j--) {
														String id = entitiesList.get(j).getId();
														for (int i = lists.size() - 1; i >= 0; i--) {
															String id2 = lists.get(i).getId();
															if (id.equals(id2)) {
																lists.remove(i);
															}
														}
													}
													entitiesList.addAll(lists);
													mylistAdapter.notifyDataSetChanged();
													if (pageSize < FusionCode.PAGE_SIZE) {
														mListView.setCanLoadMore(false);
													}
												} else {
													// A null list on load-more steps the page back, so
													// the same page is asked for again.
													pageIndex = pageIndex - 1;
												}
												mListView.onRefreshComplete();
												mListView.onLoadMoreComplete();
											}
										}
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									if (isrefsh.equals(FusionCode.MORE)) {
										// A failed load-more turns load-more back on and steps the
										// page back, so a retry repeats the same page.
										mListView.setCanLoadMore(true);
										pageIndex = pageIndex - 1;
									}
									// getActivity() returns null when the fragment is detached. In
									// that case the toast is skipped, but the indicators are still
									// ended.
									if (getActivity() != null) {
										showShortToast(getActivity().getResources().getString(R.string.network_warn));
									}
									mListView.onRefreshComplete();
									mListView.onLoadMoreComplete();
								}
							});
	}

	/**
	 * 
	 * @Title: getParams
	 * @Description: 请求参数
	 * @param isrefsh
	 * @return
	 * @return JSONObject
	 * 
	 */
	private JSONObject getParams(final String isrefsh) {
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("cityNo", FusionCode.CITYNO);		
			mJSONObject.put("fun", "1");
			mJSONObject.put("style", "0");
			mJSONObject.put("columnId", columnId);
			mJSONObject.put("psize", FusionCode.PAGE_SIZE + "");
			// Only a load-more sends pageIndex. Every other request asks for page 1.
			if (isrefsh.equals(FusionCode.MORE)) {
				mJSONObject.put("curpage", pageIndex + "");
			} else {
				mJSONObject.put("curpage", "1");
			}
			// This flag comes from whether the list is empty, not from the isrefsh argument. A
			// refresh over existing rows therefore sends MORE.
			if (entitiesList.isEmpty()) {
				mJSONObject.put("isrefsh", FusionCode.INIT);
			} else {
				mJSONObject.put("isrefsh", FusionCode.MORE);
			}
			mJSONObject.put("ip", Utility.getIp(getActivity()));
			mJSONObject.put("ctime", lastTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mJSONObject;
	}

	
	/**
	 * 
	 * @Title: saveListdb
	 * @Description: 保存缓存数据
	 * @param headlinesEntity
	 * @return void
	 * 
	 */
	private void saveListdb(HeadlinesEntity headlinesEntity) {
		// Writes the timestamp that initView compares with Constant.TIME.
		PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_" + "10"+columnId,
				System.currentTimeMillis());
		
		// Deletes all rows for the key and then inserts the new ones, so the cache holds only the
		// latest first page.
		headlinesdb.deleteAllHeadline("1", "0", columnId);
		headlinesdb.insertHeadline(headlinesEntity, "1", "0", columnId);
	}

	/**
	 * 
	 * @Title: saveTopdb
	 * @Description: 保存轮播图缓存数据
	 * @param headlinesEntity
	 * @return void
	 * 
	 */
	private void saveTopdb(HeadlinesEntity headlinesEntity) {
		// 记录缓存加载时间
		PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_" + "10"+columnId,
				System.currentTimeMillis());
		
		// Resets the same timestamp key as saveListdb, so saving either cache restarts the
		// staleness clock for both.
		topdb.deleteTop("1", "0", columnId);
		topdb.insertTop(headlinesEntity, "1", "0", columnId);
	}
}
