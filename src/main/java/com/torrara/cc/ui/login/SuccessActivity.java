/*
 * Shows the completion screen after registration or a password reset. onCreate inflates the
 * success layout and then calls initView. initView sets the title, makes the back arrow finish the
 * activity, and makes one of two sections visible depending on the intent's op extra.
 */
package com.torrara.cc.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrara.cc.ui.R;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.widget.MarqueeText;

/**
 * 修改成功界面
 */

public class SuccessActivity extends BaseActivity {
	private LinearLayout regisLayout;
	private LinearLayout setPSWLayout;

	private ImageView backImageView;
	private MarqueeText titleTextView;
	private String op = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById call there searches
		// this layout.
		setContentView(R.layout.success);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		titleTextView = (MarqueeText) this.findViewById(R.id.titleTextView);
		titleTextView.setText(R.string.compelete);
		backImageView = (ImageView) this.findViewById(R.id.backImageView);
		backImageView.setOnClickListener(clickListener);
		Intent i = getIntent();
		String op = i.getStringExtra("op");
		regisLayout = (LinearLayout) findViewById(R.id.setpsw_regis_layout);
		setPSWLayout = (LinearLayout) findViewById(R.id.setpsw_resetpsw_layout);
		// An op of "0" shows the registration section and "1" shows the reset-password section;
		// any other value leaves both sections as the layout defines them.
		if (op.equals("0")) {
			// 注册
			regisLayout.setVisibility(View.VISIBLE);
		} else if (op.equals("1")) {
			// 重置密码
			setPSWLayout.setVisibility(View.VISIBLE);
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int what = v.getId();
			switch (what) {
			case R.id.backImageView: {
				finish();
				break;
			}
			default:
				break;
			}
		}

	};

}
