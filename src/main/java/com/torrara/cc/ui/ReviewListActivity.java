package com.torrara.cc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.CommentEntity;
import com.torrara.cc.entity.jsonentity.CommentInfo;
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
 * 我的评论：登录用户发表过的评论（flage 为 "0"）
 */
public class ReviewListActivity extends BaseActivity {

	private SingleLayoutListView mListView;
	private SimpleAdapter mAdapter;
	private List<CommentInfo> entitiesList = new ArrayList<CommentInfo>();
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
		((TextView) findViewById(R.id.titleTextView)).setText(R.string.h7_review_title);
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
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(false);
		mListView.setAutoLoadMore(true);
		mListView.pull2RefreshManually();
	}

	public void getHttppData() {
		JSONObject params = new JSONObject();
		try {
			params.put("loginname", Constant.USERNAME);
			params.put("pwd", Constant.PASSWORS);
			params.put("cityNo", "13");
			params.put("psize", FusionCode.PAGE_SIZE);
			params.put("curpage", pageIndex + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.COMMENTLIST_URL + Utility.jsonToStr(params),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Object obj = JsonController.getInstance().getCommentInfo(ReviewListActivity.this,
								responseInfo.result);
						if (obj instanceof String) {
							// 服务端拒绝（如账号密码错误）时提示其原因
							showShortToast((String) obj);
							if (pageIndex > 1) {
								pageIndex--;
							}
						} else {
							List<CommentInfo> list = ((CommentEntity) obj).getObj();
							if (pageIndex == 1) {
								entitiesList.clear();
								rows.clear();
							}
							if (list != null) {
								for (CommentInfo info : list) {
									Map<String, String> row = new HashMap<String, String>();
									row.put("content", info.getSummary());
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
