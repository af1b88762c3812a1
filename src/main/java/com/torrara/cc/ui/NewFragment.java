/*
 * Shows one section's channels as tabs over a ViewPager, chosen by the Plate and title arguments.
 * getTableData fills the shared tableObjs list, which the inner adapter reads for tab count,
 * labels and pages. It fills the list either with menu entries whose pid equals Plate or, when
 * title is 区县入口, with nine fixed entries. The menu comes from the static Constant.tableEntity;
 * when that is null, getHttppData fetches it, stores it there and in TableMenudb, then calls
 * getTableData. Errors hide the loading view and show a refresh button, whose click starts the
 * request again.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrara.cc.MyApplication;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.dbhelper.TableMenudb;
import com.torrara.cc.entity.jsonentity.TableEntity;
import com.torrara.cc.entity.jsonentity.TableObj;
import com.torrara.cc.fragment.CommonFragment;
import com.torrara.cc.fragment.InteractionFragment;
import com.torrara.cc.fragment.NewItemFragment;
import com.torrara.cc.fragment.VideoFragment;
import com.torrara.cc.fragment.WapFragment;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment的页面导出类
 */
public class NewFragment extends CommonFragment {
	private View view;// 根节点View
	private ViewPager pager;
	private FragmentPagerAdapter adapter;
	private TabPageIndicator indicator;
	/**
	 * Tabs currently shown; getTableData clears and refills it and the adapter reads it, so the
	 * adapter must be notified after each change.
	 */
	private List<TableObj> tableObjs = new ArrayList<TableObj>();
	/**
	 * Parent id of the channels this fragment shows, compared with each menu entry's pid.
	 */
	private String Plate;// 贴标
	private String title;
	private TableMenudb tableMenudb;// 频道菜单记录
	private View refresh;
	private View loading;
	private Button refreshBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must carry Plate and title; title is compared again in getTableData.
		Bundle b = getArguments();
		Plate = b.getString("Plate");
		title = b.getString("title");
		view = inflater.inflate(R.layout.contentlist, null);
		tableMenudb = new TableMenudb(getActivity());
		loading = view.findViewById(R.id.loading);
		refresh = view.findViewById(R.id.refreshBtn);
		refreshBtn = (Button) view.findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(refreshOnClickListener);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// tableObjs is normally empty here, and ViewPager raises any limit below 1 to 1;
		// getTableData sets the real count once tabs exist.
		pager.setOffscreenPageLimit(tableObjs.size());
		adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		// Bound before getTableData runs, so the indicator's refresh there builds its tabs from
		// this pager's adapter.
		indicator.setViewPager(pager);

		// A menu already loaded by MainActivity or an earlier fetch is used without a new request.
		if (Constant.tableEntity != null) {
			getTableData();
			loading.setVisibility(View.GONE);
			refresh.setVisibility(View.GONE);
		} else {
			getHttppData();
		}

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return view;
	}

	/**
	 * 网络连接栏目频道菜单列表
	 */
	public void getHttppData() {
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("cityNo", FusionCode.CITYNO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.GETMENU_URL
				+ Utility.jsonToStr(paramsJson),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultStr = responseInfo.result;
						Object object = JsonController.getInstance()
								.getTableInfo(getActivity(), resultStr);
						// JsonController returns a String as an error message, which is shown as a
						// toast before the refresh button appears.
						if (object instanceof String) {
							showShortToast(object.toString());
							loading.setVisibility(View.GONE);
							refresh.setVisibility(View.VISIBLE);
						} else {
							try {
								if (object == null) {
									loading.setVisibility(View.GONE);
									refresh.setVisibility(View.VISIBLE);
								} else {
									TableEntity tableEntity = (TableEntity) object;
									List<TableObj> list = tableEntity.getObj();
									// Only a non-empty channel list replaces the global menu and
									// the cache. With an empty list, getTableData still runs on
									// the previous global menu, and with none the refresh button
									// stays.
									if (list != null && !list.isEmpty()) {
										Constant.tableEntity = (TableEntity) object;
										tableMenudb.deleteAllTableMenu();
										tableMenudb.insertTableMenu(Constant.tableEntity);
									}
									loading.setVisibility(View.GONE);
									// The refresh button shows only if there is still no global
									// menu after this response.
									refresh.setVisibility(Constant.tableEntity == null ? View.VISIBLE : View.GONE);
									getTableData();
								}
							} catch (Exception e) {
								loading.setVisibility(View.GONE);
								refresh.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Shows the network warning and switches from loading to the refresh
						// button.
						showLongToast(getActivity().getResources().getString(
								R.string.network_warn));
						loading.setVisibility(View.GONE);
						refresh.setVisibility(View.VISIBLE);
					}
				});
	}

	private void getTableData() {
		if (Constant.tableEntity != null) {
			List<TableObj> list = Constant.tableEntity.getObj();
			// Clearing first stops repeated calls, such as after a refresh, from adding each tab
			// twice.
			if (tableObjs != null && !tableObjs.isEmpty()) {
				tableObjs.clear();
			}
			// The 区县入口 title replaces the server menu with nine fixed entries built in code; list
			// is not read on this path.
			if(title.equals("区县入口")){
				TableObj ta1 = new TableObj();
				ta1.setName("通州");
				ta1.setCityNo("12");
				ta1.setFun("1");
				ta1.setId("3656");
				ta1.setStyle("0");
				tableObjs.add(ta1);

				TableObj ta2 = new TableObj();
				ta2.setName("崇川");
				ta2.setFun("1");
				ta2.setCityNo("13");
				ta2.setId("3721");
				ta2.setPid("0");
				ta2.setStyle("0");
				tableObjs.add(ta2);

				TableObj ta3 = new TableObj();
				ta3.setName("海门");
				ta3.setCityNo("14");
				ta3.setFun("1");
				ta3.setId("3694");
				ta3.setPid("0");
				ta3.setStyle("0");
				tableObjs.add(ta3);
				
				TableObj ta4 = new TableObj();
				ta4.setName("启东");
				ta4.setFun("1");
				ta4.setCityNo("15");
				ta4.setId("3702");
				ta4.setPid("0");
				ta4.setStyle("0");
				tableObjs.add(ta4);
				
				TableObj ta5 = new TableObj();
				ta5.setName("如东");
				ta5.setCityNo("17");
				ta5.setFun("1");
				ta5.setId("1709");
				ta5.setStyle("0");
				tableObjs.add(ta5);
				
				TableObj ta6 = new TableObj();
				ta6.setName("如皋");
				ta6.setCityNo("18");
				ta6.setFun("1");
				ta6.setId("1809");
				ta6.setPid("0");
				ta6.setStyle("0");
				tableObjs.add(ta6);
				
				TableObj ta7 = new TableObj();
				ta7.setName("海安");
				ta7.setFun("1");
				ta7.setCityNo("19");
				ta7.setId("1909");
				ta7.setStyle("0");
				tableObjs.add(ta7);
				
				TableObj ta8 = new TableObj();
				ta8.setName("港闸");
				ta8.setCityNo("20");
				ta8.setFun("1");
				ta8.setId("2038");
				ta8.setPid("0");
				ta8.setStyle("0");
				tableObjs.add(ta8);
				
				TableObj ta9 = new TableObj();
				ta9.setName("南通开发区");
				ta9.setCityNo("11");
				ta9.setFun("1");
				ta9.setId("3643");
				ta9.setStyle("0");
				tableObjs.add(ta9);
				
			}else{
				// Otherwise keeps, in menu order, each entry whose pid equals Plate; with no match
				// the pager has no tabs.
				for (TableObj t : list) {
					if (t.getPid().equals(Plate)) {
						tableObjs.add(t);
					}
				}
			}
			// Both notifications are needed: the adapter's for the pager's pages, and the
			// indicator's to rebuild its labels from getPageTitle.
			adapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
			// With the limit equal to the tab count, every tab's page is created and kept instead
			// of rebuilt on swipe; nine tabs give a limit of 9.
			pager.setOffscreenPageLimit(tableObjs.size());
		}
	}

	private View.OnClickListener refreshOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			// Shows the loading view while the request runs; each callback path hides it again.
			loading.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.GONE);
			getHttppData();
		}
	};

	/**
	 * Builds one page per entry in tableObjs. FragmentPagerAdapter calls getItem only for
	 * positions it has not yet added, so after a refresh, existing positions keep their earlier
	 * fragments.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Checks run in order, and the first match decides. A name equal to the
			// main_column_xhsfb string gives a WapFragment, then ids 3749 and 3750 give the video
			// and interaction fragments. Any other entry gets a NewItemFragment holding the entry
			// and the section title.
			if (getActivity().getString(R.string.main_column_xhsfb).equals(
					tableObjs.get(position).getName())) {
				fragment = new WapFragment();
				Bundle b = new Bundle();
				b.putString("columnName", getActivity().getString(R.string.main_column_xhsfb));
				fragment.setArguments(b);
			}else if(tableObjs.get(position).getId().equals("3749")){
				fragment = new VideoFragment();
			}else if(tableObjs.get(position).getId().equals("3750")){
				fragment = new InteractionFragment();
			} else {
				fragment = new NewItemFragment();
				Bundle b = new Bundle();
				b.putSerializable("arg", tableObjs.get(position));
				b.putString("title", title);
				fragment.setArguments(b);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tableObjs.get(position).getName();
		}

		@Override
		public int getCount() {
			return tableObjs.size();
		}

	}
}
