/*
 * Row click handler for OfflineVideoAdapter in edit mode: a tap anywhere on the row flips its
 * checkbox, whose change listener then updates the selection.
 */
package com.renrenor.week.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
	private final CheckBox checkBox;
	final OfflineVideoAdapter adapter;

	CheckBoxToggleListener(OfflineVideoAdapter adapter,
			CheckBox checkBox) {
		this.adapter = adapter;

		this.checkBox = checkBox;
	}

	public void onClick(View view) {
		this.checkBox.setChecked(!this.checkBox.isChecked());
	}
}
