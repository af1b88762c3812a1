/*
 * Binds each release item to a row showing the user name, time and text, plus a picture only when
 * the item has one. The picture URL is the small-image base for a null city number followed by the
 * item's pic. Loading goes through HeadlinesListAdapter.showImage, so the no-image setting is
 * respected.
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

import com.torrara.cc.entity.jsonentity.ReleaseInfo;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.constants.Constant;

import java.util.List;

/**
 * 微发布列表：发布者、时间、内容和配图（没有配图时隐藏）。
 */
public class ReleaseListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<ReleaseInfo> mList;

	public ReleaseListAdapter(Context context, List<ReleaseInfo> list) {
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
		// There is no holder, so views are looked up on every bind. Every field is set each time,
		// so recycled rows carry nothing over.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.h5_item_release, null);
		}
		ReleaseInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.h5_release_user)).setText(info.getUserName());
		((TextView) convertView.findViewById(R.id.h5_release_time)).setText(info.getCtime());
		((TextView) convertView.findViewById(R.id.h5_release_text)).setText(info.getText());
		ImageView pic = (ImageView) convertView.findViewById(R.id.h5_release_pic);
		// Visibility is set in both branches because a recycled row may have been hidden or shown
		// for the previous item.
		if (TextUtils.isEmpty(info.getPic())) {
			pic.setVisibility(View.GONE);
		} else {
			pic.setVisibility(View.VISIBLE);
			HeadlinesListAdapter.showImage(context, pic, Constant.getSmallImageUrl(null) + info.getPic());
		}
		return convertView;
	}
}
