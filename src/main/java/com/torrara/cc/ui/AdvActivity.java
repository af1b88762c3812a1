/*
 * Splash ad screen that shows the type-1 ad on the root view. It then moves to MainActivity after
 * SHOW_TIME milliseconds or on the first tap, whichever comes first.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.torrara.cc.controller.AdvManager;
import com.torrara.cc.ui.base.BaseActivity;

/**
 * 开屏广告：显示类型1的广告图片，几秒后（或点击时）进入首页
 */
public class AdvActivity extends BaseActivity {

	private static final long SHOW_TIME = 3000;

	private Handler handler = new Handler();

	/**
	 * Both the delayed post and the tap run this. It removes its own pending post so a tap does
	 * not lead to a second MainActivity when the delay fires later.
	 */
	private Runnable enterMain = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(this);
			openActivity(MainActivity.class);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adv);
		View root = findViewById(R.id.adv_root);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFinishing()) {
					enterMain.run();
				}
			}
		});
		AdvManager.getInstance().showBarTypeAdv1(this, root);
		handler.postDelayed(enterMain, SHOW_TIME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(enterMain);
	}
}
