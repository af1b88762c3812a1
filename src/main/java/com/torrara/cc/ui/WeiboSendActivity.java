/*
 * Lets a signed-in user write a short text about the item whose id arrives in the launching
 * intent's "id" extra, and posts it to a share endpoint. initView reads the extras and wires the
 * views, and a TextWatcher keeps a remaining-character counter in step with the text. The send
 * button checks the text, shows a progress dialog and calls getHttppData. getHttppData posts the
 * request and turns the server's "code" into a toast. Both callbacks dismiss the dialog, and the
 * screen closes only on the success code or on cancel.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboSendActivity extends BaseActivity{
	private TextView textView_left, textView_nickname;
	private EditText editText_content;
	/**
	 * leftString is a template whose "###" placeholder is replaced by the remaining count each
	 * time the counter is shown.
	 */
	private String leftString, id;
	private Bundle bundle;
	/**
	 * content holds the last text the watcher saw, and currentCount is what remains of 140; the
	 * watcher keeps the two in step by comparing lengths.
	 */
	private String content = "";
	private int currentCount = 140;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_share_layout);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		leftString = getResources().getString(R.string.reading_wordsleft);
		bundle = getIntent().getExtras();
		// The id is sent as "webId" in the share request.
		id = bundle.getString("id");
		btn_cancle = (Button) findViewById(R.id.button_cancle);
		btn_send = (Button) findViewById(R.id.button_send);
		btn_cancle.setOnClickListener(clickListener);
		btn_send.setOnClickListener(clickListener);
		textView_left = (TextView) findViewById(R.id.textview_share_left);
		textView_nickname = (TextView) findViewById(R.id.textview_username);
		editText_content = (EditText) findViewById(R.id.editText_content);
		textView_left.setText(leftString.replace("###", currentCount+""));
		editText_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Only the change in length is applied. Starting from an empty text with 140 left,
				// typing "abc" gives 140 - (3 - 0) = 137, and deleting one char then gives 137 +
				// (3 - 2) = 138. An edit that keeps the length changes neither the count nor
				// content. The count is not clamped, so text over 140 chars shows a negative
				// number.
				if (s.toString().length() > content.length()) {
					currentCount -= s.toString().length() - content.length();
					content = s.toString();
				} else if (s.toString().length() < content.length()) {
					currentCount += content.length() - s.toString().length();
					content = s.toString();
				}
				textView_left.setText(leftString.replace("###", currentCount+""));
			}
		});
	}
	
	private Button btn_send, btn_cancle;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int what = v.getId();
			switch (what) {
			case R.id.button_send:
				// The trimmed text is used only for the emptiness check, so whitespace-only input
				// is rejected, but the untrimmed text is what gets sent.
				String editString = editText_content.getText().toString().trim();
				if (TextUtils.isEmpty(editString)) {
					WeiboSendActivity.this
							.showToast(
									WeiboSendActivity.this,
									getString(R.string.toast_input_comment_str));
					return;
				}
				// The dialog goes up before the request starts; both onSuccess and onFailure
				// dismiss it.
				showDialog();
				getHttppData();
				break;
			case R.id.button_cancle:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	
	public void getHttppData(){
		// An exception from put is only logged, so the request is still sent with whatever fields
		// were added.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ip", Utility.getIp(this));
			jsonObject.put("cityId", FusionCode.CITYNO);
			jsonObject.put("webId", id);
			jsonObject.put("summary", editText_content.getText().toString());
			jsonObject.put("loginname", Constant.USERNAME);
			jsonObject.put("pwd", Constant.PASSWORS);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		// The parameters travel in the POST body, out of the URL.
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.WEIBO_SHARE_URL, Utility.jsonToParams(jsonObject), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissed first so that every outcome, including the exception paths below,
				// closes the dialog.
				dissDialog();
				String str = responseInfo.result;
				try{
					if(TextUtils.isEmpty(str)){
						showToast(WeiboSendActivity.this, getString(R.string.toast_params_error));
                    }else{
                    	JSONObject obj = new JSONObject(str);
                        // getString throws JSONException if "code" is absent; the outer catch then
                        // reports it as a network failure.
                        String code = obj.getString("code");
                        if (TextUtils.isEmpty(code)) {
                            showToast(WeiboSendActivity.this, getString(R.string.toast_params_error));
                            
                        } else {
                            try{
                            	// getInt throws JSONException on a non-numeric code, which the
                            	// inner catch shows as a parse error. A code of 2000 shows success
                            	// and closes the screen, 1004 asks the user to log in and keeps
                            	// the text, and any other value shows a parameter error.
                            	if(2000 == obj.getInt("code")){
                                    showToast(WeiboSendActivity.this, getString(R.string.toast_comment_success));
                                    finish();
                                }else if(1004 == obj.getInt("code")){
                                    showToast(WeiboSendActivity.this, getString(R.string.toast_please_fast_login));
                                    
                                }else{
                                    showToast(WeiboSendActivity.this, getString(R.string.toast_params_error));
                                    
                                }
                            }catch (JSONException e){
                            	e.printStackTrace();
                            	showToast(WeiboSendActivity.this, getString(R.string.toast_analysis_data_error));
                            }
                        }
                    }
				}catch(Exception e){
                    showToast(WeiboSendActivity.this, getString(R.string.toast_net_failed));
                }
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dissDialog();
				showToast(WeiboSendActivity.this, getString(R.string.toast_net_failed));			
			}
		});
	}
}
