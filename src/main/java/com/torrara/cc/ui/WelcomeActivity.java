/*
 * Shows a splash screen for about five seconds and then routes to the guide, the advertisement
 * screen or the main screen. onCreate starts the timer, registers a custom push notification
 * layout and fires two POST requests. The first asks for a splash picture sized to the screen and
 * caches its URL in preferences. The second fetches advertisements and keeps the last image URL in
 * imageString. Routing runs on a background thread and reads imageString, so the ad screen opens
 * only if that request has finished by then. The upload button saves the shown splash bitmap to
 * the media store.
 */
package com.torrara.cc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.torrara.cc.MyApplication;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.entity.jsonentity.AdvEntity;
import com.torrara.cc.ui.base.BaseActivity;
import com.torrara.cc.util.LogUtil;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.upbest.cnml.CNMLManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView bottomTv;
	private RelativeLayout rl;
	private BitmapUtils bitmapUtils;
	private ImageButton upload;
	private String imageString;
	/**
	 * Elapsed milliseconds counted by the timer; only the timer's thread updates it.
	 */
	private long waitTime = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		startTimer();
		FusionCode.mainStartedFlag = true;
		bottomTv = (ImageView) findViewById(R.id.one_bottom_tv);
		rl = (RelativeLayout) findViewById(R.id.one_rl);
		upload = (ImageButton) findViewById(R.id.upload_ib);
		upload.setOnClickListener(this);
		// The builder binds notifications to a custom layout with its icon, title and text views
		// and is registered with JPush under builder id 1.
		CustomPushNotificationBuilder builde = new CustomPushNotificationBuilder(this, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
		builde.developerArg0 = "developerArg2";
		JPushInterface.setPushNotificationBuilder(1, builde);
		FusionCode.IS_SHOW = true;
		sendGetResolution();
		getAdvRequest();
		FusionCode.mainStartedFlag = true;
		CNMLManager.getInstance().initCNML(this, FusionCode.CITYNO, Constant.USERNAME);
	}

	private void startTimer() {
		// The task first runs after 1000 ms and then every 1000 ms, so waitTime reaches 5000 on
		// the fifth tick, about five seconds in. It then routes once and cancels the timer so
		// enterNextActivity is not called again.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
            @Override
            public void run() {
            	waitTime += 1000;
            	if(waitTime >= 5000){
	            	enterNextActivity();
	            	timer.cancel();
            	}
            }
        }, 1000,1000);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed so the splash cannot be left before routing happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取分辨率
	 */
	private void sendGetResolution() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cityNo", FusionCode.CITYNO);
			jsonObject.put("os", "02");
			// The resolution is sent as width_height, for example "1080_1920" for a 1080 by 1920
			// screen.
			jsonObject.put("imgResolution", MyApplication.screenWidth + "_"
					+ MyApplication.screenHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bitmapUtils = new BitmapUtils(this);
		// The parameters go into the URL as a string built by jsonToStr, not into a request body.
		final String url = Constant.GETRESOLUTION_URL
				+ Utility.jsonToStr(jsonObject);
		final String node = "open_image_url";
		// The cached value is either a URL from an earlier successful load, "1" after a failed
		// load or a missing URL, or "" if nothing was stored yet.
		final String image = PreferenceUtil.getValue(WelcomeActivity.this,
				Constant.NODE, node, "");
		// A value longer than one char is taken as a URL and shown at once while a fresh one is
		// requested. "1" puts the bundled welcome picture in the background. Any other value only
		// sets it as the default loading and failure image.
		if (image.length() > 1) {
			bitmapUtils.display(rl, image, null, null);
			bottomTv.setVisibility(View.GONE);
			upload.setVisibility(View.VISIBLE);
		} else if (image.equals("1")) {
			bitmapUtils.configDefaultLoadingImage(this.getResources()
					.getDrawable(R.drawable.welcome));
			bitmapUtils.configDefaultLoadFailedImage(this.getResources()
					.getDrawable(R.drawable.welcome));
			bottomTv.setVisibility(View.VISIBLE);
			rl.setBackgroundResource(R.drawable.welcome);
		} else {
			bitmapUtils.configDefaultLoadingImage(this.getResources()
					.getDrawable(R.drawable.welcome));
			bitmapUtils.configDefaultLoadFailedImage(this.getResources()
					.getDrawable(R.drawable.welcome));
			bottomTv.setVisibility(View.VISIBLE);
		}
		final HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(null, HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						LogUtil.e("XY", "" + str);
						final String imagUrl = JsonController.getInstance()
								.getOpenImagUrl(str);
						// A null URL stores "1", so the next launch goes straight to the welcome
						// picture; the current screen keeps what was set above.
						if (imagUrl != null) {
							bitmapUtils.display(rl, imagUrl,
									new BitmapLoadCallBack<View>() {
										@Override
										public void onLoadCompleted(
												View container, String uri,
												Bitmap bitmap,
												BitmapDisplayConfig config,
												BitmapLoadFrom from) {
											// The bitmap becomes the background as a
											// BitmapDrawable, which is the only kind onClick will
											// save, and its URL is cached for the next launch.
											rl.setBackgroundDrawable(new BitmapDrawable(bitmap));
									        bottomTv.setVisibility(View.GONE);
									        upload.setVisibility(View.VISIBLE);
									        PreferenceUtil.saveValue(WelcomeActivity.this, Constant.NODE, node, imagUrl);
										}

										@Override
										public void onLoadFailed(View container,
												String uri, Drawable drawable) {
											// A failed load caches "1" and falls back to the
											// welcome picture, and hides the upload button.
											PreferenceUtil.saveValue(WelcomeActivity.this, Constant.NODE, node, "1");
											bottomTv.setVisibility(View.VISIBLE);
											rl.setBackgroundResource(R.drawable.welcome);
											upload.setVisibility(View.INVISIBLE);
										}
									});
						} else {
							PreferenceUtil.saveValue(WelcomeActivity.this, Constant.NODE, node, "1");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure leaves the cached value as it was.
						bottomTv.setVisibility(View.VISIBLE);
						rl.setBackgroundResource(R.drawable.welcome);
						upload.setVisibility(View.VISIBLE);
					}
				});
	}

	private void getAdvRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cityNo", FusionCode.CITYNO);
			jsonObject.put("type", 1);
			jsonObject.put("os", "02");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.ADV_URL
				+ Utility.jsonToStr(jsonObject),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Object obj = JsonController.getInstance().getAdvInfo(
								WelcomeActivity.this, responseInfo.result);
						if (obj instanceof AdvEntity) {
							AdvEntity adventity = (AdvEntity) obj;
							// Each pass overwrites imageString, so it ends as the last item's
							// image. An empty list, a result that is not an AdvEntity, or
							// onFailure leaves it unchanged.
							for (int i = 0; i < adventity.getObj().getList()
									.size(); i++) {
								imageString = adventity.getObj().getList()
										.get(i).getImage();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	private void enterNextActivity() {
		// Called from the timer's thread; openActivity and finish run on this new thread.
		new Thread() {
			@Override
			public void run() {
				final String nowVersionName = Utility
						.getVersionName(WelcomeActivity.this);
				final String oldVersionName = PreferenceUtil.getValue(
						WelcomeActivity.this, Constant.NODE, "VersionName", "");
				// A missing or different stored version name sends the user to the guide; this
				// activity does not store the version itself.
				if (TextUtils.isEmpty(oldVersionName)
						|| !oldVersionName.equals(nowVersionName)) {
					// installHandler was created on the main thread, so handleMessage runs there.
					installHandler.sendEmptyMessage(0);
					openActivity(GuideActivity.class);
					finish();
				} else {
					// imageString is only set if the ad request completed before the timer fired.
					if (!TextUtils.isEmpty(imageString)) {
						openActivity(AdvActivity.class);
						finish();
					} else {
						openActivity(MainActivity.class);
						finish();
					}

				}
			}
		}.start();
	}

	private Handler installHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reports a user action through CNMLManager, using the operate type at index 13
			// together with the city number and user name.
			CNMLManager.getInstance().doUserBehaviorRequest(
					CNMLManager.getInstance().getOperateType(
							WelcomeActivity.this)[13], FusionCode.CITYNO,
					Constant.USERNAME, null);
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause so the push library sees the activity's lifecycle.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_ib:
			// Only a loaded picture (a BitmapDrawable) is saved; a tap while it still loads does nothing.
			Drawable drawb = rl.getBackground();
			if (!(drawb instanceof BitmapDrawable)) {
				break;
			}
			BitmapDrawable bd = (BitmapDrawable) drawb;
			final Bitmap bitmap = bd.getBitmap();
			rl.setDrawingCacheEnabled(true);
			// Created on the main thread so the success toast is shown on the UI thread once the
			// worker finishes.
			final Handler closeHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Toast.makeText(WelcomeActivity.this,
							R.string.toast_save_success, Toast.LENGTH_LONG)
							.show();
				}
			};
			// insertImage writes to storage, so it runs on a worker thread off the main thread.
			new Thread(new Runnable() {				
				@Override
				public void run() {
					String saved = MediaStore.Images.Media.insertImage(
							WelcomeActivity.this.getContentResolver(), bitmap,
							"", "");
					// A failed insert shows no success toast.
					if (saved == null) {
						return;
					}
					// Asks the media scanner to scan the saved image so it shows up.
					WelcomeActivity.this.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(saved)));
					closeHandler.sendEmptyMessage(0);
				}
			}).start();
			break;
		}
	}
}
