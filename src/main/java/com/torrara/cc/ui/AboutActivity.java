/*
 * Fills the shared text-page layout with the about title, a version line and the about text, and
 * closes when the back icon is tapped.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.util.Utility;

/**
 * 关于我们：版本号和简介
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_h7);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.titleTextView)).setText(R.string.h7_about_title);
		TextView versionTv = (TextView) findViewById(R.id.h7_version_tv);
		// The installed version name is formatted into h7_version and made visible here.
		// ServiceActivity uses the same layout and never touches this view.
		versionTv.setText(getString(R.string.h7_version, Utility.getVersionName(this)));
		versionTv.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.h7_body_tv)).setText(R.string.h7_about_text);
		ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
