/*
 * Binds video carousel pages with a big picture and a title. On click it starts PlayActivityNew
 * with the video's title, its URL, a fixed column id and the video menu title. The picture is
 * originalpic when present, otherwise smallpic, always under the big-image base URL. The intent
 * carries FLAG_ACTIVITY_NEW_TASK, which startActivity requires when the context is not an
 * Activity.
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

import com.torrara.cc.entity.jsonentity.ScreenObj;
import com.torrara.cc.ui.PlayActivityNew;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.constants.Constant;

import java.util.List;

/**
 * 视频栏目的轮播页：大图和标题，点击播放该视频（参数同 VideoFragment 的列表点击）。
 */
public class VideoAdapter extends BaseAdapter {
	private Context context;
	private List<ScreenObj> mList;

	/** fun、style、title 与其他轮播适配器一致；播放页的标题固定为视频栏目名 */
	public VideoAdapter(Context context, List<ScreenObj> list, String fun, String style, String title) {
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.h5_banner_item, null);
		}
		final ScreenObj mo = mList.get(position);
		((TextView) convertView.findViewById(R.id.h5_banner_title)).setText(mo.getTitle());
		// Unlike ImageAdapter, originalpic is used whole here, not split at commas.
		String pic = TextUtils.isEmpty(mo.getOriginalpic()) ? mo.getSmallpic() : mo.getOriginalpic();
		HeadlinesListAdapter.showImage(context, (ImageView) convertView.findViewById(R.id.h5_banner_image),
				Constant.getBigImageUrl(null) + pic);
		// The listener captures the final mo and is replaced on every bind, so a recycled page
		// plays the video now at its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("name", mo.getTitle());
				// The play URL is VIDEO_URL directly followed by the item's video value.
				bundle.putString("url", Constant.VIDEO_URL + mo.getVideo());
				bundle.putString("columnId", "3749");
				bundle.putString("activityTitle", context.getString(R.string.main_left_menu_wsnt));
				Intent intent = new Intent(context, PlayActivityNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
