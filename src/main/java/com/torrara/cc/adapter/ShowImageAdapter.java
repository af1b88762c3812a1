/*
 * Reuses ImageAdapter's binding and click handling with a full-page layout, then adds the item's
 * summary. Setting layoutId after super works because ImageAdapter reads layoutId only in getView.
 */
package com.torrara.cc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrara.cc.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.cc.ui.R;

import java.util.List;

/**
 * 魅力栏目的整屏图片页：完整显示大图，下面是标题和摘要；点击同 ImageAdapter。
 */
public class ShowImageAdapter extends ImageAdapter {

	public ShowImageAdapter(Context context, List<HeadlinesTopInfo> list, String fun, String style,
			String title, String cityNo) {
		super(context, list, fun, style, title, cityNo);
		layoutId = R.layout.h5_show_image_page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.h5_banner_summary)).setText(mList.get(position).getSummary());
		return view;
	}
}
