/*
 * Turns server JSON into entity objects with one shared Gson and returns either an entity or a
 * message String, so callers test the result with instanceof. Most getters go through parse, which
 * checks the success flag with org.json and then maps the whole text with Gson. getScreenInfo
 * instead reshapes the obj node and returns null on any failure, and getOpenImagUrl pulls out a
 * single URL.
 */
package com.torrara.cc.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrara.cc.entity.jsonentity.AdvEntity;
import com.torrara.cc.entity.jsonentity.CollectEntity;
import com.torrara.cc.entity.jsonentity.CommentEntity;
import com.torrara.cc.entity.jsonentity.FigureDetailEntity;
import com.torrara.cc.entity.jsonentity.HeadlinesEntity;
import com.torrara.cc.entity.jsonentity.InteractionEntity;
import com.torrara.cc.entity.jsonentity.NewsDetailEntity;
import com.torrara.cc.entity.jsonentity.NotifyEntity;
import com.torrara.cc.entity.jsonentity.ProblemEntity;
import com.torrara.cc.entity.jsonentity.ReleasetListEntity;
import com.torrara.cc.entity.jsonentity.ScreenEntity;
import com.torrara.cc.entity.jsonentity.SeminarEntity;
import com.torrara.cc.entity.jsonentity.TableEntity;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.constants.Constant;

import org.json.JSONObject;

/**
 * 接口返回数据解析。getXxxInfo 返回实体；success 为 false 时返回服务器的 msg，
 * 数据无法解析时返回 R.string.toast_analysis_data_error 的文字。
 */
public class JsonController {

	private static JsonController instance;

	private final Gson gson = new Gson();

	private JsonController() {
	}

	/**
	 * Created on the first call and reused after that; its only state is the Gson instance.
	 */
	public static JsonController getInstance() {
		if (instance == null) {
			instance = new JsonController();
		}
		return instance;
	}

	/** 先看 success，再把整个返回映射到实体 */
	private Object parse(Context context, String json, Class<?> cls) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing success key counts as false. optString returns an empty string when msg is
			// missing.
			if (!jsonObject.optBoolean("success")) {
				return jsonObject.optString("msg");
			}
			// The whole document, success and msg included, is given to Gson; JSON fields the
			// entity does not declare are skipped.
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			// Any failure, whether bad JSON or a Gson type mismatch, returns the localized error
			// text. Callers can tell it from a server msg only by its content.
			return context.getString(R.string.toast_analysis_data_error);
		}
	}

	/** 频道菜单 */
	public Object getTableInfo(Context context, String json) {
		return parse(context, json, TableEntity.class);
	}

	/** 广告 */
	public Object getAdvInfo(Context context, String json) {
		return parse(context, json, AdvEntity.class);
	}

	/** 图片详情 */
	public Object getFigureDetailInfo(Context context, String json) {
		return parse(context, json, FigureDetailEntity.class);
	}

	/** 意见反馈列表 */
	public Object getProblemlinesInfo(Context context, String json) {
		return parse(context, json, ProblemEntity.class);
	}

	/** 文章列表及轮播 */
	public Object getHeadlinesInfo(Context context, String json) {
		return parse(context, json, HeadlinesEntity.class);
	}

	/** 微博列表 */
	public Object getReleasetListInfo(Context context, String json) {
		return parse(context, json, ReleasetListEntity.class);
	}

	/** 新闻详情 */
	public Object getNewsDetailInfo(Context context, String json) {
		return parse(context, json, NewsDetailEntity.class);
	}

	/** 专题详情 */
	public Object getSeminarInfo(Context context, String json) {
		return parse(context, json, SeminarEntity.class);
	}

	/** 在线互动列表 */
	public Object getInteractionInfo(Context context, String json) {
		return parse(context, json, InteractionEntity.class);
	}

	/** 收藏列表 */
	public Object getCollectInfo(Context context, String json) {
		return parse(context, json, CollectEntity.class);
	}

	/** 推送历史 */
	public Object getNotifyInfo(Context context, String json) {
		return parse(context, json, NotifyEntity.class);
	}

	/** 我的评论 */
	public Object getCommentInfo(Context context, String json) {
		return parse(context, json, CommentEntity.class);
	}

	/** 视频栏目：obj.list 为列表，obj.top 为轮播；失败或无法解析时返回 null */
	public Object getScreenInfo(Context context, String json) {
		try {
			JsonObject root = JsonParser.parseString(json).getAsJsonObject();
			// A missing success key or a false value returns null, the same result a parse error
			// gives.
			if (!root.has("success") || !root.get("success").getAsBoolean()) {
				return null;
			}
			JsonObject obj = root.getAsJsonObject("obj");
			// Moves obj.list to the key obj so Gson fills the entity's obj field. For example
			// {"list":[..],"top":[..]} becomes {"top":[..],"obj":[..]}. A missing list adds a JSON
			// null, and a missing obj node throws, which the catch turns into null.
			obj.add("obj", obj.remove("list"));
			// The entity is built from the obj node, not from the root.
			return gson.fromJson(obj, ScreenEntity.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** 开机图片的完整地址，没有时返回 null */
	public String getOpenImagUrl(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.optBoolean("success")) {
				// getJSONObject throws when obj is missing or is not an object, and the catch then
				// leads to the null return.
				String url = jsonObject.getJSONObject("obj").optString("url");
				// A missing or empty url yields null rather than the bare base address.
				if (url.length() > 0) {
					// The relative url is appended straight after BIG_URL, with no separator
					// added.
					return Constant.BIG_URL + url;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
