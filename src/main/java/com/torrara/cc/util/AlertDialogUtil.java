/*
 * Shows modal prompts whose button presses reach the caller as empty Handler messages: 1 for the
 * positive button and 0 for the negative one. Callers branch in handleMessage instead of passing
 * listeners. Both public methods start from the shared builder, which sets the title, the message
 * and the positive button; each then adds its own options.
 */
package com.torrara.cc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.torrara.cc.ui.R;

/**
 * 提示对话框：确定向handler发送what=1，取消发送what=0
 */
public class AlertDialogUtil {

	private static AlertDialogUtil instance;

	/**
	 * Creates the one shared instance on first use; synchronized so that two threads cannot each
	 * create one.
	 */
	public static synchronized AlertDialogUtil getInstance() {
		if (instance == null) {
			instance = new AlertDialogUtil();
		}
		return instance;
	}

	/**
	 * 只有确定按钮，不可取消
	 */
	public void showSingleAlertDialg(Context context, String msg, Handler handler) {
		builder(context, msg, handler).setCancelable(false).show();
	}

	/**
	 * 确定与取消按钮
	 */
	public void showAlertDialg(Context context, String msg, final Handler handler) {
		builder(context, msg, handler).setNegativeButton(R.string.h4_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(0);
					}
				}).show();
	}

	private AlertDialog.Builder builder(Context context, String msg,
			final Handler handler) {
		return new AlertDialog.Builder(context).setTitle(R.string.h4_tip)
				.setMessage(msg).setPositiveButton(R.string.h4_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								handler.sendEmptyMessage(1);
							}
						});
	}
}
