/*
 * Lets the user enter and confirm a password after phone verification, then submits it as a new
 * registration or a password reset, depending on the "op" extra. initView reads "op" and
 * "phoneNum", sets the title, hides the sex, birthday and email sections and wires focus and click
 * listeners. These listeners write the two shared position fields and call clickYesBg or clickNoBg
 * to swap field icons. The submit button requires both password fields filled and equal, and any
 * email text in a valid format, then shows the dialog and calls getHttppData. A 2000 reply opens
 * SuccessActivity with the phone number and op; other codes become toasts.
 */
package com.torrara.cc.ui.login;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.Util;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the birthday DatePickerDialog reports the picked date to
 * onDateSet.
 */
public class SetPswActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener{

    private LinearLayout setPwdOneLL;
    private ImageView backImageView;
    private LinearLayout setPwdTwoLL;
    private LinearLayout threeSexLL;
    private LinearLayout fourBirthdayLL;
    private LinearLayout fiveEmailLL;
    private Button submitBtn;
    private EditText newPasswordET;
    private EditText queryPasswordET;
    private EditText fourBirthdayET;
    private EditText fiveEmailET;
    private ImageView newPasswordIV;
    private ImageView queryPasswordIV;
    private ImageView fourBirthdayIV;
    private ImageView fiveEmailIV;
    private TextView titleTextView;
    /**
     * "0" means registration, which adds cityNo and uses REGIS_URL; any other value takes the
     * reset path in getHttppData.
     */
    private String op="";
    private String phoneNum="";
    private Bundle bundle;
    /**
     * True for man_rb and false for woman_rb, set by the sex RadioGroup listener; it starts as
     * true.
     */
    private boolean sexFlag=true;
    private int yes_selected_position=0;  //默认选中位置，负责显示选中图标
    /**
     * Values match clickYesBg: 1 new password, 2 confirm, 3 birthday, 4 email; the shown listeners
     * set it only when a field loses focus.
     */
    private int no_selected_position=0;  //默认选中位置，负责显示非选中图标
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpassword);
        initView();
    }
    
    @Override
    public void initView() {
        super.initView();
        bundle=getIntent().getExtras();
        // "op" must be present in the extras, since initView calls equals on it.
        op=getIntent().getStringExtra("op");
        setPwdTwoLL=(LinearLayout) findViewById(R.id.set_pwd_two_ll);
        threeSexLL=(LinearLayout) findViewById(R.id.three_sex_ll);
        fourBirthdayLL=(LinearLayout) findViewById(R.id.four_birthday_ll);
        fiveEmailLL=(LinearLayout) findViewById(R.id.five_email_ll);
        if(op.equals("0")){
            setPwdTwoLL.setBackgroundResource(R.drawable.login_middle_bg);
            threeSexLL.setVisibility(View.VISIBLE);
            fourBirthdayLL.setVisibility(View.VISIBLE);
            fiveEmailLL.setVisibility(View.VISIBLE);
        }else if(op.equals("1")){
            setPwdTwoLL.setBackgroundResource(R.drawable.login_user_down);
            threeSexLL.setVisibility(View.GONE);
            fourBirthdayLL.setVisibility(View.GONE);
            fiveEmailLL.setVisibility(View.GONE);
        }
        // These calls run after the branch above, so the three sections end up hidden for every
        // op; only the background set in the branch remains.
        threeSexLL.setVisibility(View.GONE);
        fourBirthdayLL.setVisibility(View.GONE);
        fiveEmailLL.setVisibility(View.GONE);
        // Sent as "dn" in the request and passed on to SuccessActivity.
        phoneNum=getIntent().getStringExtra("phoneNum");
        submitBtn=(Button) findViewById(R.id.setpsw_btn);
        submitBtn.setOnClickListener(clickListener);
        newPasswordET=(EditText) findViewById(R.id.setpsw_newpsw_et);
        queryPasswordET=(EditText) findViewById(R.id.setpsw_querypsw_et);
        fourBirthdayET=(EditText) findViewById(R.id.four_birthday_et);
        fiveEmailET=(EditText) findViewById(R.id.five_email_et);
        newPasswordIV=(ImageView) findViewById(R.id.setpsw_newpsw_iv);
        queryPasswordIV=(ImageView) findViewById(R.id.setpsw_querypsw_iv);
        backImageView=(ImageView) findViewById(R.id.backImageView);
        fourBirthdayIV=(ImageView) findViewById(R.id.four_birthday_iv);
        fiveEmailIV=(ImageView) findViewById(R.id.five_email_iv);
        titleTextView=(TextView) findViewById(R.id.titleTextView);
        setPwdOneLL=(LinearLayout) findViewById(R.id.set_pwd_one_ll);
        if(op.equals("0")){
            titleTextView.setText(R.string.register_str);
        }else if(op.equals("1")){
            titleTextView.setText(R.string.modify_pwd_title);
        }
        backImageView.setOnClickListener(clickListener);
        // Gaining focus records position 1 and shows the focused icon; losing it records 1 in the
        // other field so clickNoBg resets only this icon.
        newPasswordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if(arg1){
                    yes_selected_position=1;
                    clickYesBg();
                }else{
                    no_selected_position=1;
                    clickNoBg();
                }
            }
        });
        // A tap on a field that already has focus fires no focus change, so the click handler sets
        // the focused icon as well.
        newPasswordET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                yes_selected_position=1;
                clickYesBg();
            }
        });
        queryPasswordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if(arg1){
                    yes_selected_position=2;
                    clickYesBg();
                }else{
                    no_selected_position=2;
                    clickNoBg();
                }
            }
        });
        queryPasswordET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                yes_selected_position=2;
                clickYesBg();
            }
        });
        
        RadioGroup sexRG=(RadioGroup) findViewById(R.id.sex_rg);
        sexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // The checked id is read back from the group; an id other than the two buttons
                // leaves sexFlag unchanged.
                switch (arg0.getCheckedRadioButtonId()) {
                case R.id.man_rb:	
                    sexFlag=true;
                    break;
                case R.id.woman_rb:
                    sexFlag=false;
                    break;
                }
            }
        });
        
        // The birthday field opens a date picker on click and has no focus listener, so its icon
        // is reset only by clickYesBg for other positions.
        fourBirthdayET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                yes_selected_position=3;
                clickYesBg();
                String temp=fourBirthdayET.getText().toString();
                if(!TextUtils.isEmpty(temp)){
                    // Existing text must be three dash-separated integers, as onDateSet writes it;
                    // month text "03" becomes 2 because DatePickerDialog counts months from 0.
                    int year=Integer.parseInt(temp.split("-")[0]);
                    int month=Integer.parseInt(temp.split("-")[1])-1;
                    int day=Integer.parseInt(temp.split("-")[2]);
                    DatePickerDialog datePickerDialog =  new DatePickerDialog(SetPswActivity.this, SetPswActivity.this, year, month, day);
                    datePickerDialog.show();
                }else{
                    // With no date entered yet, the picker starts at the current day.
                    Calendar now = Calendar.getInstance();   //获取现在的时间
                    int year = now.get(Calendar.YEAR);   
                    int month = now.get(Calendar.MONTH);   
                    int day = now.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog =  new DatePickerDialog(SetPswActivity.this, SetPswActivity.this, year, month, day);
                    datePickerDialog.show();
                }
            }
        });
        
        fiveEmailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if(arg1){
                    yes_selected_position=4;
                    clickYesBg();
                }else{
                    no_selected_position=4;
                    clickNoBg();
                }
            }
        });
        fiveEmailET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                yes_selected_position=4;
                clickYesBg();
            }
        });
    }
    
    /**
     * For positions 1, 2 and 4 it sets that field's focused icon and resets only the birthday
     * icon; position 3 also resets both password icons and the email icon; 0 does nothing.
     */
    private void clickYesBg(){
        switch (yes_selected_position) {
		case 1:
			newPasswordIV.setImageResource(R.drawable.pwd_et_focus);
			fourBirthdayIV.setImageResource(R.drawable.birthday_icon);
			break;
		case 2:
			queryPasswordIV.setImageResource(R.drawable.pwd_et_focus);
			fourBirthdayIV.setImageResource(R.drawable.birthday_icon);
			break;
		case 3:
			fourBirthdayIV.setImageResource(R.drawable.birthday_icon_press);
	        newPasswordIV.setImageResource(R.drawable.pwd_et_unfocus);
	        queryPasswordIV.setImageResource(R.drawable.pwd_et_unfocus);
	        fiveEmailIV.setImageResource(R.drawable.email_icon);
			break;
		case 4:
			fiveEmailIV.setImageResource(R.drawable.email_icon_press);
			fourBirthdayIV.setImageResource(R.drawable.birthday_icon);
			break;
		default:
			break;
		}
    }
    
    /**
     * Resets the icon of the field recorded in no_selected_position, leaving the others as they
     * are.
     */
    private void clickNoBg(){
    	switch (no_selected_position) {
		case 1:
			newPasswordIV.setImageResource(R.drawable.pwd_et_unfocus);
			break;
		case 2:
			queryPasswordIV.setImageResource(R.drawable.pwd_et_unfocus);
			break;
		case 3:
			fourBirthdayIV.setImageResource(R.drawable.birthday_icon);
			break;
		case 4:
			fiveEmailIV.setImageResource(R.drawable.email_icon);
			break;
		default:
			break;
		}
    }
    
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int what=v.getId();
            switch (what) {
                case R.id.backImageView:
                    finish();
                    break;
                case R.id.setpsw_btn:
                    // password comes from the confirm field and newpassword from the new field;
                    // the order of checks below follows that.
                    String password=queryPasswordET.getText().toString();
                    String newpassword=newPasswordET.getText().toString();
                    if(TextUtils.isEmpty(password)){
                        showToast(SetPswActivity.this, "密码不能为空");
                        break;
                    }
                    if(TextUtils.isEmpty(newpassword)){
                        showToast(SetPswActivity.this, "确认密码不能为空");
                        break;
                    }
                    // After this check both fields hold the same text, so getHttppData can send
                    // either one.
                    if(!newpassword.equals(password)){
                        showToast(SetPswActivity.this, "两次输入的密码不一致");
                        break;
                    }
                    // The email is optional: only non-empty text is passed to Util.checkEmail.
                    String email=fiveEmailET.getText().toString();
                	if (!TextUtils.isEmpty(email)) {
                		if(!Util.checkEmail(email)){
                			showToast(SetPswActivity.this,getString(R.string.toast_check_email_format));
                			break;
                		}
					}
                    // The dialog is dismissed in both request callbacks.
                    showDialog();
                    getHttppData();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * String.matches needs the whole text to match, so it must start with a letter and end with a
     * digit or the reverse: "a1" and "9xz" pass, "ab1c" fails because it ends in a letter.
     */
    public Boolean check(String str) {
        String regex = "[A-Za-z].*[0-9]|[0-9].*[A-Za-z]";
        return  str.matches(regex);
    } 
    /**
     * Builds the request from phoneNum and the new password, picks the registration or reset
     * endpoint by op, and handles the reply code.
     */
    public void getHttppData(){
        JSONObject params = new JSONObject();
        try {
            params.put("dn", phoneNum);
            params.put("pwd", newPasswordET.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = null;
        // "0".equals(op) also handles a null op, which then goes to the reset URL.
        if("0".equals(op)){
        	try {
	            params.put("cityNo", FusionCode.CITYNO);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
        	url = Constant.REGIS_URL;
        }else{
        	url = Constant.RESETPASSWORD_URL;
        }
        
        HttpUtils httpUtils=MyApplication.getInstance().getHttpUtils();
        // The parameters go as request parameters built by Utility.jsonToParams, not appended to
        // the URL.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, Utility.jsonToParams(params),
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dissDialog();
                String json=responseInfo.result;
                try {
                    if(TextUtils.isEmpty(json)){
                        showToast(SetPswActivity.this,getString(R.string.toast_params_error));
                    }else{
                        JSONObject jsonObject=new JSONObject(json);
                        // A missing "code" key throws here and is reported by the catch as a
                        // network failure.
                        String code=jsonObject.getString("code");
                        if(TextUtils.isEmpty(code)){
                            showToast(SetPswActivity.this,getString(R.string.toast_params_error));
                        }else {
                            // On success the phone number and op go to SuccessActivity, and this
                            // screen finishes so going back does not return to it.
                            if(code.equals("2000")){
                            	Bundle bundle=new Bundle();
                            	bundle.putString("phoneNum", phoneNum);
                            	bundle.putString("op", op);
                                openActivity(SuccessActivity.class,bundle);
                                finish();
                            }else if(code.equals("1004")){
                            	
                            	// The same 1004 code means the account already exists when
                            	// registering and a failed reset otherwise.
                            	if("0".equals(op)){
                            		showToast(SetPswActivity.this,getString(R.string.toast_account_registered));
                            	}else{
                            		showToast(SetPswActivity.this,getString(R.string.toast_pwd_reset_failed));
                            	}
                            	
                            }else {
                                // Any other non-empty code is shown as a parameter error.
                                showToast(SetPswActivity.this,getString(R.string.toast_params_error));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON and other parse failures show the network-failure toast.
                    showToast(SetPswActivity.this,getString(R.string.toast_net_failed));
                }
                
            }
            
            @Override
            public void onFailure(HttpException error, String msg) {
                dissDialog();
                // Closes the dialog opened before the request and reports the failure.
                showToast(SetPswActivity.this,getString(R.string.toast_net_failed));
            }
        });
    }

    @Override  
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {  
      // DatePicker months start at 0, so 1 is added before formatting.
      int monthOfYear2 = monthOfYear+1;
      String day = String.valueOf(dayOfMonth);
      String month = String.valueOf(monthOfYear2);
      if(dayOfMonth < 10){
       // Adding the int 0 to the String concatenates, so monthOfYear 2 and dayOfMonth 5 become
       // "03" and "05".
       day = 0 +day ;
      }
      if(monthOfYear2 < 10 ){
       month = 0 + month ;
      }

      // Written as year-month-day with dashes, the same format the birthday click handler splits
      // on "-".
      String temp=year+"-"+ month+"-"+day;  
      fourBirthdayET.setText(temp);
    }
}
