/*
 * Reuses the PicPreviewPushActivity screen but replaces its loading hook. The pager and caption
 * are filled from the intent extras instead of a request, and the loading view is then hidden.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.view.View;

import com.torrara.cc.R;

/**
 * 图片浏览: 与PicPreviewPushActivity同一界面, 图片、标题和说明取自传入的参数而不是请求
 */
public class PicPreviewActivity extends PicPreviewPushActivity {

	@Override
	protected void getHttppData(String articleId) {
		Bundle bundle = getIntent().getExtras();
		initPager(bundle.getString("filelistitem"));
		initContent(bundle.getString("fileContent"), bundle.getString("title"));
		findViewById(R.id.loading).setVisibility(View.GONE);
	}
}
