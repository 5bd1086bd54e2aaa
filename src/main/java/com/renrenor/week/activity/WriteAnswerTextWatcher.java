/*
 * Keeps the answer text within 300 characters and shows how many characters remain.
 */
package com.renrenor.week.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrenor.util.common.NetworkUtils;

class WriteAnswerTextWatcher implements TextWatcher {
	final WriteAnswerActivity activity;

	WriteAnswerTextWatcher(WriteAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		NetworkUtils.limitInput(this.activity, s,
				this.activity.contentEdit, 300, this);
		// Example: 120 characters shows 180 left; 300 or more shows 0 rather than a negative
		// count.
		int restCount = 300 - s.length();
		if (restCount <= 0) {
			restCount = 0;
		}
		this.activity.tipTextView.setText("还可输入" + restCount + "字");
	}
}
