/*
 * Keeps OfflineVideoAdapter.selectedItems in step with a row's checkbox: checked puts the row's
 * FileInfo under its position, unchecked removes that entry. deleteSelected later deletes whatever
 * the map holds.
 */
package com.renrenor.week.adapter;

import android.widget.CompoundButton;

import com.ta.util.download.FileInfo;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final FileInfo info;
	final OfflineVideoAdapter adapter;

	private final int position;

	ItemCheckListener(OfflineVideoAdapter adapter, int position, FileInfo info) {
		this.adapter = adapter;
		this.position = position;
		this.info = info;
	}

	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		if (isChecked)
			this.adapter.selectedItems.put(Integer.valueOf(this.position), this.info);
		else if (this.adapter.selectedItems.containsKey(this.position))
			this.adapter.selectedItems.remove(Integer.valueOf(this.position));
	}
}
