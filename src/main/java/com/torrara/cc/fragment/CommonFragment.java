/*
 * Gives every fragment shared UI helpers: toasts, one reusable progress dialog, activity launches
 * with optional extras, and an OK/Cancel alert. The progress dialog and the alert are built from
 * getActivity(), so those helpers work only while the fragment is attached.
 */
package com.torrara.cc.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.torrara.cc.MyApplication;
import com.torrara.cc.ui.R;

/**
 * Fragment基类：提示、进度框、对话框与页面跳转
 */
public class CommonFragment extends Fragment {

	private ProgressDialog progressDialog;

	/**
	 * Uses the caller's context, while the two helpers below use the static MyApplication.context
	 * and need no context argument.
	 */
	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(String msg) {
		Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String msg) {
		Toast.makeText(MyApplication.context, msg, Toast.LENGTH_LONG).show();
	}

	public void showDialog() {
		// Built once on first use and then reused; its message is set only at that point, so later
		// calls just show it again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.h4_loading));
		}
		progressDialog.show();
	}

	public void dissDialog() {
		// The null and isShowing checks make dissDialog harmless before showDialog or when it is
		// called twice.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 确定/取消对话框
	 */
	public void showAlertDialog(String title, String msg, OnClickListener ok,
			OnClickListener cancel, OnDismissListener dismiss) {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.h4_ok, ok)
				.setNegativeButton(R.string.h4_cancel, cancel).create();
		// Set after create, so it fires however the dialog closes, including through either
		// button; any of the three listeners may be null.
		dialog.setOnDismissListener(dismiss);
		dialog.show();
	}
}
