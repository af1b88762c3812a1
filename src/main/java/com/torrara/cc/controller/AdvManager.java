/*
 * Fetches advertisements for the current city from the server and fills a caller-supplied view
 * with the first ad returned. getAdvRequest posts a JSON query holding the city, the ad type and
 * an OS code, appended to the ad URL. The two show methods call it with type 2 or type 1. On
 * success they parse the reply through JsonController, load the first item's image through the
 * shared bitmap loader, and wire the views. The view passed in must contain img_adv, and the
 * banner variant also needs relative_adv and img_close.
 */
package com.torrara.cc.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrara.cc.MyApplication;
import com.torrara.cc.entity.jsonentity.AdvEntity;
import com.torrara.cc.entity.jsonentity.AdvItem;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class AdvManager {
	
	private static AdvManager instance;
	
	private AdvManager() {
		
	}
	
	/**
	 * Returns one shared instance, created lazily on first use; it holds no fields, so callers
	 * share only its methods.
	 */
	public static AdvManager getInstance() {
		if(instance == null) {
			instance = new AdvManager();
		}
		
		return instance;
	}
	
	/**
	 * The JSON body is turned into a string by Utility.jsonToStr and appended to ADV_URL, then
	 * sent as a POST with no separate params, and callBack receives the raw string reply. os is
	 * always "02"; type selects the ad slot, 2 for the closable banner and 1 for the plain image.
	 */
	public void getAdvRequest(int type, RequestCallBack<String> callBack) {
		JSONObject body = new JSONObject();
		
		// A failed put is only logged, and the request is still sent with whatever fields were
		// added.
		try {
			body.put("cityNo", FusionCode.CITYNO);
			body.put("type", type);
			body.put("os", "02");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		MyApplication.getInstance().getHttpUtils().send(null, HttpRequest.HttpMethod.POST, Constant.ADV_URL + Utility.jsonToStr(body), callBack);
	}
	
	/*
	 * 显示横幅广告（可关闭）
	 */
	public void showBarTypeAdv(final Activity context, final View view) {
		getAdvRequest(2, new RequestCallBack<String>() {

			// Network failures are ignored, so the view keeps its current state.
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// getAdvInfo returns an Object; anything other than an AdvEntity is ignored and
				// the view is left untouched.
				Object object = JsonController.getInstance().getAdvInfo(context, responseInfo.result);
				if(object instanceof AdvEntity) {
					final AdvEntity entity = (AdvEntity) object;
					AdvItem item = null;
					// Only the first list item is shown; an empty list leaves item null, and
					// nothing is changed.
					if(entity.getObj().getList().size() > 0) {
						item = entity.getObj().getList().get(0);
					}
					
					if(item != null) {
						final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_adv);
						final ImageView imageView = (ImageView) view.findViewById(R.id.img_adv);
						ImageView closeImageView = (ImageView) view.findViewById(R.id.img_close);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
						// Height scales with screen width against a 720-pixel-wide design, so a
						// 1080-pixel screen gives 100 * 1080 / 720 = 150 px.
						layoutParams.height = (int) (100 * MyApplication.screenWidth / 720.0F);
						relativeLayout.setLayoutParams(layoutParams);
						
						MyApplication.getInstance().getBitmapUtils().display(imageView, Constant.BIG_URL + item.getImage(), new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadCompleted(View container, String uri,
									Bitmap bitmap, BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								imageView.setImageBitmap(bitmap);
								// The banner is made visible only once its image has loaded, so a
								// failed load never reveals an empty bar.
								relativeLayout.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadFailed(View container, String uri,
									Drawable drawable) {
							}
						});
						
						// Copied into a final local so the click listener below can capture it.
						final AdvItem advItem = item;
						imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Utility.startBrowser(context, advItem.getLinkaddr());
							}
						});
						
						closeImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// GONE rather than INVISIBLE, so the closed banner stops taking
								// layout space.
								relativeLayout.setVisibility(View.GONE);
							}
						});
					}
				}
			}
		});
	}
	
	/*
	 * 显示广告图片
	 */
	public void showBarTypeAdv1(final Activity context, final View view) {
		// Same flow as showBarTypeAdv but with type 1, and only the image is filled: no resize,
		// visibility change, click or close handling.
		getAdvRequest(1, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Object object = JsonController.getInstance().getAdvInfo(context, responseInfo.result);
				if(object instanceof AdvEntity) {
					AdvEntity entity = (AdvEntity) object;
					AdvItem item = null;
					if(entity.getObj().getList().size() > 0) {
						item = entity.getObj().getList().get(0);
					}
					
					if(item != null) {
						final ImageView imageView = (ImageView) view.findViewById(R.id.img_adv);
						MyApplication.getInstance().getBitmapUtils().display(imageView, Constant.BIG_URL + item.getImage(), new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadCompleted(View container, String uri,
									Bitmap bitmap, BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								imageView.setImageBitmap(bitmap);
							}

							@Override
							public void onLoadFailed(View container, String uri,
									Drawable drawable) {
							}
						});
					}
				}
			}
			
		});
	}

}
