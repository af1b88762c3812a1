/*
 * Base for paged list screens: subclasses supply the title, endpoint, extra parameters, a parser
 * and the text for each row. This class runs the requests and keeps the list. Refresh resets
 * pageIndex to 1 and load-more increments it before getHttppData posts the request. The callback
 * replaces or appends rows and ends both loading states. entitiesList and rows stay index-aligned,
 * so a row position maps straight back to its entity.
 */
package com.torrara.cc.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.FusionCode;
import com.torrara.cc.widget.SingleLayoutListView;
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
 * 分页列表界面（收藏、评论、通知）：下拉刷新、加载更多，每行显示内容和时间
 */
public abstract class BaseListActivity<T> extends BaseActivity {

	private SingleLayoutListView mListView;
	private SimpleAdapter mAdapter;
	protected List<T> entitiesList = new ArrayList<T>();
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	/**
	 * The page being requested, starting at 1. It is advanced before a load-more request and
	 * stepped back on failure, so a retry asks for the same page.
	 */
	private int pageIndex = 1;

	/** 标题 */
	protected abstract int getTitleRes();

	/** 接口地址（到 sign= 为止） */
	protected abstract String getUrl();

	/** 解析返回：实体列表，服务端拒绝时为其原因（String） */
	protected abstract Object parse(String json);

	protected abstract String getRowContent(T item);

	protected abstract String getRowTime(T item);

	/** 除分页外的请求参数 */
	protected void putParams(JSONObject params) throws Exception {
	}

	/** 点击一行（列表前有下拉刷新头） */
	protected void onRowClick(T item) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_h7);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.titleTextView)).setText(getTitleRes());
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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull-to-refresh header, so position 3 maps to entity 2. The
				// range check drops taps on the header or on any row past the list.
				int index = position - 1;
				if (index >= 0 && index < entitiesList.size()) {
					onRowClick(entitiesList.get(index));
				}
			}
		});
		mListView.setCanRefresh(true);
		// Load-more starts off and is enabled only after a full page comes back.
		mListView.setCanLoadMore(false);
		mListView.setAutoLoadMore(true);
		// Starts the first load by triggering a refresh as if the user had pulled.
		mListView.pull2RefreshManually();
	}

	@SuppressWarnings("unchecked")
	public void getHttppData() {
		JSONObject params = new JSONObject();
		try {
			// Subclass parameters go in first, so the shared city and paging keys replace any
			// entries with the same name. If putParams throws, the shared keys are skipped and the
			// request is still sent.
			putParams(params);
			params.put("cityNo", FusionCode.CITYNO);
			params.put("psize", FusionCode.PAGE_SIZE);
			params.put("curpage", pageIndex + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
				getUrl(), Utility.jsonToParams(params), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Object obj = parse(responseInfo.result);
						if (obj instanceof String) {
							// 服务端拒绝（如账号密码错误）时提示其原因
							showShortToast((String) obj);
							// For example, a refused load of page 3 sets pageIndex back to 2, so
							// the next load-more asks for page 3 again. Page 1 is never lowered.
							if (pageIndex > 1) {
								pageIndex--;
							}
						} else {
							List<T> list = (List<T>) obj;
							// Only a first-page response clears the old data, so a refresh
							// replaces the list and later pages append to it.
							if (pageIndex == 1) {
								entitiesList.clear();
								rows.clear();
							}
							if (list != null) {
								for (T info : list) {
									Map<String, String> row = new HashMap<String, String>();
									row.put("content", getRowContent(info));
									row.put("time", getRowTime(info));
									rows.add(row);
									entitiesList.add(info);
								}
							}
							mAdapter.notifyDataSetChanged();
							// A null list, or one shorter than FusionCode.PAGE_SIZE, is taken as
							// the last page and turns load-more off.
							mListView.setCanLoadMore(list != null && list.size() >= FusionCode.PAGE_SIZE);
							if (entitiesList.isEmpty()) {
								showShortToast(getString(R.string.h7_no_data));
							}
						}
						// Both completion calls run after every response, so the indicator of
						// whichever gesture started the request is cleared.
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
