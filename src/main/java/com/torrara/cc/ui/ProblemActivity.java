/*
 * Feedback screen that lists earlier problems and sends new feedback. On creation it resets
 * paging, binds the shared entitiesList to ProblemAdapter and requests page 1 of the list with the
 * login name, password and city number. The send button copies the typed text into content, clears
 * the field and posts it, then shows a toast based on the reply code. Refresh and load-more are
 * turned off on the list, so the only list request is the one made in initView.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrara.cc.MyApplication;
import com.torrara.cc.R;
import com.torrara.cc.adapter.ProblemAdapter;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.ProblemEntity;
import com.torrara.cc.entity.jsonentity.ProblemListinfo;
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
import java.util.List;

import org.json.JSONObject;

public class ProblemActivity extends BaseActivity implements
		View.OnClickListener {

	private SingleLayoutListView mListView;

	private ProblemAdapter mAdapter;

	private ImageView exit;
	private ImageView fs;
	
	private EditText text;
	private String content;
	

	/**
	 * Only ever set to 1 in this class, so getParams_2 always asks for the first page.
	 */
	private int pageIndex = 1;

	/**
	 * The same list instance is handed to the adapter; later clear and addAll calls followed by
	 * notifyDataSetChanged update what the list shows.
	 */
	private List<ProblemListinfo> entitiesList = new ArrayList<ProblemListinfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);
		initView();
	}

	public void initView() {
		super.initView();
		
		// Resets paging and drops old rows before the adapter is created, so the list starts empty
		// until the reply arrives.
		pageIndex = 1;
		entitiesList.clear();
		
		exit=(ImageView) findViewById(R.id.exit);
		fs=(ImageView) findViewById(R.id.fs);
		text=(EditText) findViewById(R.id.edt_problem);
		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mAdapter = new ProblemAdapter(this,
				entitiesList);
		exit.setOnClickListener(this);
		fs.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		
		
		// The request is asynchronous, so the list flags set just below are in place before its
		// callback runs.
		getHttppData1();
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(false);
		mListView.setAutoLoadMore(false);// 设置滑动到最后自动加载数据
		mListView.setDoRefreshOnUIChanged(true);
	}

	
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.fs:
			
			if (TextUtils.isEmpty(text.getText())) {
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_LONG).show();
			} else {
				// The text is stored in the content field because getHttppData reads it from there
				// rather than taking it as an argument; the field is emptied before the request is
				// sent.
				content=text.getText().toString();
				text.setText("");
				getHttppData();
			}
			break;
		}
	}
	
	/**
	 * Sends the stored content with the login credentials as form parameters.
	 */
	public void getHttppData() {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("cityNo", FusionCode.CITYNO);
				jsonObj.put("loginname", Constant.USERNAME);
				jsonObj.put("pwd", Constant.PASSWORS);
				jsonObj.put("content", content);	
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, Constant.SAVEPROBLEM, Utility.jsonToParams(jsonObj),
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dissDialog();						
							String json = responseInfo.result;
							try {
						    	if (TextUtils.isEmpty(json)) {
									showToast(ProblemActivity.this, getString(R.string.toast_parameter_error));
								} else {
									JSONObject object = new JSONObject(json);
									// getString throws if "code" is missing, which the catch below
									// reports as a network failure toast.
									String statu = object.getString("code");
									if (TextUtils.isEmpty(statu)) {
										showToast(ProblemActivity.this, getString(R.string.toast_parameter_error));
									} else {
										// Only "2000" produces a success toast; any other
										// non-empty code shows nothing.
										if (statu.equals("2000")) {
											showToast(ProblemActivity.this, getString(R.string.toast_problem_success));
										}
									}
								}
							} catch (Exception e) {
								showToast(ProblemActivity.this, getString(R.string.toast_net_failed));
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dissDialog();
							showToast(ProblemActivity.this,
									getString(R.string.toast_net_failed));				
						}
					});
	}

	  public void getHttppData1() {
	    	JSONObject jsonObj = getParams_2();
	    	HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
	    	httpUtils.send(HttpRequest.HttpMethod.POST, Constant.GETPROBLEM, Utility.jsonToParams(jsonObj),
	    			new RequestCallBack<String>() {
	    				@Override
	    				public void onSuccess(ResponseInfo<String> responseInfo) {
	    					Object object = JsonController.getInstance().getProblemlinesInfo(
	    							ProblemActivity.this, responseInfo.result);
	    					 // A String result is an error message and is not shown; only the
	    					 // list's refresh and load-more states are ended.
	    					 if (object instanceof String) {
	    						
	    					 mListView.onRefreshComplete();
	 						 mListView.onLoadMoreComplete();
	 					 } else {
	    							
	 						 ProblemEntity entity = (ProblemEntity) object;
	 							List<ProblemListinfo> listInfos = entity.getObj();
	 							// Replaces the rows instead of appending, since only one page is
	 							// ever requested.
	 							entitiesList.clear();
	 							entitiesList.addAll(listInfos);
	 				  			mAdapter.notifyDataSetChanged();
	 					 }
	  					
	    				}

	    				@Override
	    				public void onFailure(HttpException error, String msg) {
					    	if (ProblemActivity.this!= null) {
			    				ProblemActivity.this.showShortToast(ProblemActivity.this
			    						.getResources().getString(R.string.network_warn));
			    			}
	    					mListView.onRefreshComplete();
	    					mListView.onLoadMoreComplete();
	    				}
	    			});
	    }
	  
	  /**
		 * 获取参数
		 */
		private JSONObject getParams_2() {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("loginname", Constant.USERNAME);
				jsonObj.put("pwd", Constant.PASSWORS);	
				jsonObj.put("cityNo", FusionCode.CITYNO);
				// Asks for up to 50 items; curpage is sent as text while psize is sent as a
				// number.
				jsonObj.put("psize",50);
				jsonObj.put("curpage",pageIndex+"");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonObj;
		}
	
	
}
