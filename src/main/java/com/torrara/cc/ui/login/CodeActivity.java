/*
 * Verification-code screen that is opened with a phone number and an op flag in its intent extras.
 * On creation it shows the number, sets the title from op and starts a once-per-second countdown,
 * driven by a Handler and a Runnable that reschedules itself. Submitting a non-empty code shows a
 * dialog and posts the number and the code. The response code decides whether the flow moves on to
 * SetPswActivity with the same extras or stays here and shows a toast. The countdown callback is
 * removed in onDestroy so that it stops updating the views once the screen is gone.
 */
package com.torrara.cc.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class CodeActivity extends BaseActivity {
	
	private Button codeSumbitBtn;
	private ImageView backImageView;
	private TextView titleTextView;
	private TextView phoneTV;
	private EditText codeET;
	private TextView countTV;
	private ImageView codeIV;
	private LinearLayout codeInputBgLL;
	
	private Bundle bundle ;
	/**
	 * Seconds left in the countdown; initView sets it to 60 before the first post, and once it
	 * drops below zero the runnable shows the expired text instead.
	 */
	private int count = -2;
	
	private String op = ""; //注册(0)还是忘记密码(1)
	private String phoneNum = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regis_code);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the self-rescheduling runnable would keep firing after the activity is
		// destroyed.
		handler.removeCallbacks(updateThread);
	}

	@Override
	public void initView() {
		super.initView();
		// Precondition: the launching intent carries extras with a non-null "op" and "phoneNum",
		// since op is compared with equals below.
		bundle = this.getIntent().getExtras();
		op = bundle.getString("op");
		phoneNum = bundle.getString("phoneNum");
		
		codeSumbitBtn = (Button)findViewById(R.id.regis_codesubim_btn);
		codeSumbitBtn.setOnClickListener(clickListener);
		phoneTV = (TextView)findViewById(R.id.code_phone_tv);
		countTV = (TextView)findViewById(R.id.code_count_tv);
		
		codeET = (EditText)findViewById(R.id.code_et);
		codeIV = (ImageView)findViewById(R.id.code_et_iv);
		
		codeInputBgLL = (LinearLayout)findViewById(R.id.code_input_bg_ll);
		
		codeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(hasFocus){
					codeIV.setImageResource(R.drawable.login_et_focus);
				}else{
					codeIV.setImageResource(R.drawable.login_et_unfocus);
				}
			}
		});
		

		backImageView = (ImageView) findViewById(R.id.backImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		// Any op other than "0" or "1" leaves the layout's default title in place.
		if(op.equals("0")){//注册
			titleTextView.setText(R.string.register_str);
		}else if(op.equals("1")){//忘记密码
			titleTextView.setText(R.string.modify_pwd_title);
		}
		backImageView.setOnClickListener(clickListener);
		
		phoneTV.setText(phoneNum);
		count = 60;//倒计时60秒
		// The first run happens at once, so the label shows 60 immediately; later runs come every
		// 1000 ms, giving 60, 59 ... 0 and then the expired text about 61 seconds in.
		handler.post(updateThread );
	}
	
	/**
	 * 获取数据
	 */
	public void getHttppData(){
		// Both callbacks call dissDialog, so this expects showDialog to have been called first, as
		// the submit click does. A failed JSON put is only logged and the request is still sent.
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("dn", phoneNum);
			jsonobj.put("code", codeET.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		// The JSON is converted by Utility.jsonToStr and appended to VALIDATECODE_URL, so it
		// travels in the URL rather than as a request body.
		httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.VALIDATECODE_URL+Utility.jsonToStr(jsonobj), new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissDialog();
				String json = responseInfo.result;
				try {
					if(TextUtils.isEmpty(json)){
						showToast(CodeActivity.this, getString(R.string.toast_parameter_error));
					}else{
						JSONObject jsonObj = new JSONObject(json);
						// getString throws if "code" is absent, and the catch below then shows the
						// network-failure toast.
						String code = jsonObj.getString("code");
						if(TextUtils.isEmpty(code)){
							showToast(CodeActivity.this, getString(R.string.toast_parameter_error));
						}else{
//							2000  输入正确
//							1004  输入错误
//							1003  过期
							
							if(code.equals("2000")){
								Bundle bundle = new Bundle();
								bundle.putString("phoneNum", phoneNum);
								bundle.putString("op", op);
								// Only on 2000 does the flow continue; the same phone number and
								// op are forwarded, and this screen is closed so that back does
								// not return to it.
								openActivity(SetPswActivity.class,bundle);
								finish();
							}else if(code.equals("1003")){
								showToast(CodeActivity.this, getString(R.string.toast_code_past_due));
							}else if(code.equals("1004")){
								showToast(CodeActivity.this, getString(R.string.toast_code_error));
							}else{
								// Any code outside the three listed above is reported as a
								// parameter error.
								showToast(CodeActivity.this, getString(R.string.toast_parameter_error));
							}
						}
					}
				} catch (Exception e) {
					showToast(CodeActivity.this, getString(R.string.toast_net_failed));
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dissDialog();
				showToast(CodeActivity.this, getString(R.string.toast_net_failed));
			}
		});
	}
	Handler handler = new Handler();

	Runnable updateThread = new Runnable() {
		@Override
		public void run() {
			if(count >= 0){
				
				// The number gets its own colour span, separate from the prompt text appended
				// after it.
				SpannableString ss1 = new SpannableString(String.valueOf(count));
				ss1.setSpan(new ForegroundColorSpan(Color.rgb(0x3e, 0x92, 0xe9)), 0, ss1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(ss1).append(getString(R.string.count_down_prompt));
				countTV.setText(ssb);
				// The decrement comes after display: at count 0 the label shows 0, then count
				// becomes -1, and the next run takes the else branch.
				count--;
				handler.postDelayed(updateThread, 1000);
			}else{
				countTV.setText(R.string.code_error_str);
				// Once the expired text is shown nothing reposts the runnable, though the code can
				// still be submitted.
				handler.removeCallbacks(updateThread);
			}
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int what = v.getId();

			switch (what) {
			case R.id.regis_codesubim_btn:
				String codestr = codeET.getText().toString().trim();
				// The code is trimmed before this empty check and trimmed the same way again in
				// getHttppData.
				if(TextUtils.isEmpty(codestr)){
					showToast(CodeActivity.this, getString(R.string.toast_input_code));
				}else{
					showDialog();
					getHttppData();//验证
				}
				break;
			case R.id.backImageView:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
