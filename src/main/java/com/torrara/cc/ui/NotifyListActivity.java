/*
 * Lists past push notifications through BaseListActivity's paging hooks and opens the linked
 * article in NewDetailActivity when a row is tapped. putParams is not overridden, so only city and
 * paging are sent.
 */
package com.torrara.cc.ui;

import android.os.Bundle;

import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.NotifyEntity;
import com.torrara.cc.entity.jsonentity.NotifyInfo;
import com.torrara.cc.ui.base.BaseListActivity;
import com.torrara.cc.util.constants.Constant;

/**
 * 消息通知：历史推送通知，点击进入通知的文章
 */
public class NotifyListActivity extends BaseListActivity<NotifyInfo> {

	@Override
	protected int getTitleRes() {
		return R.string.h7_notify_title;
	}

	@Override
	protected String getUrl() {
		return Constant.NOTIFY_URL;
	}

	@Override
	protected Object parse(String json) {
		Object obj = JsonController.getInstance().getNotifyInfo(this, json);
		return obj instanceof NotifyEntity ? ((NotifyEntity) obj).getObj() : obj;
	}

	@Override
	protected String getRowContent(NotifyInfo item) {
		return item.getTitle();
	}

	@Override
	protected String getRowTime(NotifyInfo item) {
		return item.getCtime();
	}

	@Override
	protected void onRowClick(NotifyInfo item) {
		Bundle bundle = new Bundle();
		// The detail screen gets the notification's articleId as its id, and columnid is left
		// empty.
		bundle.putString("id", item.getArticleId());
		bundle.putString("fun", "1");
		bundle.putString("style", "0");
		bundle.putString("columnid", "");
		bundle.putString("title", getString(R.string.h7_notify_title));
		openActivity(NewDetailActivity.class, bundle);
	}
}
