package com.renrenor.util.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renrenor.week.activity.R;

/**
 * 提示框, 基于 AlertDialog
 */
public class DialogBuilder {

	private final AlertDialog.Builder builder;
	private String message;
	private String subtitle;

	public DialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public void setTitle(String title) {
		builder.setTitle(title);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * A line shown above the message, such as the version number of an update.
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * The kind of dialog, which picks its icon: "banben" (update) shows the app icon; the others
	 * ("img", "voice", "cache", "login") show the alert icon.
	 */
	public void setType(String type) {
		if ("banben".equals(type)) {
			builder.setIcon(R.drawable.ic_launcher);
		} else {
			builder.setIcon(android.R.drawable.ic_dialog_alert);
		}
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}

	public void setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
	}

	public Dialog create() {
		if (subtitle != null) {
			builder.setMessage(message == null ? subtitle : subtitle + "\n" + message);
		} else {
			builder.setMessage(message);
		}
		return builder.create();
	}
}
