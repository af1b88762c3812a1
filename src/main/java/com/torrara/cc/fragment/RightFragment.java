/*
 * Builds the right-hand slide menu's settings panel and routes each tap to an action. onCreateView
 * inflates the layout, and onActivityCreated binds the views, reads the push flag, image-download
 * flag and cache size from storage, and gives every clickable view the one shared clickListener,
 * which switches on the view id. Login state lives in the static Constant.USERNAME and
 * Constant.PASSWORS fields, and changeLoginStatus reads them on each onResume and after logout to
 * swap the login and logout buttons. Cache clearing runs through handler, the update check goes
 * out as an HTTP POST whose callback may open a dialog, and sharing writes an icon file before
 * showing the share list.
 */
package com.torrara.cc.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.torrara.cc.MyApplication;
import com.torrara.cc.ui.AboutActivity;
import com.torrara.cc.ui.CollectListActivity;
import com.torrara.cc.ui.NotifyListActivity;
import com.torrara.cc.ui.ProblemActivity;
import com.torrara.cc.ui.R;
import com.torrara.cc.ui.ReviewListActivity;
import com.torrara.cc.ui.login.LoginActivity;
import com.torrara.cc.util.LogUtil;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.upbest.cnml.CNMLManager;
import com.torrara.cc.util.AlertDialogUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 侧滑菜单右面
 * 
 */
public class RightFragment extends CommonFragment {
	/**
	 * Root returned by onCreateView; onActivityCreated finds every child through it, so it must
	 * already be inflated when that runs.
	 */
	private View view;
	private TextView txt_version;
	private RelativeLayout updateBtn, aboutView, problemLayout, clearFile;
	private TextView titleTv;
	private ImageView collectImageView, messageImageView, followImageView,
			pushImageView, noDownPicView;
	/**
	 * Stored push flag as text: empty or "0" means push is on, and "1" means the toggle stopped
	 * it.
	 */
	private String isPush;
	/**
	 * Mirrors the isNoDown preference, which defaults to false; the click handler re-reads storage
	 * before each toggle instead of trusting this field.
	 */
	private boolean isNoDown;
	private Button btnLogin, btnLoginOut;
	private TextView txtLoginOut, clearCacheTextView;
	private LinearLayout linearAvatar, linearCollect;

	/**
	 * Message 0 deletes every file under the disk cache directory and resets the size label to 0M;
	 * if anything throws, a failure toast is shown and the label keeps its old value.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 清除缓存
				try {
					Utility.delAllFile(Utility
							.getDiskCacheDir(MyApplication.context));
					showToast(MyApplication.context, "清除缓存成功");
					clearCacheTextView.setText("0M");
				} catch (Exception e) {
					showToast(MyApplication.context, "清除缓存失败");
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent passed, the inflated root comes back unattached, and the fragment
		// framework adds it to the container.
		view = inflater.inflate(R.layout.menu_rigth, null);
		// The share SDK is set up here and again in showShare right before each share.
		ShareSDK.initSDK(getActivity(), "YOUR_SHARESDK_APP_KEY");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		txt_version = (TextView) view.findViewById(R.id.aboutTextView);
		titleTv = (TextView) view.findViewById(R.id.title);
		collectImageView = (ImageView) view.findViewById(R.id.collectImageView);
		collectImageView.setOnClickListener(clickListener);
		messageImageView = (ImageView) view.findViewById(R.id.messageImageView);
		messageImageView.setOnClickListener(clickListener);
		followImageView = (ImageView) view.findViewById(R.id.followImageView);
		followImageView.setOnClickListener(clickListener);
		updateBtn = (RelativeLayout) view.findViewById(R.id.set_four_layout);
		aboutView = (RelativeLayout) view.findViewById(R.id.set_five_layout);
		problemLayout = (RelativeLayout) view
				.findViewById(R.id.set_seven_layout);
		problemLayout.setOnClickListener(clickListener);
		updateBtn.setOnClickListener(clickListener);
		aboutView.setOnClickListener(clickListener);
		RelativeLayout shareRl = (RelativeLayout) view
				.findViewById(R.id.set_six_layout);
		shareRl.setOnClickListener(clickListener);

		txtLoginOut = (TextView) view.findViewById(R.id.logintxtView);
		// btnLogin is reassigned further down to the id_btn_login button, so changeLoginStatus
		// changes the visibility of that one; this view keeps only the listener set here.
		btnLogin = (Button) view.findViewById(R.id.loginImageView);
		btnLogin.setOnClickListener(clickListener);
		// 判断当前缓存大小
		clearCacheTextView = (TextView) view
				.findViewById(R.id.clearCacheTextView);
		// Sums the sizes of the files in the disk cache directory and shows the total through
		// convertFileSize; onResume repeats this so the label follows files written while the menu
		// was hidden.
		long size = Utility
				.getTotalSizeOfFilesInDir(new File(Utility
						.getDiskCacheDir(MyApplication.context)));
		clearCacheTextView.setText(Utility.convertFileSize(size));
		clearFile = (RelativeLayout) view.findViewById(R.id.set_three_layout);
		clearFile.setOnClickListener(clickListener);

		pushImageView = (ImageView) view.findViewById(R.id.yes_ImageView);
		pushImageView.setOnClickListener(clickListener);
		// 设置是否接受推送
		isPush = PreferenceUtil
				.getValue(getActivity(), Constant.NODE, "ispush", "");
		// Example: on a fresh install nothing is stored, so getValue returns the "" default and
		// the push toggle starts on the yes icon.
		if (TextUtils.isEmpty(isPush) || isPush.equals("0")) {
			pushImageView.setImageResource(R.drawable.yes);
		} else
			pushImageView.setImageResource(R.drawable.no);
		noDownPicView = (ImageView) view.findViewById(R.id.no_ImageView);
		noDownPicView.setOnClickListener(clickListener);
		// Unlike the push flag this is a boolean that defaults to false, so the toggle shows the
		// no icon until the user turns it on.
		isNoDown = PreferenceUtil.getValue(getActivity(), Constant.NODE,
				"isNoDown", false);
		if (isNoDown) {
			noDownPicView.setImageResource(R.drawable.yes);
		} else
			noDownPicView.setImageResource(R.drawable.no);
		linearAvatar = (LinearLayout) view.findViewById(R.id.id_linear_avatar);
		linearCollect = (LinearLayout) view.findViewById(R.id.collectLayout);

		btnLogin = (Button) view.findViewById(R.id.id_btn_login);
		btnLoginOut = (Button) view.findViewById(R.id.id_btn_login_out);

		btnLogin.setOnClickListener(clickListener);
		btnLoginOut.setOnClickListener(clickListener);
		// Shows the installed versionName with a V in front; NameNotFoundException is only
		// printed, and the label then keeps its text from the layout.
		try {
			txt_version
					.setText("V"
							+ getActivity()
									.getPackageManager()
									.getPackageInfo(
											getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A single listener serves every clickable view in the menu and branches on the view id.
	 * Collect, follow and feedback each require both stored credentials to be non-empty and open
	 * the login screen otherwise.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.collectImageView:
				if (TextUtils.isEmpty(Constant.USERNAME)
						|| TextUtils.isEmpty(Constant.PASSWORS)) {
					openActivity(LoginActivity.class);
				} else {
					openActivity(CollectListActivity.class);
				}
				break;
			case R.id.followImageView:
				if (TextUtils.isEmpty(Constant.USERNAME)
						|| TextUtils.isEmpty(Constant.PASSWORS)) {
					openActivity(LoginActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("flage", "0");
					openActivity(ReviewListActivity.class, bundle);
				}
				break;
			case R.id.messageImageView:
				openActivity(NotifyListActivity.class);
				break;
			// The branch is chosen by the stored value, not the field. If storage holds true, it
			// writes false and shows no; if it holds false, it writes true and shows yes.
			case R.id.no_ImageView:
				isNoDown = PreferenceUtil.getValue(MyApplication.context,
						Constant.NODE, "isNoDown", false);
				if (isNoDown) {
					noDownPicView.setImageResource(R.drawable.no);
					PreferenceUtil.saveValue(RightFragment.this.getActivity(),
							Constant.NODE, "isNoDown", false);
				} else {
					noDownPicView.setImageResource(R.drawable.yes);
					PreferenceUtil.saveValue(RightFragment.this.getActivity(),
							Constant.NODE, "isNoDown", true);
				}
				break;
			// From "" or "0" this stops push, shows no and stores "1"; from "1" it resumes push,
			// shows yes and stores "0". The stored string decides the branch.
			case R.id.yes_ImageView:
				isPush = PreferenceUtil.getValue(MyApplication.context,
						Constant.NODE, "ispush", "");
				if (TextUtils.isEmpty(isPush) || isPush.equals("0")) {
					JPushInterface.stopPush(MyApplication.context);
					pushImageView.setImageResource(R.drawable.no);
					PreferenceUtil
							.saveValue(RightFragment.this.getActivity(),
									Constant.NODE, "ispush", "1");
				} else {
					pushImageView.setImageResource(R.drawable.yes);
					JPushInterface.resumePush(MyApplication.context);
					PreferenceUtil
							.saveValue(RightFragment.this.getActivity(),
									Constant.NODE, "ispush", "0");
				}
				break;
			case R.id.set_three_layout:
				// Clearing is posted as handler message 0 instead of being called directly; the
				// handler runs it on the thread that created the handler.
				handler.sendEmptyMessage(0);
				break;
			case R.id.set_four_layout:
				getUpdateData();
				break;
			case R.id.set_five_layout:
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.set_six_layout:
				showShare();
				break;
			case R.id.set_seven_layout:
				if (TextUtils.isEmpty(Constant.USERNAME)
						|| TextUtils.isEmpty(Constant.PASSWORS)) {
					openActivity(LoginActivity.class);
				} else {
					Intent feedIntent = new Intent(getActivity(),
							ProblemActivity.class);
					startActivity(feedIntent);
				}
				break;
			case R.id.id_btn_login:
				openActivity(LoginActivity.class);
				break;

			case R.id.id_btn_login_out:
				// Only the positive button logs out; the negative button and the dismiss listener
				// are empty, so cancelling leaves the credentials as they were.
				showAlertDialog("提示", "你确定要注销吗？", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 退出登录
						String userName = Constant.USERNAME;
						// Every login check in this class reads these static fields, so after they
						// are cleared the collect, follow and feedback taps lead to the login
						// screen.
						Constant.USERNAME = "";
						Constant.PASSWORS = "";
						if (TextUtils.isEmpty(Constant.USERNAME)
								|| TextUtils.isEmpty(Constant.PASSWORS)) {
							txtLoginOut.setText(R.string.txt_please_login);
						}
						// Switches to the logged-out layout. The behaviour report below names the
						// user who logged out.
						changeLoginStatus();

						// 上报注销行为
						CNMLManager.getInstance().doUserBehaviorRequest(
								CNMLManager.getInstance().getOperateType(
										getActivity())[15], FusionCode.CITYNO, userName,
								null);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						
					}
				});
			default:
				break;
			}
		}
	};

	/**
	 * Set by initImagePath on each share and passed to the share dialog as the picture to send.
	 */
	private String imgPath = null;

	// 分享
	private void initImagePath() {
		// Writes the bundled icon once as a quality-100 JPEG into the disk cache directory and
		// reuses it while it exists. Clearing the cache can delete it; the exists check then
		// rewrites it on the next share. Errors are printed and a half-written file is removed, so
		// a later share writes it again.
		try {
			imgPath = Utility.getDiskCacheDir(MyApplication.context)
					+ "/icon.jpg";
			File file = new File(imgPath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_tongzhou);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					if (!pic.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
						file.delete();
					}
					fos.flush();
				} finally {
					// Closing in finally releases the stream even when compress or flush throws.
					fos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			new File(imgPath).delete();
		}
	}

	/**
	 * 分享
	 */

	private void showShare() {
		// Prepares the icon file first so setImagePath below receives a path. The title link,
		// content link and site link all use the same download address from resources.
		initImagePath();
		String downLoadUrl = getString(R.string.share_download_url);
		String shareMsg = getString(R.string.share_message_str);
		ShareSDK.initSDK(getActivity(), "YOUR_SHARESDK_APP_KEY");
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 设置分享内容
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(downLoadUrl);
		oks.setText(shareMsg);
		oks.setImagePath(imgPath);
		oks.setUrl(downLoadUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(downLoadUrl);
		// 显示分享列表
		oks.show(getActivity());

	}

	/**
	 * <p>
	 * Description: 自动更新
	 * </p>
	 * 
	 */
	private void getUpdateData() {
		// The parameters are sent as text appended to the URL through jsonToStr, not in the POST
		// body; a failed put is only printed, and the request still goes out.
		JSONObject params = new JSONObject();
		try {
			params.put("cityNo", FusionCode.CITYNO);
			params.put("mobileOs", "02");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = MyApplication.getInstance().getHttpUtils();
		http.send(null, HttpRequest.HttpMethod.POST, Constant.FORCEUPDATE_URL
				+ Utility.jsonToStr(params), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply can come after the menu has left its activity.
				if (!isAdded()) {
					return;
				}
				String data = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(data);

					// A dialog or toast appears only when success is true, obj holds a version and
					// apkPath is non-empty; otherwise the reply is dropped without a message. A
					// malformed body is caught as JSONException and printed.
					if (obj.has("success") && obj.getBoolean("success")) {
						if (obj.has("obj")) {
							JSONObject objJson = obj.getJSONObject("obj");
							if (objJson.has("version")) {
								String remoteVersion = objJson
										.getString("version");
								String localVersion = Utility
										.getVersionName(getActivity());
								String downloadPath = null;
								if (objJson.has("apkPath")) {
									downloadPath = objJson.getString("apkPath");
								}
								if (!TextUtils.isEmpty(downloadPath)) {
									// matchVersion compares the local and remote version names.
									// Index 0 selects a forced update and index 1 an optional one,
									// and neither means the app is current. Index 0 is checked
									// first, so it wins if both are true.
									boolean[] isUpdate = Utility.matchVersion(
											localVersion, remoteVersion);
									// Every ## in the tip text is replaced with the app name.
									String msg = getString(R.string.dialog_update_tip)
											.replace(
													"##",
													getString(R.string.app_name));
									final String browserPath = downloadPath;
									Handler dialogHandler = null;
									if (isUpdate[0]) {
										// 强制更新：打开下载页后退出应用
										dialogHandler = new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												// Only message 1 acts: the browser opens the
												// download address first, and then the process ends,
												// so the app does not keep running after a forced
												// update.
												if (msg.what == 1) {
													Utility.startBrowser(
															getActivity(),
															browserPath);
													System.exit(0);
													android.os.Process.killProcess(android.os.Process
															.myPid());
												}
											};
										};
										AlertDialogUtil.getInstance().showSingleAlertDialg(
												getActivity(), msg,
												dialogHandler);
									} else if (isUpdate[1]) {
										// For an optional update, message 1 opens the download
										// page and the app keeps running; any other message does
										// nothing.
										dialogHandler = new Handler() {
											@Override
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												if (msg.what == 1) {
													Utility.startBrowser(
															getActivity(),
															browserPath);
												}
											};
										};
										AlertDialogUtil.getInstance().showAlertDialg(
												getActivity(), msg,
												dialogHandler);
									} else {
										showToast(getActivity(), "当前是最新版本");
									}
								}
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Closes any progress dialog first, then shows the toast only while the fragment
				// is attached, because getActivity() returns null after it detaches.
				dissDialog();
				if (isAdded()) {
					showToast(getActivity(), "网络访问异常");
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// 计算缓存
		long size = Utility
				.getTotalSizeOfFilesInDir(new File(Utility
						.getDiskCacheDir(MyApplication.context)));
		clearCacheTextView.setText(Utility.convertFileSize(size));
		LogUtil.e("ddd", "onResume");
		// Re-applies the login state on every resume, so coming back from the login screen shows
		// the logout button without any other call.
		changeLoginStatus();
	}

	/**
	 * <p>
	 * Description: 改变登入状态
	 * </p>
	 * 
	 */
	private void changeLoginStatus() {
		// Logged in means both USERNAME and PASSWORS are non-empty; otherwise the login button and
		// the please-login text are shown. The else branch sets only the buttons and the text and
		// leaves the visibility of the avatar and collect rows unchanged.
		if (!TextUtils.isEmpty(Constant.USERNAME)
				&& !TextUtils.isEmpty(Constant.PASSWORS)) {
			linearAvatar.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			btnLoginOut.setVisibility(View.VISIBLE);
			linearCollect.setVisibility(View.VISIBLE);
			txtLoginOut.setText(R.string.welcome_right);
		} else {
			btnLogin.setVisibility(View.VISIBLE);
			btnLoginOut.setVisibility(View.GONE);
			txtLoginOut.setText(R.string.txt_please_login);
		}
	}
}
