/*
 * Gives every screen toasts, one reusable progress dialog and a shortcut for starting another
 * activity with optional extras.
 */
package com.torrara.cc.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torrara.cc.ui.R;

/**
 * Activity基类：提示、进度框与页面跳转
 */
public class BaseActivity extends Activity {

	/**
	 * Created on the first showDialog and reused after that. dissDialog does nothing if the dialog
	 * was never created or is already hidden, so it may be called without a matching showDialog.
	 */
	private ProgressDialog progressDialog;

	/**
	 * 子类在此查找控件，覆盖时先调用super
	 */
	public void initView() {
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 请求进行时显示的进度框
	 */
	public void showDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.h4_loading));
		}
		progressDialog.show();
	}

	public void dissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	/**
	 * 可在工作线程调用：跳转在主线程执行
	 */
	public void openActivity(Class<?> cls, Bundle bundle) {
		// The intent is built on the calling thread, and only startActivity goes through
		// runOnUiThread, which runs it at once when already on the main thread.
		final Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		});
	}
}
