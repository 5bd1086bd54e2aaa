/*
 * Keeps the feedback text within 300 characters by passing each edit, the content field and this
 * watcher to NetworkUtils.limitInput; the other two callbacks do nothing.
 */
package com.renrenor.week.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrenor.util.common.NetworkUtils;

class YiJianTextWatcher implements TextWatcher {
	final YiJianActivity activity;

	YiJianTextWatcher(YiJianActivity activity) {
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
	}
}
