/*
 * Shows a picture article whose id arrives in the launching intent, with one page per image and a
 * caption per page. initData reads the extras, getHttppData posts the city number and article id,
 * and a successful reply is passed to initPager and initContent. Tapping the pager sends a message
 * to topBottomHandler, which slides the top and caption bars out or back in through hide, show and
 * setAnimEnd. Back, from the button or the key, goes through onBackClick, which reopens
 * WelcomeActivity first when the screen was reached from a push and the main screen has not been
 * started.
 */
package com.torrara.cc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.R;
import com.torrara.cc.adapter.BasePagerAdapter;
import com.torrara.cc.adapter.GalleryViewPager;
import com.torrara.cc.adapter.UrlPagerAdapter;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.FigureDetailEntity;
import com.torrara.cc.entity.jsonentity.FigureDetailObj;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.ui.touchview.BitmapManager;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.torrara.cc.widget.MarqueeText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrara.cc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PicPreviewPushActivity extends BaseActivity implements View.OnClickListener{
	private GalleryViewPager mViewPager;
	private TextView pagenumTextView;
	private TextView contentTextView;
	/**
	 * Caption for each page, split from the article text on "###" and indexed by pager position.
	 */
	private String[] contents = null;
	/**显示标题和成功等内容*/
	private TextView titleTv;
	/**顶部消息列表*/
	private RelativeLayout topRelativeLayout;
	/**内容列表*/
	private RelativeLayout contentRelativeLayout;
	/**动画:显示与隐藏*/
	private Animation  upShowAnimation,upHideAnimation,downShowAnimation,downHideAnimation;
	
	/**显示/隐藏标记*/
	private boolean showFlag = true;
	/**
	 * Bound to the same view as titleTv, so text set through either field appears in the same
	 * place.
	 */
	private TextView titleNameTv;
	private ImageView img_back;
	/**
	 * Number of image URLs from the last reply, used as the denominator of the page counter.
	 */
	private int total;
	/**加载框*/
	private View loading;
	private String cityNo = null;
	/**文章id*/
	private String articleId = "";
	/**推送跳转标记**/
	private boolean pushFlag = false;
	private Bundle bundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_preview_push);
		initView();
	}
	
	@SuppressLint("CutPasteId")
	public void initView(){
		super.initView();
		loading = findViewById(R.id.loading);
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		pagenumTextView = (TextView) findViewById(R.id.txt_pic_pagenum);
		contentTextView = (TextView) findViewById(R.id.txt_pic_content);
		titleNameTv = (TextView) findViewById(R.id.pic_title_tv);
		titleTv = (TextView) findViewById(R.id.pic_title_tv);
		img_back = (ImageView) findViewById(R.id.img_back);
		topRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
		contentRelativeLayout = (RelativeLayout) findViewById(R.id.relative_msg);
		downHideAnimation = AnimationUtils.loadAnimation(this,R.anim.bottom_hide);
		upHideAnimation = AnimationUtils.loadAnimation(this,R.anim.top_hide);
		upShowAnimation = AnimationUtils.loadAnimation(this,R.anim.top_show);
		downShowAnimation = AnimationUtils.loadAnimation(this,R.anim.bottom_show);
		initListener();
		initData();
	}
	
	private void initListener() {
		img_back.setOnClickListener(this);
		
	}

	/**
	 * The launching intent must carry extras, because getExtras is used without a null check.
	 */
	private void initData() {
		/*设置bitmap的文件存储路径*/
		BitmapManager.getInstance().initFilePath(Utility.getDiskCacheDir(MyApplication.context));
		/*获取传递过来的参数*/
		bundle  =getIntent().getExtras();
		pushFlag = bundle.getBoolean("pushFlag", false);
		articleId = bundle.getString("id");
		getHttppData(articleId);
	}
	
	/**
	 * The request JSON is turned into text and appended to the URL rather than sent as a body; a
	 * failure while filling it is only printed, and the request is still sent.
	 */
	protected void getHttppData(String articleId) {
		JSONObject  jsonObj= new JSONObject();    
		try {   
		jsonObj.put("cityNo", FusionCode.CITYNO); 
		jsonObj.put("articleId", articleId); 
		} catch (Exception e) {   
		e.printStackTrace();
		} 
		MyApplication.getInstance().getHttpUtils()
		.send(articleId,
			HttpRequest.HttpMethod.POST,
				Constant.FIGUREDETAILS_URL+Utility.jsonToStr(jsonObj), 
				new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// JsonController returns a String holding a message to show, null, or
							// a FigureDetailEntity; each branch below hides the loading view.
							Object object = JsonController.getInstance()
									.getFigureDetailInfo(PicPreviewPushActivity.this, response.result);
							LogUtil.e("FIGURE", "----》" + response.result);
							if (object instanceof String) {
								showShortToast(object.toString());
								loading.setVisibility(View.GONE);
							} else {
								// Any exception while reading the entity, such as a null obj, is
								// caught and reported as a parse error instead of closing the
								// screen.
								try {
									if (object == null) {
										loading.setVisibility(View.GONE);
										return;
									} else {
										FigureDetailEntity figureDetailEntity = (FigureDetailEntity) object;
										FigureDetailObj obj = figureDetailEntity.getObj();
										String originalpic = obj.getOriginalpic();
										String title = obj.getTitle();
										String content = obj.getFileContent();
										
										System.out.println(originalpic+"---originalpic---");
										System.out.println(content+"---fileContent---");
										
										titleTv.setText("图片聚焦");
										
												/* 初始化图片浏览器   */
										initPager(originalpic);
										
										/* 初始化图片的内容*/
										initContent(content,title);
										
										loading.setVisibility(View.GONE);
									}
								} catch (Exception e) {
									loading.setVisibility(View.GONE);
									showShortToast(getString(R.string.toast_analysis_data_error));
								}
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showLongToast(PicPreviewPushActivity.this.getResources().getString(
									R.string.network_warn));
							loading.setVisibility(View.GONE);
						}
					});
	}
	
	/**
	 * 切换顶部和底部栏的显示与隐藏
	 */
	@SuppressLint("HandlerLeak")
	private Handler topBottomHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(showFlag){
				hide();
				showFlag = false;
			}else{
				show();
				showFlag = true;
			}
		}
	};
	/**
	 * 初始化图片浏览器
	 */
	protected void initPager (String pics) {
		String[] imageUrls = null;
		if(pics.indexOf(",")!=-1){
			 imageUrls = pics.split(",");
		}else{
			 imageUrls = new String[]{pics};
		}
		
		List<String> list=new ArrayList<String>();
		for(int i=0;i<imageUrls.length;i++){
			list.add(	Constant.BIG_URL+imageUrls[i]);
		}
		total = imageUrls.length; 
		UrlPagerAdapter adaper = new UrlPagerAdapter(this, list);
		adaper.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				// Positions start at zero, so position 1 of 2 shows "2/2" and caption contents[1];
				// a page with no matching caption keeps the previous text.
				pagenumTextView.setText((currentPosition+1)+"/"+total);
				if(contents != null && currentPosition < contents.length){
					contentTextView.setText(contents[currentPosition]);
				}
			}
		});
		
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		/*设置viewpager缓存页面的数量*/
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(adaper);
		mViewPager.setAnimHandler(topBottomHandler);
	}
	/**
	 * 隐藏动画
	 */
	private void hide(){
		// The animations run first and setAnimEnd then sets visibility when they end, so the bars
		// stay drawn while they slide.
		contentRelativeLayout.startAnimation(downHideAnimation);
		topRelativeLayout.startAnimation(upHideAnimation);
		setAnimEnd(downHideAnimation,contentRelativeLayout,false);
		setAnimEnd(upHideAnimation,topRelativeLayout,false);
	}
	/**
	 * 展示动画
	 */
	private void show(){
		contentRelativeLayout.startAnimation(downShowAnimation);
		topRelativeLayout.startAnimation(upShowAnimation);
		setAnimEnd(downShowAnimation,contentRelativeLayout,true);
		setAnimEnd(upShowAnimation,topRelativeLayout,true);
	}
	
	/**
	 * 设置动画结束的监听器
	 * @param animation 动画
	 * @param view 控件
	 * @param isShowFlag 控件显示
	 */
	private void setAnimEnd(Animation animation, final View view,final boolean isShowFlag) {
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				// The animation is cleared before visibility changes so the view does not jump
				// back to its pre-animation position when it ends.
				view.clearAnimation();
				view.setVisibility(isShowFlag?View.VISIBLE:View.GONE);
				mViewPager.setSingleState(false);
			}
		});
	}
	
	/**
	 * Re-finds the bar and text views, then sets the caption bar to a fifth of the screen height,
	 * for example 1920 pixels tall gives 384.
	 */
	protected void initContent(String content,String title) {
		topRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
		contentRelativeLayout = (RelativeLayout) findViewById(R.id.relative_msg);
		ViewGroup.LayoutParams params = contentRelativeLayout.getLayoutParams();
		params.height = (int) (getResources().getDisplayMetrics().heightPixels / 5.0f);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		contentRelativeLayout.setLayoutParams(params);
		MarqueeText titleView = (MarqueeText) findViewById(R.id.txt_pic_title);
		pagenumTextView = (TextView) findViewById(R.id.txt_pic_pagenum);
		contentTextView = (TextView) findViewById(R.id.txt_pic_content);
		titleNameTv = (TextView) findViewById(R.id.pic_title_tv);
		/*设置标题*/
		titleView.setText(title);
		if(content != null){
			// A text with no "###" gives a single caption; a null text leaves contents null, so
			// page changes never overwrite the caption text.
			contents = content.split("###");
			contentTextView.setText((contents[0]));
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_back:
			onBackClick();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	  // The back key is consumed on the down event so onBackClick decides whether WelcomeActivity
	  // is launched before this screen finishes.
	  if (event.getAction() == KeyEvent.ACTION_DOWN) { 
		  if (keyCode == KeyEvent.KEYCODE_BACK) { 
			  	onBackClick();
		return true; } 
	  } 
		return super.onKeyDown(keyCode, event); 

	}
	
	
	/**
	 * 返回
	 */
	private void onBackClick(){
		// Only when the screen was opened from a push and the main screen has not started is
		// WelcomeActivity opened, so the user is not left outside the app; in every case this
		// screen finishes.
		if(pushFlag&&(!FusionCode.mainStartedFlag)){
			Intent intent = new Intent(PicPreviewPushActivity.this, WelcomeActivity.class); 
			startActivity(intent);
		}
		finish();
	}
}
