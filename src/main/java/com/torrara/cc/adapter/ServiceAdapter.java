/*
 * Binds a grid of service entries, each built from a ServiceItem's icon resource and name string
 * resource. Rows are inflated with the parent and attachToRoot false, so the layout's own layout_
 * attributes are applied in the grid.
 */
package com.torrara.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrara.cc.model.ServiceItem;
import com.torrara.cc.ui.R;

import java.util.List;

/**
 * 便民服务宫格：图标在上，名称在下。
 */
public class ServiceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ServiceItem> mList;

	public ServiceAdapter(Context context, List<ServiceItem> list) {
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
			convertView = mInflater.inflate(R.layout.h5_item_service, parent, false);
		}
		// iconRes and nameRes are resource ids, so no network load or no-image check applies here.
		ServiceItem item = mList.get(position);
		((ImageView) convertView.findViewById(R.id.h5_service_icon)).setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.h5_service_name)).setText(item.nameRes);
		return convertView;
	}
}
