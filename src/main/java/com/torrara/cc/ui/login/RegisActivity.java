/*
 * Collects a phone number for either registration or a password change, chosen by the "flage"
 * extra, and asks the server to send a verification code for it. initView reads the extra, sets
 * the title, builds the highlighted agreement text and wires the listeners. The get-code button
 * checks the number and the agreement checkbox, shows the dialog and calls getHttppData, whose
 * reply code decides whether CodeActivity opens or a toast explains why not. The shared flage
 * field switches the title and is also the "op" value sent to the server and passed on to
 * CodeActivity.
 */
package com.torrara.cc.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.torrara.cc.ui.ServiceActivity;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * The activity itself is the click listener only for the terms link; the back and get-code buttons
 * go through the clickListener field instead.
 */
public class RegisActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = RegisActivity.class.getName();
    private ImageView backImageView;
    private Button getCodeBtn;
    private ImageView phoneIV;
    private EditText phoneET;
    private Context context;
    private TextView titleTextView;
    private CheckBox mCheckBox;
    private Bundle bundle;
    /**
     * "0" selects the registration title and "1" the password-change title; the same string is
     * sent as "op" and forwarded in the bundle for CodeActivity.
     */
    private String flage;
    private TextView txtServer;
    private LinearLayout registLL;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regis);
        // Stored before initView because the click listener passes it to showToast.
        context=this;
        initView();
    }
    
    @Override
    public void initView() {
        super.initView();
        // The extras must carry "flage": initView calls equals on it right away, and any value
        // other than "0" or "1" leaves the layout's default title.
        bundle=getIntent().getExtras();
        flage=bundle.getString("flage");
        backImageView=(ImageView) findViewById(R.id.backImageView);
        titleTextView=(TextView) findViewById(R.id.titleTextView);
        if(flage.equals("0")){
            titleTextView.setText(R.string.register_str);
        }else if(flage.equals("1")){
            titleTextView.setText(R.string.modify_pwd_title);
        }
        backImageView.setOnClickListener(clickListener);
        getCodeBtn=(Button) findViewById(R.id.regis_getCode_btn);
        getCodeBtn.setOnClickListener(clickListener);
        phoneET=(EditText) findViewById(R.id.regis_phone_et);
        phoneIV=(ImageView) findViewById(R.id.regis_phone_iv);
        mCheckBox=(CheckBox) findViewById(R.id.regis_checkbox);
        mCheckBox.setOnCheckedChangeListener(changeListener);
        txtServer=(TextView) findViewById(R.id.id_server);
        registLL=(LinearLayout) findViewById(R.id.regist_ll);
        String str3= getString(R.string.agree_content);
        // The agreement text must hold at least four "#"-separated pieces: with "A#B#C#D" the
        // label reads "A B C D", with B and D drawn in blue.
        String[] strArray=str3.split("#");
        SpannableString ss2 = new SpannableString(strArray[1]);
        ForegroundColorSpan fgspan = new ForegroundColorSpan(Color.rgb(62, 146, 233)); 
        ss2.setSpan(fgspan, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        SpannableString ss4 = new SpannableString(strArray[3]);
        // A second span object is needed because one span instance can mark only one range of a
        // text, so sharing fgspan would leave only one highlighted piece after both are appended.
        ForegroundColorSpan fgs = new ForegroundColorSpan(Color.rgb(62, 146, 233)); 
        ss4.setSpan(fgs, 0, ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        SpannableStringBuilder temp=new SpannableStringBuilder();
        temp.append(strArray[0])
            .append(" ")
            .append(ss2)
            .append(" ")
            .append(strArray[2])
            .append(" ")
            .append(ss4);
        txtServer.setText(temp);
        txtServer.setOnClickListener(this);
        // Swaps the phone icon between focused and unfocused artwork as the field gains or loses
        // focus.
        phoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    phoneIV.setImageResource(R.drawable.login_et_focus);
                }else{
                    phoneIV.setImageResource(R.drawable.login_et_unfocus);
                }
            }
        });
    }

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int what=v.getId();
            switch (what) {
                case R.id.backImageView:
                    finish();
                    break;
                case R.id.regis_getCode_btn:
                    String phoneNum=phoneET.getText().toString();
                    // An empty field and a wrong length show the same toast, and break skips the
                    // request.
                    if(TextUtils.isEmpty(phoneNum)){
                        showToast(context, getString(R.string.toast_input_phone_number));
                        break;
                    }
                    // Only the length is checked here: the number must be exactly 11 characters.
                    if(phoneNum.length()!=11){
                        showToast(context, getString(R.string.toast_input_phone_number));
                        break;
                    }
                    // The request is refused until the agreement checkbox is ticked;
                    // changeListener does nothing, so the state is read only at this point.
                    if(!mCheckBox.isChecked()){
                        showToast(RegisActivity.this, getString(R.string.toast_read_agreement));
                        break;
                    }
                    // The dialog shown here is dismissed first in both onSuccess and onFailure.
                    showDialog();
                    // "0" and "1" send the same request; only the "op" value inside it tells the
                    // server which operation is meant.
                    if(flage.equals("0")){
                        getHttppData();
                    }
                    if(flage.equals("1")){
                        getHttppData();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    private CompoundButton.OnCheckedChangeListener changeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            
        }
    };
    
    //服务条款
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_server:
                Intent intent=new Intent(this,ServiceActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Sends the phone number as "dn" and the flag as "op" to the get-code endpoint, then maps the
     * reply's "code" field to a screen change or a toast.
     */
    public void getHttppData(){
        JSONObject params = new JSONObject();
        try {
            params.put("dn", phoneET.getText().toString());
            params.put("op", flage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils=MyApplication.getInstance().getHttpUtils();
        // The parameters are appended to GETCODE_URL as the text built by Utility.jsonToStr, and
        // no separate parameter object is passed.
        httpUtils.send(null,HttpRequest.HttpMethod.POST, Constant.GETCODE_URL+Utility.jsonToStr(params) , 
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dissDialog();
                // An empty body is shown as a parameter error rather than a network error.
                String json=responseInfo.result;
                try {
                    if(TextUtils.isEmpty(json)){
                        showToast(RegisActivity.this,getString(R.string.toast_params_error));
                    }else{
                        JSONObject jsonObject=new JSONObject(json);
                        // getString throws when the reply has no "code" key, so that case and
                        // malformed JSON both end in the catch below.
                        String code=jsonObject.getString("code");
                        if(TextUtils.isEmpty(code)){
                            showToast(RegisActivity.this,getString(R.string.toast_params_error));
                        }else {
                            // 1008 opens CodeActivity with a fixed notice but keeps this screen,
                            // unlike 2000; codes not listed here show nothing.
                            if(code.equals("1008")){
                                Bundle bundle2=new Bundle();
                                bundle2.putString("phoneNum", phoneET.getText().toString());
                                bundle2.putString("op", flage);
                                openActivity(CodeActivity.class,bundle2);
                                showToast(RegisActivity.this,"短信通道未开通，默认验证码：111111");
                            }else if(code.equals("1003")){
                                showToast(RegisActivity.this,getString(R.string.toast_one_minute_get_code));
                            }else if(code.equals("1004")){
                                showToast(RegisActivity.this,getString(R.string.toast_phone_number_succeeed));
                            }else if(code.equals("1006")){
                                showToast(RegisActivity.this,getString(R.string.toast_phone_number_registered));
                            }else if(code.equals("2000")){
                                Bundle bundle=new Bundle();
                                bundle.putString("phoneNum", phoneET.getText().toString());
                                bundle.putString("op", flage);
                                openActivity(CodeActivity.class,bundle);
                                // Finishing after opening CodeActivity takes this screen off the
                                // back stack, so going back skips it.
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parsing failures are reported with the same toast as a failed request.
                    showToast(RegisActivity.this,getString(R.string.toast_net_failed));
                }
                
            }
            
            @Override
            public void onFailure(HttpException error, String msg) {
                // Clears the dialog opened before the request, then shows the network-failure
                // toast.
                dissDialog();
                showToast(RegisActivity.this,getString(R.string.toast_net_failed));
            }
        });
    }
}
