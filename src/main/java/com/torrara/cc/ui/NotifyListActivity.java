package com.torrara.cc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.NotifyEntity;
import com.torrara.cc.entity.jsonentity.NotifyInfo;
import com.torrara.cc.ui.base.BaseActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息通知：历史推送通知，点击进入通知的文章
 */
public class NotifyListActivity extends BaseActivity {

	private SingleLayoutListView mListView;
	private SimpleAdapter mAdapter;
	private List<NotifyInfo> entitiesList = new ArrayList<NotifyInfo>();
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_h7);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.titleTextView)).setText(R.string.h7_notify_title);
		findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (SingleLayoutListView) findViewById(R.id.h7_listView);
		mAdapter = new SimpleAdapter(this, rows, R.layout.list_problem_item,
				new String[] { "content", "time" }, new int[] { R.id.content, R.id.time });
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				getHttppData();
			}
		});
		mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageIndex++;
				getHttppData();
			}
		});
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(false);
		mListView.setAutoLoadMore(true);
		mListView.pull2RefreshManually();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 列表前有下拉刷新头，末尾可能有加载更多
			int index = position - 1;
			if (index < 0 || index >= entitiesList.size()) {
				return;
			}
			NotifyInfo item = entitiesList.get(index);
			Bundle bundle = new Bundle();
			bundle.putString("id", item.getArticleId());
			bundle.putString("fun", "1");
			bundle.putString("style", "0");
			bundle.putString("columnid", "");
			bundle.putString("title", getString(R.string.h7_notify_title));
			openActivity(NewDetailActivity.class, bundle);
		}
	};

	public void getHttppData() {
		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", "13");
			params.put("psize", FusionCode.PAGE_SIZE);
			params.put("curpage", pageIndex + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.NOTIFY_URL + Utility.jsonToStr(params),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Object obj = JsonController.getInstance().getNotifyInfo(NotifyListActivity.this,
								responseInfo.result);
						if (obj instanceof String) {
							showShortToast((String) obj);
							if (pageIndex > 1) {
								pageIndex--;
							}
						} else {
							List<NotifyInfo> list = ((NotifyEntity) obj).getObj();
							if (pageIndex == 1) {
								entitiesList.clear();
								rows.clear();
							}
							if (list != null) {
								for (NotifyInfo info : list) {
									Map<String, String> row = new HashMap<String, String>();
									row.put("content", info.getTitle());
									row.put("time", info.getCtime());
									rows.add(row);
									entitiesList.add(info);
								}
							}
							mAdapter.notifyDataSetChanged();
							mListView.setCanLoadMore(list != null && list.size() >= FusionCode.PAGE_SIZE);
							if (entitiesList.isEmpty()) {
								showShortToast(getString(R.string.h7_no_data));
							}
						}
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (pageIndex > 1) {
							pageIndex--;
						}
						showShortToast(getString(R.string.network_warn));
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				});
	}
}
