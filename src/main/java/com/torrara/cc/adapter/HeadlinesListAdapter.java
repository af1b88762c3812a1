/*
 * Binds article items to a recycled row with a title, a summary and one of three image layouts,
 * chosen per item from its edition and its comma-separated originalpic list. Image URLs are a
 * Constant base URL for cityNo followed by a file name. Every image goes through showImage, which
 * the other adapters also call, so the no-image preference applies everywhere. Rows are recycled
 * through a ViewHolder, so each getView first hides all image areas and then shows the one that
 * fits.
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

import com.torrara.cc.MyApplication;
import com.torrara.cc.entity.jsonentity.HeadlinesListInfo;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.constants.Constant;

import java.util.List;

/**
 * 文章列表：标题、摘要和小图；通栏（TONGLAN）显示一张宽图，三小图（SANXIAOTU）显示图片列表的前三张。
 */
public class HeadlinesListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<HeadlinesListInfo> mList;
	private String cityNo;// 区县的城市号，图片地址用；null 为本市

	public HeadlinesListAdapter(Context context, List<HeadlinesListInfo> list, String cityNo) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.cityNo = cityNo;
	}

	/**
	 * 加载图片；右侧菜单设置了“无图模式”（isNoDown）时不加载，只清空图片
	 */
	static void showImage(Context context, ImageView imageView, String url) {
		// Cleared first so a recycled ImageView never keeps the previous row's picture, even when
		// loading is skipped.
		imageView.setImageDrawable(null);
		// The preference is read on every call, so a change takes effect for the next rows bound
		// without rebuilding the adapter.
		if (!PreferenceUtil.getValue(context, Constant.NODE, "isNoDown", false)) {
			MyApplication.getInstance().getBitmapUtils().display(imageView, url);
		}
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.h5_item_news, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.h5_news_pic);
			holder.title = (TextView) convertView.findViewById(R.id.h5_news_title);
			holder.summary = (TextView) convertView.findViewById(R.id.h5_news_summary);
			holder.wide = (ImageView) convertView.findViewById(R.id.h5_news_wide);
			holder.three = convertView.findViewById(R.id.h5_news_three);
			holder.pics = new ImageView[] { (ImageView) convertView.findViewById(R.id.h5_news_pic1),
					(ImageView) convertView.findViewById(R.id.h5_news_pic2),
					(ImageView) convertView.findViewById(R.id.h5_news_pic3) };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HeadlinesListInfo info = mList.get(position);
		String edition = info.getEdition();
		holder.title.setText(info.getTitle());
		holder.summary.setText(info.getSummary());
		// All three image areas start hidden because convertView may come from a row that used a
		// different layout.
		holder.pic.setVisibility(View.GONE);
		holder.wide.setVisibility(View.GONE);
		holder.three.setVisibility(View.GONE);
		// Example: "a.jpg, b.jpg" splits into "a.jpg" and " b.jpg", which are trimmed where used.
		// An empty or null originalpic gives no names, which sends the item to the default layout
		// even when its edition is TONGLAN or SANXIAOTU.
		String[] names = TextUtils.isEmpty(info.getOriginalpic()) ? new String[0] : info.getOriginalpic().split(",");
		// The wide layout uses only the first name, under the big-image base URL, and hides the
		// summary.
		if (Constant.TONGLAN.equals(edition) && names.length > 0) {
			holder.summary.setVisibility(View.GONE);
			holder.wide.setVisibility(View.VISIBLE);
			showImage(context, holder.wide, Constant.getBigImageUrl(cityNo) + names[0].trim());
		} else if (Constant.SANXIAOTU.equals(edition) && names.length > 0) {
			holder.summary.setVisibility(View.GONE);
			holder.three.setVisibility(View.VISIBLE);
			// All three slots are always cleared. With two names the third slot stays blank; names
			// after the third are ignored.
			for (int i = 0; i < holder.pics.length; i++) {
				holder.pics[i].setImageDrawable(null);
				if (i < names.length) {
					showImage(context, holder.pics[i], Constant.getSmallImageUrl(cityNo) + names[i].trim());
				}
			}
		} else {
			// The summary is shown again because a recycled row may have hidden it.
			holder.summary.setVisibility(View.VISIBLE);
			// smallpic is used as is, without splitting or trimming, under the small-image base
			// URL.
			if (!TextUtils.isEmpty(info.getSmallpic())) {
				holder.pic.setVisibility(View.VISIBLE);
				showImage(context, holder.pic, Constant.getSmallImageUrl(cityNo) + info.getSmallpic());
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView pic, wide;
		ImageView[] pics;
		TextView title, summary;
		View three;
	}
}
