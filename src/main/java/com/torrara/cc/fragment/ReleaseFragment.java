/*
 * Shows a paged, pull-to-refresh list of released posts fetched from the VSEND_URL endpoint.
 * initView sets up the list and starts a manual refresh right away. The refresh and load-more
 * listeners move pageIndex and call getHttppData, which replaces or appends entitiesList and
 * switches load-more on or off. Tapping an item opens the send screen for that post's id, or the
 * login screen if no user name or password is set.
 */
package com.torrara.cc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.adapter.ReleaseListAdapter;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.ReleaseInfo;
import com.torrara.cc.entity.jsonentity.ReleasetListEntity;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.WeiboSendActivity;
import com.torrara.cc.ui.login.LoginActivity;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.torrara.cc.widget.SingleLayoutListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReleaseFragment extends BaseFragment{
	private static  final  String TAG = ReleaseFragment.class.getName();//类名
	private   View  view;//视图对象	
	private   ReleaseListAdapter mylistAdapter;//listView适配器
	/**
	 * Same instance given to ReleaseListAdapter; it is only cleared and refilled, so
	 * notifyDataSetChanged reflects every change.
	 */
	private   List<ReleaseInfo> entitiesList = new ArrayList<ReleaseInfo>();//列表数据
	private   boolean  isFrist = true;
	private   String  lastTime= "";//最后刷新时间
	/**
	 * Page of the last load-more; raised before each load-more request and lowered again if that
	 * request fails or returns no list.
	 */
	private   int pageIndex = 1;
	private   SingleLayoutListView mListView;//分页自动加载listView 
	   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.activity_headlines, null);
		initView(view);
		return view;
	} 
	
	@Override
	public void initView(View view) {
		super.initView(view);
		isFrist = true;
		pageIndex = 1;   
		entitiesList.clear();
		mListView = (SingleLayoutListView)view.findViewById(R.id.mListView);
		mylistAdapter = new ReleaseListAdapter(getActivity(), entitiesList);
		mListView.setAdapter(mylistAdapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLoadListener(onLoadMoreListener);
		mListView.setOnItemClickListener(onItemClickListener);						
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(true);
		mListView.setDoRefreshOnUIChanged(true);
		// Setup and the first refresh both happen here, so each new view starts with an empty list
		// and page 1.
		mListView.pull2RefreshManually();	
	}
	
	private  int itemIndex = 0 ;
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// 未登录时先跳转登录
			if (TextUtils.isEmpty(Constant.USERNAME) || TextUtils.isEmpty(Constant.PASSWORS)) {
				openActivity(LoginActivity.class);
				return;
			}
			
			Bundle bundle = new Bundle();
            // No carousel header is added here, so one header row sits before the data and
            // position 1 is list index 0.
            String id = entitiesList.get(position-1).getId();
            bundle.putString("id", id);
			openActivity(WeiboSendActivity.class, bundle);
		}
	};
	
	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {		
			pageIndex = 1;
			// Only the first refresh after initView is sent as INIT, and later ones are sent as
			// REFSH; each resets to page 1.
			getHttppData(isFrist?FusionCode.INIT:FusionCode.REFSH);		
			isFrist = false;		
		}
	};
	
	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			pageIndex++;
			getHttppData(FusionCode.MORE);			
		}
	};
	
	public  void getHttppData(final String  isrefsh){
		
		JSONObject  params =  new JSONObject();
		
		try {
			params.put("cityNo", FusionCode.CITYNO);
			params.put("count", FusionCode.PAGE_SIZE+"");
			// Load-more requests pageIndex, and every other mode requests page 1.
			if(isrefsh.equals(FusionCode.MORE)){
				params.put("page", pageIndex+"");
			}else{
				params.put("page", "1");
			}
			// The flag is INIT only while nothing is shown, whatever mode was passed.
			if(entitiesList.isEmpty()){
			   params.put("refreshFlag", FusionCode.INIT);
			}else{
			   params.put("refreshFlag", FusionCode.MORE);
			}
			params.put("lastTime",lastTime);	
		} catch (Exception e) {
			e.printStackTrace();
		}		
		HttpUtils http = MyApplication.getInstance().getHttpUtils();
		http.send(null, HttpRequest.HttpMethod.POST,Constant.VSEND_URL+Utility.jsonToStr(params), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Object  obj = JsonController.getInstance().getReleasetListInfo(getActivity(),responseInfo.result);
				// A String result means parsing failed: the list stays unchanged, a load-more's
				// page is stepped back and both spinners stop.
				if(obj instanceof String){
					if (isrefsh.equals(FusionCode.MORE)) {
						pageIndex--;
					}
					mListView.onRefreshComplete();
					mListView.onLoadMoreComplete();
				}else{
					ReleasetListEntity releasetListEntity = (ReleasetListEntity) obj;
					List<ReleaseInfo>  releaseInfoList  = releasetListEntity.getObj().getStatuses();	
					if (FusionCode.INIT.equals(isrefsh) || FusionCode.REFSH.equals(isrefsh)) {						
						if(releaseInfoList!=null){							
							entitiesList.clear();
							entitiesList.addAll(releaseInfoList);		
							mylistAdapter.notifyDataSetChanged();
							// Fewer than PAGE_SIZE items is taken as the last page.
							if(releaseInfoList.size() < FusionCode.PAGE_SIZE){
								mListView.setCanLoadMore(false);
							}else{
								mListView.setCanLoadMore(true);
							}
						}else{
							mListView.setCanLoadMore(false);
						}
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					} else if (isrefsh.equals(FusionCode.MORE)) {
						if (releaseInfoList != null) {	
							int pageSize = releaseInfoList.size();
							//在添加数据的时候比较数组里面的唯一值是否存在有的话就清除                                    
							for (int i = entitiesList.size() - 1; i >= 0; i--) {								
								String id = entitiesList.get(i).getId();//数组的唯一值
	                               for (int j = releaseInfoList.size() - 1; j >= 0; j--) {
	                            	   String  id2 =   releaseInfoList.get(j).getId();//要添加的值
	                                   if (id.equals(id2)) { //如果存在就清除
	                                	   releaseInfoList.remove(j);
	                                   }
	                               }
	                        }
							entitiesList.addAll(releaseInfoList);
							mylistAdapter.notifyDataSetChanged();
							// The check uses the size before removal, so a full page that was
							// mostly duplicates still leaves load-more on.
							if(pageSize < FusionCode.PAGE_SIZE){
								mListView.setCanLoadMore(false);
							}
						} else {
							pageIndex--;
						}	
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					} 
				}
			}
			
		@Override
		public void onFailure(HttpException error, String msg) {
			if (isrefsh.equals(FusionCode.MORE)) {
				// After a network failure load-more is turned back on and the page is rolled back,
				// so the next load-more retries the same page.
				mListView.setCanLoadMore(true);
				pageIndex--;
			}
			if(getActivity()!=null){
				showShortToast(getActivity().getResources().getString(R.string.network_warn));
			}								
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();
		}
	});
	}

}
