/*
 * Shows a mobile web page in a WebView that fills the fragment. JavaScript is on, and a plain
 * WebViewClient makes tapped links load in the same view instead of leaving the app.
 */
package com.torrara.cc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrara.cc.util.constants.Constant;

/**
 * 手机版网页栏目（参数 columnName）：在 WebView 里显示该栏目的页面。
 */
public class WapFragment extends CommonFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());// 链接在本页内打开
		webView.loadUrl(Constant.SERVER_URL_NOAPI + "wap/xhsfb.htm");
		return webView;
	}
}
