/*
 * Shows one news column as a paged, pull-to-refresh list with an optional image carousel above it,
 * configured from the TableObj and title passed in the fragment arguments. onCreateView reads the
 * arguments and opens the two local stores, and getViewData builds the list and carousel header
 * once while isFrist is true. Refresh and load-more listeners move pageIndex and call
 * getHttppData, whose callback replaces or appends entitiesList, toggles paging, and caches list
 * and carousel data per fun/style/column id. Item clicks choose the detail screen from the item's
 * topic flag and edition.
 */
package com.torrara.cc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.torrara.cc.MyApplication;
import com.torrara.cc.adapter.HeadlinesListAdapter;
import com.torrara.cc.adapter.ImageAdapter;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.dbhelper.Headlinesdb;
import com.torrara.cc.dbhelper.Topdb;
import com.torrara.cc.entity.jsonentity.HeadlinesEntity;
import com.torrara.cc.entity.jsonentity.HeadlinesListInfo;
import com.torrara.cc.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.cc.entity.jsonentity.TableObj;
import com.torrara.cc.ui.NewDetailActivity;
import com.torrara.cc.ui.PicPreviewActivity;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.SeminarActivity;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.torrara.cc.widget.SingleLayoutListView;
import com.torrara.cc.widget.bander.ViewFlow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewItemFragment extends BaseFragment{
	private static  final  String TAG = HeadlinesFragment.class.getName();//类名
	private  View  view;//视图对象	
	private  TableObj  tableObjs;//传值对象
	private  ImageAdapter banderAdapter;//轮播适配器
	private  View  banderView;//头部轮播视图
	private  FrameLayout topFrameLayout;//头部轮播框架view
	private  HeadlinesListAdapter mylistAdapter;//listView适配器
	private  SingleLayoutListView mListView;//分页自动加载listView 
	/**
	 * Backing list shared with mylistAdapter; it is cleared and refilled in place, never replaced,
	 * so the adapter keeps seeing the same instance.
	 */
	private  List<HeadlinesListInfo> entitiesList = new ArrayList<HeadlinesListInfo>();//列表数据
	private  String  lastTime= "";//最后刷新时间
	private  List<HeadlinesTopInfo> headlinesTopList = new ArrayList<HeadlinesTopInfo>();//轮播栏
	private  String  title;//标题
	/**
	 * Page last requested; load-more raises it before the request and every failed load-more
	 * lowers it again, so it stays at the last page that loaded.
	 */
	private  int pageIndex = 1;
	/**
	 * True until the first refresh has been sent; it picks INIT over REFSH for that request and
	 * gates the one-time list setup in getViewData.
	 */
	private   boolean  isFrist = true;
	private   Topdb topdb;//置顶的数据
	private  Headlinesdb headlinesdb;//标题的数据
	private long nowTime = 0;
	private  String  cityNo = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_headlines, null);	
		Bundle  bundle = getArguments();
		tableObjs = (TableObj) bundle.getSerializable("arg");
		title = bundle.getString("title");
		
		// Only the column whose title matches this left-menu string passes a city number to the
		// adapters; every other column gets null.
		if(title.equals(context.getString(R.string.main_left_menu_qxrk))){
			cityNo=tableObjs.getCityNo();
		}else{
			cityNo=null;
		}

			
		headlinesdb = new Headlinesdb(MyApplication.context);
		topdb = new Topdb(MyApplication.context);
		nowTime =System.currentTimeMillis();
		initView(view);
		return view;
	} 

	@Override
	public void initView(View view) {
		super.initView(view);
		isFrist = true;
	}

	@Override
	public void getViewData() {
		super.getViewData();
		// initView sets isFrist, and onRefresh clears it after the first request, so later calls
		// skip rebuilding the header, adapter and listeners.
		if(isFrist){
			pageIndex = 1;   
			entitiesList.clear();
			mListView = (SingleLayoutListView)view.findViewById(R.id.mListView);
			mylistAdapter = new HeadlinesListAdapter(MyApplication.context, entitiesList,cityNo);
			banderView = LayoutInflater.from(getActivity()).inflate(R.layout.bander, null);
			topFrameLayout = (FrameLayout)banderView.findViewById(R.id.PictureGuidLayout);
			topFrameLayout.setVisibility(View.GONE);
			banderView.setVisibility(View.GONE);
			viewFlow = (ViewFlow)banderView.findViewById(R.id.viewflow);				
			 setViewFlowHeight();
			// The carousel header is added before setAdapter and starts hidden, so it takes no
			// space until carousel data arrives.
			mListView.addHeaderView(banderView);
			mListView.setAdapter(mylistAdapter);
			mListView.setOnRefreshListener(onRefreshListener);
			mListView.setOnLoadListener(onLoadMoreListener);
			mListView.setOnItemClickListener(onItemClickListener);						
			// Load-more stays off until a first page comes back full; the success handler turns it
			// on.
			mListView.setCanLoadMore(false);
			mListView.setCanRefresh(true);
			mListView.setAutoLoadMore(true);
			mListView.setDoRefreshOnUIChanged(true);
			
			String fun = String.valueOf(tableObjs.getFun());
			String style =  String.valueOf(tableObjs.getStyle());
			String columnid = String.valueOf(tableObjs.getId());
			headlinesdb.getLinesEntity(fun, style, columnid);
			
			mListView.pull2RefreshManually();		
						
		}	
	}
	
	/**
	 * 设置轮播的数据
	 */
	private  void setTopFillData(List<HeadlinesTopInfo> headlinesTopInfosList){
		// A null or empty carousel list hides both the header and its frame instead of showing an
		// empty carousel.
		headlinesTopList = headlinesTopInfosList;
		if(headlinesTopList!=null&&!headlinesTopList.isEmpty()){
			banderView.setVisibility(View.VISIBLE);
			topFrameLayout.setVisibility(View.VISIBLE);
			
			viewFlow =(ViewFlow)banderView.findViewById(R.id.viewflow);
			banderAdapter = new ImageAdapter(MyApplication.context, headlinesTopList,tableObjs.getFun(),tableObjs.getStyle(),title,cityNo);
			viewFlow.setAdapter(banderAdapter);
			viewFlow.setmSideBuffer(headlinesTopList.size()); // 实际图片张数，
			viewFlow.setTimeSpan(4500);
			// Starts far into the position range at a multiple of the image count: with 3 images
			// the selection is 3000.
			viewFlow.setSelection(headlinesTopList.size()*1000); // 设置初始位置
			if (headlinesTopList.size()>0)
				viewFlow.startAutoFlowTimer(); // 启动自动播放
			else 
				viewFlow.stopAutoFlowTimer(); // 停止自动播放
		}else{
			banderView.setVisibility(View.GONE);
			topFrameLayout.setVisibility(View.GONE);
		}
	}
	
	
	private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {			
			pageIndex = 1;
			// Every refresh requests page 1; only the first one is sent as INIT, and later ones
			// are sent as REFSH.
			getHttppData(isFrist?FusionCode.INIT:FusionCode.REFSH);		
			isFrist = false;		
		}
	};
	
	private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Raised before the request so getParams sends the next page; with pageIndex 2 the
			// request asks for page 3.
			pageIndex++;
			getHttppData(FusionCode.MORE);			
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// 列表前有下拉刷新头和轮播头两个头部
				HeadlinesListInfo headinfo = entitiesList.get(position -2);
				String  edition =  headinfo.getEdition();
				// Topic items open the seminar screen with the column title, three-thumbnail and
				// full-width editions open the picture preview, and all others open the article
				// detail.
				if(headinfo.getIsTopic() ==1){					
					Bundle b = new Bundle();
					b.putString("id", headinfo.getId());
					b.putString("filelistitem",headinfo.getOriginalpic());
					b.putString("title", title);									
					b.putString("fileContent",headinfo.getFileContent());
					openActivity(SeminarActivity.class, b); 
				}else if(Constant.SANXIAOTU.equals(edition)||Constant.TONGLAN.equals(edition)){
					Bundle b = new Bundle();
					b.putString("filelistitem",headinfo.getOriginalpic());
					b.putString("title", headinfo.getTitle());		
					b.putString("fileContent",headinfo.getFileContent());
					openActivity(PicPreviewActivity.class, b); 
				}else{
					Bundle b = new Bundle();
					b.putString("id", ""+headinfo.getId());
				    b.putString("fun", tableObjs.getFun());				   
					b.putString("style", tableObjs.getStyle());
					b.putString("columnid", headinfo.getColumnid());
					// Four column ids get a fixed title on the detail screen; any other column
					// uses this fragment's title.
					if(headinfo.getColumnid().equals("3748")){
						b.putString("title", "崇川新闻");
					}else if(headinfo.getColumnid().equals("3722")){
						b.putString("title", "江苏在线");
					}else if(headinfo.getColumnid().equals("3724")){
						b.putString("title", "国际观察");
					}else if(headinfo.getColumnid().equals("3721")){
						b.putString("title", "新华视点");
					}else{
						b.putString("title", title);	
					}
					
					openActivity(NewDetailActivity.class, b); 
				}
								
		}
	};
	
	
	/**
	 * Sends one POST for the given mode (INIT, REFSH or MORE) with the parameters put in the URL.
	 * The callback updates the list, paging flags and caches, and in every branch it ends both
	 * spinners.
	 */
	public  void getHttppData(final String  isrefsh){
		JSONObject  params =  getParams(isrefsh);		
		HttpUtils http = MyApplication.getInstance().getHttpUtils();
		http.send(null, HttpRequest.HttpMethod.POST,Constant.GETARTICLE_URL+Utility.jsonToStr(params), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Object  obj = JsonController.getInstance().getHeadlinesInfo(getActivity(),responseInfo.result);
				// A String result means parsing failed. The spinners are stopped, the list is
				// left unchanged and a load-more's page is stepped back.
				if(obj instanceof String){
					if (isrefsh.equals(FusionCode.MORE)) {
						pageIndex--;
					}
					mListView.onRefreshComplete();
					mListView.onLoadMoreComplete();
					
				}else{					
					HeadlinesEntity headlinesEntity = (HeadlinesEntity)obj;
					List<HeadlinesListInfo>  headlinesListInfosList  = headlinesEntity.getObj().getList();
					List<HeadlinesTopInfo> headlinesTopInfosList  = headlinesEntity.getObj().getTop();
					
					// Refresh results replace the whole list and rewrite the cached copy; the
					// carousel is only updated when the response carries one.
					if (FusionCode.INIT.equals(isrefsh) || FusionCode.REFSH.equals(isrefsh)) {						
						if(headlinesListInfosList!=null){							
							entitiesList.clear();
							entitiesList.addAll(headlinesListInfosList);		
							mylistAdapter.notifyDataSetChanged();
							
							saveListdb(headlinesEntity);
							
							// A page with fewer than PAGE_SIZE items is treated as the last page.
							if(headlinesListInfosList.size() < FusionCode.PAGE_SIZE){
								mListView.setCanLoadMore(false);
							}else{
								mListView.setCanLoadMore(true);
							}
						}else{
							mListView.setCanLoadMore(false);
						}
						
						if(headlinesTopInfosList!=null){							
							saveTopdb(headlinesEntity); 
							setTopFillData(headlinesTopInfosList);//设置头部轮播
							
						}
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
					} else if (isrefsh.equals(FusionCode.MORE)) {
						if (headlinesListInfosList != null) {	
							int pageSize = headlinesListInfosList.size();
							//在添加数据的时候比较数组里面的唯一值是否存在有的话就清除                                    
							for (int i = entitiesList.size() - 1; i >= 0; i--) {								
								String id = entitiesList.get(i).getId();//数组的唯一值
	                               for (int j = headlinesListInfosList.size() - 1; j >= 0; j--) {
	                            	   String  id2 =   headlinesListInfosList.get(j).getId();//要添加的值
	                                   if (id.equals(id2)) { //如果存在就清除
	                                	   headlinesListInfosList.remove(j);
	                                   }
	                               }
	                        }
							entitiesList.addAll(headlinesListInfosList);
							mylistAdapter.notifyDataSetChanged();
							// Counts the page as it came, before de-duplication: a full page of 10
							// with 2 repeats still allows further paging.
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
				// Load-more is re-enabled after a network failure so the user can retry; pageIndex
				// returns to the last page that loaded.
				mListView.setCanLoadMore(true);
				pageIndex--;
			}
			// The toast is skipped if the fragment has already left its activity.
			if(getActivity()!=null){
				showShortToast(context.getString(R.string.network_warn));
			}								
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();
		}
	});
	}
	
	/**
	 * 获取参数
	 * @param isrefsh
	 * @return
	 */
	private  JSONObject  getParams(String  isrefsh){
		JSONObject params = new JSONObject();
		try {
			
			params.put("cityNo", FusionCode.CITYNO);
			// Without a TableObj the request falls back to empty fun and style and column id 0.
			if(tableObjs!=null){
			  params.put("fun", String.valueOf(tableObjs.getFun()));
			  params.put("style", String.valueOf(tableObjs.getStyle()));
			  params.put("columnId", String.valueOf(tableObjs.getId()));
			}else{
			   params.put("fun","");
			   params.put("style", "");
			   params.put("columnId", "0");
			}
			
			params.put("psize", FusionCode.PAGE_SIZE+"");
			// Only load-more sends pageIndex; INIT and REFSH always ask for page 1.
			if(isrefsh.equals(FusionCode.MORE)){
				params.put("curpage", pageIndex+"");
			}else{
				params.put("curpage", "1");
			}
			
			// This flag follows whether the list is empty, not the mode passed in: a REFSH over a
			// filled list is sent as MORE.
			if(entitiesList.isEmpty()){
			   params.put("isrefsh", FusionCode.INIT);
			}else{
			   params.put("isrefsh", FusionCode.MORE);
			}
			params.put("ip", Utility.getIp(getActivity()));
			params.put("ctime",lastTime);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  params;
	}
	
	/**
	 * 保存标题的数据
	 * @param headlinesEntity
	 */
	private  void  saveListdb(HeadlinesEntity headlinesEntity){
		// The cache key is built from fun, style and column id: fun 1, style 2, id 5 give the
		// preference key t_125.
		String fun = String.valueOf(tableObjs.getFun());
		String style =  String.valueOf(tableObjs.getStyle());
		String columnid = String.valueOf(tableObjs.getId());
		PreferenceUtil.saveValue(MyApplication.context,Constant.NODE,"t_"+fun+style+columnid,System.currentTimeMillis());			
		// The old rows for this column are deleted before the insert, so the store holds only the
		// latest first page.
		headlinesdb.deleteAllHeadline(fun, style, columnid);
		//把缓存数据存储到数据库里
		headlinesdb.insertHeadline(headlinesEntity,fun, style, columnid);
	}
	
	/**
	 * 保存轮播的数据
	 * @param headlinesEntity
	 */
	private   void   saveTopdb(HeadlinesEntity headlinesEntity){
		String fun = String.valueOf(tableObjs.getFun());
		String style =  String.valueOf(tableObjs.getStyle());
		String columnid = String.valueOf(tableObjs.getId());
		
		// Writes the same timestamp key as saveListdb, so a refresh that saves both keeps the
		// later time.
		PreferenceUtil.saveValue(MyApplication.context,Constant.NODE,"t_"+fun+style+columnid,System.currentTimeMillis()); 
		topdb.deleteTop(fun, style, columnid);
		topdb.insertTop(headlinesEntity,fun,style,columnid);
		
	}
}
