/*
 * Progress dialog whose show and dismiss requests are posted to a handler, so doShow and doDismiss
 * run on that handler's thread in posting order. The handler must be on the UI thread, since
 * dialogs are shown there.
 */
package com.renrenor.week.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 加载对话框。show and dismiss are posted on the handler, so callbacks may call them from any
 * thread.
 */
public class LoadingDialog {

	private final Context context;
	private final Handler handler;
	private ProgressDialog dialog;

	public LoadingDialog(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void show() {
		handler.post(new LoadingShowRunnable(this));
	}

	public void dismiss() {
		handler.post(new LoadingDismissRunnable(this));
	}

	void doShow() {
		// Created on the first show and reused. The isShowing checks stop a double show and a
		// dismiss of a hidden dialog.
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	void doDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
