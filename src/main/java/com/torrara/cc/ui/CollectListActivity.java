/*
 * Lists the logged-in user's favourite articles through BaseListActivity. The base class calls
 * these hooks for the title, endpoint, extra parameters, parsing and row text, and a tapped row
 * opens NewDetailActivity.
 */
package com.torrara.cc.ui;

import android.os.Bundle;

import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.CollectEntity;
import com.torrara.cc.entity.jsonentity.HeadlinesListInfo;
import com.torrara.cc.ui.base.BaseListActivity;
import com.torrara.cc.util.constants.Constant;

import org.json.JSONObject;

/**
 * 我的收藏：登录用户收藏的文章，点击进入文章详情
 */
public class CollectListActivity extends BaseListActivity<HeadlinesListInfo> {

	@Override
	protected int getTitleRes() {
		return R.string.h7_collect_title;
	}

	@Override
	protected String getUrl() {
		return Constant.COLLECTIONLIST_URL;
	}

	@Override
	protected void putParams(JSONObject params) throws Exception {
		// The login name and password are read from the static fields on Constant each time a page
		// is requested.
		params.put("loginname", Constant.USERNAME);
		params.put("pwd", Constant.PASSWORS);
	}

	@Override
	protected Object parse(String json) {
		Object obj = JsonController.getInstance().getCollectInfo(this, json);
		// A CollectEntity is unwrapped to its list. Any other result, such as the server's refusal
		// message or null, is passed through for the base class to handle.
		return obj instanceof CollectEntity ? ((CollectEntity) obj).getObj() : obj;
	}

	@Override
	protected String getRowContent(HeadlinesListInfo item) {
		return item.getTitle();
	}

	@Override
	protected String getRowTime(HeadlinesListInfo item) {
		return item.getCtime();
	}

	@Override
	protected void onRowClick(HeadlinesListInfo item) {
		Bundle bundle = new Bundle();
		bundle.putString("id", item.getId());
		bundle.putString("fun", "1");
		bundle.putString("style", "0");
		bundle.putString("columnid", item.getColumnid());
		bundle.putString("title", getString(R.string.h7_collect_title));
		openActivity(NewDetailActivity.class, bundle);
	}
}
