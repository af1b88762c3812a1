/*
 * Shows a grid of city-service shortcuts and opens the tapped one in a web page screen.
 * onCreateView builds a fixed list of ServiceItem entries, gives it to ServiceAdapter and keeps it
 * in the list field. onItemClick later reads that same list by position and passes the entry's url
 * and title on to UrlActivity.
 */
package com.torrara.cc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torrara.cc.adapter.ServiceAdapter;
import com.torrara.cc.model.ServiceItem;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.UrlActivity;
import com.torrara.cc.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends CommonFragment implements
		AdapterView.OnItemClickListener {
	private View view;
	private GridView gridView;

	/**
	 * Filled in onCreateView and indexed by grid position in onItemClick, so its order must match
	 * the order the adapter shows.
	 */
	private List<ServiceItem> list = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_bmfw, null);

		gridView = (GridView) view.findViewById(R.id.main_left_bmfw_menuGridView);
		list = initServiceItems();

		ServiceAdapter serviceAdapter = new ServiceAdapter(getActivity(), list);
		gridView.setAdapter(serviceAdapter);
		// A transparent selector removes the grid's own pressed highlight.
		gridView.setSelector(android.R.color.transparent);
		gridView.setOnItemClickListener(this);

		return view;
	}

	/**
	 * Returns ten entries in display order, each made of a drawable, a name string resource and a
	 * target address. The local list shadows the field, which receives the return value. The map
	 * entry points to a page bundled in the app's assets.
	 */
	private List<ServiceItem> initServiceItems() {
		List<ServiceItem> list = new ArrayList<ServiceItem>();
		list.add(new ServiceItem(R.drawable.service_item_dianhua_selector,
				R.string.service_dianhua, Constant.DFCYDH_URL));
		list.add(new ServiceItem(R.drawable.service_item_huoche_selector,
				R.string.service_huoche, "http://map.baidu.com/?third_party=seo"));
		list.add(new ServiceItem(R.drawable.service_item_weizhang_selector,
				R.string.service_weizhang,
				"http://www.jiazhao580.com/weizhang/jiangsu/chongchuan/"));
		list.add(new ServiceItem(R.drawable.service_item_yanglao_selector,
				R.string.service_yanglaojin,
				"http://www.ntzls.com/zilaishui/sfcx.aspx"));
		list.add(new ServiceItem(R.drawable.service_item_dianfei_selector,
				R.string.service_dianfei, "http://www.95598.cn/person/index.shtml"));
		list.add(new ServiceItem(R.drawable.service_item_ranqi_selector,
				R.string.service_rqf, "http://222.184.234.236/web/"));
		list.add(new ServiceItem(R.drawable.service_item_gjj_selector,
				R.string.service_gongjijin,
				"http://www.ntgjj.com/gjjcx.aspx?UrlOneClass=78"));
		list.add(new ServiceItem(R.drawable.service_item_ditu_selector,
				R.string.service_dzdt, "file:///android_asset/lbs.html"));
		list.add(new ServiceItem(R.drawable.service_item_hcskb_selector,
				R.string.service_hcskb, "http://www.12306.cn/mormhweb/"));
		list.add(new ServiceItem(R.drawable.service_item_fjskb_selector,
				R.string.service_fjskb, "http://www.ntcaac.com/ddhb_3.asp"));
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the service grid is handled, and position maps straight into list. For example,
		// tapping the third cell opens the entry at index 2, with its name resource turned into
		// text for the title.
		switch (parent.getId()) {
		case R.id.main_left_bmfw_menuGridView:
			Bundle bn = new Bundle();
			bn.putString("url", list.get(position).url);
			bn.putString("title", getActivity().getString(list.get(position).nameRes));
			openActivity(UrlActivity.class, bn);
			break;

		default:
			break;
		}
	}
}
