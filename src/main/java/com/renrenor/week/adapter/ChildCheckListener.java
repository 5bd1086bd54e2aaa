/*
 * Mirrors a DownloadAdapter row's checkbox in adapter.checkedHandlers: checking stores this row's
 * download handler under its position, and unchecking removes that entry if present.
 */
package com.renrenor.week.adapter;

import android.widget.CompoundButton;

import com.ta.util.http.FileHttpResponseHandler;

class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final FileHttpResponseHandler handler;
	final DownloadAdapter adapter;

	private final int position;

	ChildCheckListener(DownloadAdapter adapter, int position,
			FileHttpResponseHandler handler) {
		this.adapter = adapter;
		this.position = position;
		this.handler = handler;
	}

	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		if (isChecked)
			this.adapter.checkedHandlers.put(this.position, this.handler);
		else if (this.adapter.checkedHandlers.containsKey(this.position))
			this.adapter.checkedHandlers.remove(Integer.valueOf(this.position));
	}
}
