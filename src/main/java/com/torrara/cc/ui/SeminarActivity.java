/*
 * Shows a special topic fetched by the "id" extra: its picture, title, summary and named sections,
 * each holding a list of articles. showTopic inflates one name row per section into topicsLayout,
 * followed by one clickable row per article. A click opens NewDetailActivity with that article's
 * id and column and the topic's own title. A progress dialog covers the request, and a failure or
 * server refusal ends in a toast.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.R;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.SeminarEntity;
import com.torrara.cc.entity.jsonentity.SeminarListInfo;
import com.torrara.cc.entity.jsonentity.SeminarPContent;
import com.torrara.cc.entity.jsonentity.SeminarTopicItem;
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
 * 专题: 专题图片和摘要, 各栏目名称及其文章, 点击文章进入详情
 */
public class SeminarActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept from the extras so that article clicks can pass it on as the detail screen's bar title.
	 */
	private String title;
	private LinearLayout topicsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seminar);
		initView();
	}

	public void initView() {
		super.initView();
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		((TextView) findViewById(R.id.detail_bar_title)).setText(title);
		findViewById(R.id.detail_bar_back).setOnClickListener(this);
		topicsLayout = (LinearLayout) findViewById(R.id.layout_seminar_topics);
		getHttppData(bundle.getString("id"));
	}

	private void getHttppData(String id) {
		JSONObject jsonObj = new JSONObject();
		try {
			// Utility.jsonToStr turns these parameters into text that is appended to SEMINAR_URL.
			// An error while building them is only printed.
			jsonObj.put("cityNo", FusionCode.CITYNO);
			jsonObj.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDialog();
		MyApplication.getInstance().getHttpUtils().send(id, HttpRequest.HttpMethod.POST,
				Constant.SEMINAR_URL + Utility.jsonToStr(jsonObj), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						dissDialog();
						Object object = JsonController.getInstance().getSeminarInfo(SeminarActivity.this, response.result);
						if (object instanceof String) {
							showShortToast(object.toString());
						} else if (object != null) {
							// The entity's pcontent holds everything the page shows. A null result
							// leaves the page as laid out.
							showTopic(((SeminarEntity) object).getObj().getPcontent());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissDialog();
						showLongToast(getString(R.string.network_warn));
					}
				});
	}

	private void showTopic(SeminarPContent pcontent) {
		((TextView) findViewById(R.id.txt_seminar_title)).setText(pcontent.getTitle());
		((TextView) findViewById(R.id.txt_seminar_summary)).setText(pcontent.getSummary());
		// The picture field may hold several names separated by commas, and only the first is
		// loaded, prefixed with BIG_URL. The image view is shown only when the field is non-empty.
		String pic = pcontent.getOriginalpic();
		if (!TextUtils.isEmpty(pic)) {
			ImageView picView = (ImageView) findViewById(R.id.img_seminar_pic);
			picView.setVisibility(View.VISIBLE);
			MyApplication.getInstance().getBitmapUtils().display(picView, Constant.BIG_URL + pic.split(",")[0]);
		}
		for (SeminarTopicItem topic : pcontent.getTopics()) {
			// Rows go into topicsLayout in response order: each section's name, then its articles.
			// Inflating with the parent but without attaching gives each row the layout params it
			// needs before addView.
			TextView nameTv = (TextView) getLayoutInflater().inflate(R.layout.seminar_topic_name, topicsLayout, false);
			nameTv.setText(topic.getName());
			topicsLayout.addView(nameTv);
			// info is final, so each row's listener keeps its own article.
			for (final SeminarListInfo info : topic.getPcontents()) {
				TextView rowTv = (TextView) getLayoutInflater().inflate(R.layout.seminar_topic_row, topicsLayout, false);
				rowTv.setText(info.getTitle());
				rowTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						b.putString("id", info.getId());
						b.putString("columnid", info.getColumnid());
						b.putString("title", title);
						openActivity(NewDetailActivity.class, b);
					}
				});
				topicsLayout.addView(rowTv);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.detail_bar_back) {
			finish();
		}
	}
}
