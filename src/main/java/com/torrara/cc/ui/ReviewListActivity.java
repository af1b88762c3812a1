/*
 * Lists the comments the logged-in user has posted, sending the stored login name and password
 * with each page. Each row shows the comment summary and time. onRowClick is not overridden, so
 * tapping a row does nothing.
 */
package com.torrara.cc.ui;

import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.CommentEntity;
import com.torrara.cc.entity.jsonentity.CommentInfo;
import com.torrara.cc.ui.base.BaseListActivity;
import com.torrara.cc.util.constants.Constant;

import org.json.JSONObject;

/**
 * 我的评论：登录用户发表过的评论（flage 为 "0"）
 */
public class ReviewListActivity extends BaseListActivity<CommentInfo> {

	@Override
	protected int getTitleRes() {
		return R.string.h7_review_title;
	}

	@Override
	protected String getUrl() {
		return Constant.COMMENTLIST_URL;
	}

	@Override
	protected void putParams(JSONObject params) throws Exception {
		params.put("loginname", Constant.USERNAME);
		params.put("pwd", Constant.PASSWORS);
	}

	@Override
	protected Object parse(String json) {
		Object obj = JsonController.getInstance().getCommentInfo(this, json);
		// A CommentEntity is unwrapped to its list. A refusal message or null passes through to
		// the base class.
		return obj instanceof CommentEntity ? ((CommentEntity) obj).getObj() : obj;
	}

	@Override
	protected String getRowContent(CommentInfo item) {
		return item.getSummary();
	}

	@Override
	protected String getRowTime(CommentInfo item) {
		return item.getCtime();
	}
}
