/*
 * Builds the left menu from FragmentModels taken from the FragmentControlCenter singleton and
 * shows their titles in a ListView. A tap hands the model at that position to
 * MainActivity.switchContent. The list is rebuilt each time the view is created. The county entry
 * is created once and then cached in the control center under NEW_QXRK.
 */
package com.torrara.cc.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torrara.cc.controller.FragmentControlCenter;
import com.torrara.cc.controller.FragmentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单左面：栏目列表，点击后在内容区显示该栏目
 */
public class LeftFragment extends Fragment {

	/** 区县入口在FragmentControlCenter中的名称 */
	public static final String NEW_QXRK = "NEW_QXRK";

	/**
	 * Row positions map directly to indexes in this list, so titles and models must be added in
	 * the same order. It is cleared first because onCreateView can run again for the same
	 * fragment.
	 */
	private List<FragmentModel> models = new ArrayList<FragmentModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		FragmentControlCenter center = FragmentControlCenter.getInstance(context);
		models.clear();
		models.add(center.getConsultationFragmentModel(context));
		models.add(center.getTravelingFragmentModel(context));
		models.add(center.getCharmDafengFragmentModel(context));
		models.add(center.getSJZDFragmentModel(context));
		models.add(center.getJPGCFragmentModel(context));
		models.add(center.getInvestmentFragmentModel(context));
		models.add(center.getCreenFragmentModel(context));
		models.add(center.getReleaseFragmentModel(context));
		models.add(center.getServiceFragmentModel(context));
		models.add(center.getInteractionFragmentModel(context));
		models.add(getQxrkFragmentModel(center));

		List<String> titles = new ArrayList<String>();
		for (FragmentModel model : models) {
			titles.add(model.mTitle);
		}
		ListView listView = (ListView) inflater.inflate(R.layout.left_menu, container, false);
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The host is cast to MainActivity, so this menu works only inside that activity.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((MainActivity) getActivity()).switchContent(models.get(position));
			}
		});
		return listView;
	}

	/**
	 * 区县入口：以其标题打开的NewFragment
	 */
	private FragmentModel getQxrkFragmentModel(FragmentControlCenter center) {
		// Later calls find the cached model, so the same NewFragment instance is reused each time
		// the menu view is built.
		FragmentModel fragmentModel = center.getFragmentModel(NEW_QXRK);
		if (fragmentModel == null) {
			String title = getString(R.string.main_left_menu_qxrk);
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			NewFragment tabFragment = new NewFragment();
			tabFragment.setArguments(bundle);
			fragmentModel = new FragmentModel(title, tabFragment);
			center.addFragmentModel(NEW_QXRK, fragmentModel);
		}
		return fragmentModel;
	}
}
