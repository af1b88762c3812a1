/*
 * Opens the "url" extra in a WebView under a bar that shows the "title" extra. JavaScript is on
 * and links stay inside the view.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torrara.cc.ui.base.BaseActivity;

/**
 * 网页页面（参数 url、title）：标题栏带返回，WebView 打开网址。
 */
public class UrlActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5_activity_url);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.h5_url_title)).setText(b.getString("title"));
		findViewById(R.id.h5_url_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.h5_url_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());// 链接在本页内打开
		webView.loadUrl(b.getString("url"));
	}

	/**
	 * System back first steps back through pages visited inside the WebView and closes the screen
	 * only when no history is left. The bar's back icon closes it at once.
	 */
	@Override
	public void onBackPressed() {
		// 网页能后退时先后退
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
