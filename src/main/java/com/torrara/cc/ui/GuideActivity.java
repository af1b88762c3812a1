/*
 * Shows the guide images in a ViewPager with page dots and turns pages automatically through
 * AutoShowPager, which sends the target page index to pageHandler. Swipes and automatic turns both
 * reach onPageSelected. That moves the dot, tells AutoShowPager the current position, and shows
 * the start button only on the last page. The button stores the current version name under
 * Constant.NODE, then opens MainActivity.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrara.cc.controller.AutoShowPager;
import com.torrara.cc.controller.InitBandertView;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;

import java.util.Timer;

/**
 * 引导页：安装或升级后首次启动时显示，最后一页的按钮记录版本号并进入首页
 */
public class GuideActivity extends BaseActivity {

	/**
	 * Sets the page order and count. getCount, the dot row and the last-page check all follow this
	 * array's length.
	 */
	private static final int[] PAGES = { R.drawable.h4_guide_1,
			R.drawable.h4_guide_2, R.drawable.h4_guide_3 };

	private ViewPager pager;
	private Button startBtn;
	private ImageView[] dots;
	private InitBandertView bandertView = new InitBandertView();
	private AutoShowPager autoShowPager;
	/**
	 * This timer drives AutoShowPager and belongs to this activity. onDestroy cancels it so no
	 * page turns are scheduled after the screen closes.
	 */
	private Timer timer = new Timer();

	/** 自动翻页：what为要显示的页 */
	private Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pager.setCurrentItem(msg.what);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		pager = (ViewPager) findViewById(R.id.guide_pager);
		startBtn = (Button) findViewById(R.id.guide_start_btn);
		dots = bandertView.initDotView(this,
				(LinearLayout) findViewById(R.id.guide_dots), PAGES.length, 0);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a new image stretched to the pager with FIT_XY. destroyItem removes
				// it again, so only the pages the pager keeps stay attached.
				ImageView page = new ImageView(GuideActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				bandertView.updatedot(dots, position);
				autoShowPager.setCurdotpos(position);
				startBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE
						: View.GONE);
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtil.saveValue(GuideActivity.this, Constant.NODE,
						"VersionName", Utility.getVersionName(GuideActivity.this));
				openActivity(MainActivity.class);
				finish();
			}
		});
		// onPageSelected uses autoShowPager, so it must be assigned before any page change can
		// happen.
		autoShowPager = new AutoShowPager(pageHandler, timer, true, 0,
				PAGES.length, 3000);
		autoShowPager.autoShow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		// Clearing queued messages stops a page switch that was already handed to the handler from
		// running after the timer is cancelled.
		pageHandler.removeCallbacksAndMessages(null);
	}
}
