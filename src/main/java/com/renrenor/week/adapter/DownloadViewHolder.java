/*
 * Caches the views of one DownloadAdapter row; ToggleClickListener reads checkBox through it.
 */
package com.renrenor.week.adapter;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadViewHolder {
	final DownloadAdapter adapter;
	CheckBox checkBox;
	ProgressBar progressBar;
	TextView nameView, sizeView, statusView;

	DownloadViewHolder(DownloadAdapter adapter) {
		this.adapter = adapter;
	}
}
