/*
 * Plays the video at the "url" extra in a VideoView with a MediaController, starting as soon as
 * the view is set up. The bar shows the "activityTitle" extra and the text below it shows "name".
 */
package com.torrara.cc.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.torrara.cc.R;
import com.torrara.cc.ui.base.BaseActivity;

/**
 * 视频播放: 标题栏和带播放控制的VideoView
 */
public class PlayActivityNew extends BaseActivity implements View.OnClickListener {

	private VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_new);
		initView();
	}

	public void initView() {
		super.initView();
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.detail_bar_title)).setText(bundle.getString("activityTitle"));
		((TextView) findViewById(R.id.txt_play_name)).setText(bundle.getString("name"));
		findViewById(R.id.detail_bar_back).setOnClickListener(this);
		videoView = (VideoView) findViewById(R.id.video_play);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(bundle.getString("url")));
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.detail_bar_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before super.onDestroy, whether the screen was closed by the bar's
		// back icon or by system back.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
