/*
 * Binds video items into the same row layout as the article list, using only the small picture,
 * the title and a summary line. The wide and three-picture areas are hidden once, when a row is
 * inflated. This adapter never shows them again, so recycled rows keep them hidden.
 */
package com.torrara.cc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.cc.entity.jsonentity.ScreenObj;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.constants.Constant;

import java.util.List;

/**
 * 视频列表：小图、标题和摘要。
 */
public class ScreenListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<ScreenObj> mList;

	public ScreenListAdapter(Context context, List<ScreenObj> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.h5_item_news, null);
			convertView.findViewById(R.id.h5_news_wide).setVisibility(View.GONE);
			convertView.findViewById(R.id.h5_news_three).setVisibility(View.GONE);
		}
		ScreenObj mo = mList.get(position);
		((TextView) convertView.findViewById(R.id.h5_news_title)).setText(mo.getTitle());
		((TextView) convertView.findViewById(R.id.h5_news_summary)).setText(
				TextUtils.isEmpty(mo.getSummary()) ? mo.getCtime() : mo.getSummary());
		ImageView pic = (ImageView) convertView.findViewById(R.id.h5_news_pic);
		// The picture is always requested: the URL is the small-image base followed by smallpic
		// exactly as stored.
		HeadlinesListAdapter.showImage(context, pic, Constant.getSmallImageUrl(null) + mo.getSmallpic());
		return convertView;
	}
}
