/*
 * Shows the terms of service on the same text layout as AboutActivity. It sets only the title and
 * body text, leaves the version line alone, and finishes when the back icon is tapped.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.cc.ui.base.BaseActivity;

/**
 * 服务条款
 */
public class ServiceActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_h7);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.titleTextView)).setText(R.string.h7_service_title);
		((TextView) findViewById(R.id.h7_body_tv)).setText(R.string.h7_service_terms);
		ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
