/*
 * Login screen that posts the entered name and password and, on success code 2000, stores the
 * login both in preferences and in static fields of Constant. A remember checkbox is saved under
 * "remember" as soon as it changes. It decides whether the saved phone number and password are
 * filled in on the next launch, and whether the password is kept on the next successful login. The
 * register and forgot-password links open RegisActivity with a "flage" extra of "0" or "1", and
 * the back icon closes the screen.
 */
package com.torrara.cc.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.upbest.cnml.CNMLManager;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private TextView regisBtn;
	private Button loginBtn;
	private ImageView backImageView;
	private TextView titleTextView;
	private EditText usernameET;
	private EditText passwordET;
	private TextView fogetPswTV;
	private ImageView usernameIV;
	private ImageView passwordIV;
	private LinearLayout loginUserBgLL;
	private LinearLayout pwdUserBgLL;
	private CheckBox mRememberPswCB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		// Read once, before the views are set up; it defaults to false when nothing has been
		// stored yet.
		boolean isRemember = PreferenceUtil.getValue(this, Constant.NODE,
				"remember", false);

		regisBtn = (TextView) findViewById(R.id.login_regis_tv);
		regisBtn.setOnClickListener(clickListener);

		backImageView = (ImageView) findViewById(R.id.backImageView);
		backImageView.setOnClickListener(clickListener);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.txt_login);

		loginUserBgLL = (LinearLayout) findViewById(R.id.login_user_bg_ll);
		pwdUserBgLL = (LinearLayout) findViewById(R.id.pwd_bg_ll);

		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(clickListener);

		usernameET = (EditText) findViewById(R.id.login_username_et);
		passwordET = (EditText) findViewById(R.id.login_password_et);
		usernameIV = (ImageView) findViewById(R.id.login_username_iv);
		passwordIV = (ImageView) findViewById(R.id.login_password_iv);

		fogetPswTV = (TextView) findViewById(R.id.login_fogetpsw_tv);
		fogetPswTV.setOnClickListener(clickListener);

		mRememberPswCB = (CheckBox) findViewById(R.id.login_remember_checkbox);
		// The fields are prefilled only when remember is on; with it off they start empty even if
		// values are stored.
		if (isRemember) {
			String userName = PreferenceUtil.getValue(this, Constant.NODE,
					"phoneNumber", "");
			String password = PreferenceUtil.getValue(this, Constant.NODE,
					"password", "");

			usernameET.setText(userName);
			passwordET.setText(password);
		}
		// The checkbox is set before its listener is attached, so restoring the saved state does
		// not write it back to preferences.
		mRememberPswCB.setChecked(isRemember);
		mRememberPswCB.setOnCheckedChangeListener(changeListener);

		usernameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					usernameIV.setImageResource(R.drawable.login_et_focus);
				} else {
					usernameIV.setImageResource(R.drawable.login_et_unfocus);
				}
			}
		});

		passwordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					passwordIV.setImageResource(R.drawable.pwd_et_focus);
				} else {
					passwordIV.setImageResource(R.drawable.pwd_et_unfocus);
				}
			}
		});
	}

	/**
	 * Expects showDialog to have run, since both callbacks call dissDialog. The name and password
	 * are sent untrimmed, as parameters built by Utility.jsonToParams, to LOGIN_URL.
	 */
	public void getHttppData() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("loginname", usernameET.getText().toString());
			jsonobj.put("pwd", passwordET.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				Constant.LOGIN_URL, Utility.jsonToParams(jsonobj),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissDialog();
						String json = responseInfo.result;
						try {
							if (TextUtils.isEmpty(json)) {
								showToast(LoginActivity.this,
										getString(R.string.toast_parameter_error));
							} else {
								JSONObject jsonObj = new JSONObject(json);
								// A missing "code" key throws and falls into the catch, which
								// shows the network-failure toast.
								String code = jsonObj.getString("code");
								if (TextUtils.isEmpty(code)) {
									showToast(LoginActivity.this,
											getString(R.string.toast_parameter_error));
								} else {
									if (code.equals("2000")) {
										// 登录成功
										PreferenceUtil.saveValue(
												LoginActivity.this,
												Constant.NODE, "phoneNumber",
												usernameET.getText().toString());
										// With remember off, the stored password is overwritten
										// with an empty string, so a later launch with remember on
										// fills in an empty password field.
										PreferenceUtil.saveValue(
												LoginActivity.this,
												Constant.NODE, "password",
												mRememberPswCB.isChecked() ? passwordET.getText().toString() : "");
										showToast(
												LoginActivity.this,
												getString(R.string.toast_login_succee));
										// These static fields hold the logged-in state for the
										// rest of the app, separately from the preference values
										// saved above.
										Constant.ISLOGIN = true;
										Constant.USERNAME = usernameET
												.getText().toString();
										Constant.PASSWORS = passwordET
												.getText().toString();
										// Result code 100 lets the launching activity tell a
										// successful login apart from a plain back.
										setResult(100);
										finish();
										
										// finish only schedules closing, so this line still runs
										// after it.
										CNMLManager.getInstance().setUserName(Constant.USERNAME);
									} else if (code.equals("1004")) {
										// 1004 is shown as a wrong user name or password; every
										// other code is shown as a parameter error.
										showToast(LoginActivity.this,
												getString(R.string.toast_username_pwd_error));
									} else {
										showToast(LoginActivity.this,
												getString(R.string.toast_parameter_error));
									}
								}
							}
						} catch (Exception e) {
							// Any exception while parsing, including a body that is not JSON, is
							// reported as a network failure.
							showToast(LoginActivity.this,
									getString(R.string.toast_net_failed));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissDialog();
						showToast(LoginActivity.this,
								getString(R.string.toast_net_failed));
					}
				});
	}

	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Saved at once, whether or not a login later succeeds.
			PreferenceUtil.saveValue(LoginActivity.this, Constant.NODE,
					"remember", isChecked);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int what = v.getId();
			// Only the two link cases use this bundle, and they differ only in the "flage" value
			// they put in it.
			Bundle bundle = new Bundle();
			switch (what) {
			case R.id.login_btn:
				String userName = usernameET.getText().toString();
				String password = passwordET.getText().toString();
				// Neither field is trimmed before this check; break leaves the switch before any
				// dialog or request.
				if (TextUtils.isEmpty(userName)) {
					showToast(LoginActivity.this,
							getString(R.string.input_username_str));
					break;
				}
				if (TextUtils.isEmpty(password)) {
					showToast(LoginActivity.this,
							getString(R.string.input_userpwd_str));
					break;
				}
				showDialog();
				getHttppData();

				break;
			case R.id.backImageView:
				finish();
				break;
			case R.id.login_regis_tv:
				bundle.putString("flage", "0");
				openActivity(RegisActivity.class, bundle);
				break;
			case R.id.login_fogetpsw_tv:
				bundle.putString("flage", "1");
				openActivity(RegisActivity.class, bundle);
				break;
			default:
				break;
			}
		}
	};
}
