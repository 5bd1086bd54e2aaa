/*
 * Row click handler for DownloadAdapter that flips the holder's checkbox; any change listener on
 * that box then sees the new state.
 */
package com.renrenor.week.adapter;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	private final DownloadViewHolder holder;
	final DownloadAdapter adapter;

	ToggleClickListener(DownloadAdapter adapter,
			DownloadViewHolder holder) {
		this.adapter = adapter;

		this.holder = holder;
	}

	public void onClick(View view) {
		if (this.holder.checkBox.isChecked()) {
			this.holder.checkBox.setChecked(false);
		} else {
			this.holder.checkBox.setChecked(true);
		}
	}
}
