/*
 * Binds carousel pages that show an item's first originalpic image and its title, and opens one of
 * three activities on click. openItem picks the target: a topic (isTopic 1) goes to
 * SeminarActivity, a SANXIAOTU or TONGLAN edition goes to PicPreviewActivity, and anything else
 * goes to NewDetailActivity with the fun and style given to the constructor. layoutId is protected
 * so a subclass can set another page layout before getView first uses it.
 */
package com.torrara.cc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.cc.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.cc.ui.NewDetailActivity;
import com.torrara.cc.ui.PicPreviewActivity;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.SeminarActivity;
import com.torrara.cc.util.constants.Constant;

import java.util.List;

/**
 * 轮播图的页：大图和标题；点击和列表一样打开专题、图片或文章详情。
 */
public class ImageAdapter extends BaseAdapter {
	protected Context context;
	protected List<HeadlinesTopInfo> mList;
	private String fun;
	private String style;
	private String title;// 栏目标题
	private String cityNo;// 区县的城市号，null 为本市
	protected int layoutId = R.layout.h5_banner_item;

	public ImageAdapter(Context context, List<HeadlinesTopInfo> list, String fun, String style,
			String title, String cityNo) {
		this.context = context;
		this.mList = list;
		this.fun = fun;
		this.style = style;
		this.title = title;
		this.cityNo = cityNo;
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
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
		}
		final HeadlinesTopInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.h5_banner_title)).setText(info.getTitle());
		// An empty originalpic yields an empty name, so the URL is just the base. Otherwise only
		// the first comma-separated name is used, for example " x.jpg,y.jpg" gives "x.jpg".
		String pic = TextUtils.isEmpty(info.getOriginalpic()) ? "" : info.getOriginalpic().split(",")[0].trim();
		HeadlinesListAdapter.showImage(context, (ImageView) convertView.findViewById(R.id.h5_banner_image),
				Constant.getBigImageUrl(cityNo) + pic);
		// The listener is replaced on every bind, so a recycled view opens the item now at this
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openItem(info);
			}
		});
		return convertView;
	}

	private void openItem(HeadlinesTopInfo info) {
		Bundle b = new Bundle();
		Class<?> cls;
		String edition = info.getEdition();
		// The topic check comes first, so a topic with a picture edition still opens
		// SeminarActivity. This branch and the article branch send the column title; the picture
		// branch sends the item's own title.
		if (info.getIsTopic() == 1) {
			b.putString("id", info.getId());
			b.putString("filelistitem", info.getOriginalpic());
			b.putString("title", title);
			b.putString("fileContent", info.getFileContent());
			cls = SeminarActivity.class;
		} else if (Constant.SANXIAOTU.equals(edition) || Constant.TONGLAN.equals(edition)) {
			b.putString("filelistitem", info.getOriginalpic());
			b.putString("title", info.getTitle());
			b.putString("fileContent", info.getFileContent());
			cls = PicPreviewActivity.class;
		} else {
			b.putString("id", "" + info.getId());
			b.putString("fun", fun);
			b.putString("style", style);
			b.putString("columnid", info.getColumnid());
			b.putString("title", title);
			cls = NewDetailActivity.class;
		}
		Intent intent = new Intent(context, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// context 是 Application
		intent.putExtras(b);
		context.startActivity(intent);
	}
}
