/*
 * Loads one article by the "id" extra and shows its title, source, time and HTML body, with the
 * "title" extra in the bar. initView finds the views before getHttppData starts the request. The
 * callback fills the views once JsonController has parsed the response, and a progress dialog
 * covers the wait.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.R;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.NewsDetailEntity;
import com.torrara.cc.entity.jsonentity.NewsDetailObj;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 文章详情: 标题、来源、时间和正文
 */
public class NewDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTv;
	private TextView sourceTv;
	private TextView timeTv;
	private WebView contentWv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_detail);
		initView();
	}

	public void initView() {
		super.initView();
		// The extras bundle must be present. The list screens put id and title into it before
		// opening this activity.
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.detail_bar_title)).setText(bundle.getString("title"));
		findViewById(R.id.detail_bar_back).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.txt_detail_title);
		sourceTv = (TextView) findViewById(R.id.txt_detail_source);
		timeTv = (TextView) findViewById(R.id.txt_detail_time);
		contentWv = (WebView) findViewById(R.id.web_detail_content);
		getHttppData(bundle.getString("id"));
	}

	private void getHttppData(String articleId) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Utility.jsonToStr turns these parameters into text that is appended to
			// GETDETAILS_URL. An error while building them is only printed, and the request still
			// goes out with whatever was added.
			jsonObj.put("cityNo", FusionCode.CITYNO);
			jsonObj.put("articleId", articleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDialog();
		MyApplication.getInstance().getHttpUtils().send(articleId, HttpRequest.HttpMethod.POST,
				Constant.GETDETAILS_URL + Utility.jsonToStr(jsonObj), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						dissDialog();
						Object object = JsonController.getInstance().getNewsDetailInfo(NewDetailActivity.this, response.result);
						// A String result is the server's refusal and is shown as a toast. An
						// entity fills the page. A null result leaves the page empty.
						if (object instanceof String) {
							showShortToast(object.toString());
						} else if (object != null) {
							NewsDetailObj obj = ((NewsDetailEntity) object).getObj();
							titleTv.setText(obj.getTitle());
							sourceTv.setText(obj.getSource());
							timeTv.setText(obj.getCtime());
							// SERVER_URL_NOAPI is the base URL, so relative links and images in
							// the HTML resolve against the server.
							contentWv.loadDataWithBaseURL(Constant.SERVER_URL_NOAPI, obj.getContent(),
									"text/html", "utf-8", null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissDialog();
						showLongToast(getString(R.string.network_warn));
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.detail_bar_back) {
			finish();
		}
	}
}
