/*
 * Text watcher for the search box: any edit hides the result area and shows the history list. The
 * before and during callbacks do nothing.
 */
package com.renrenor.week.activity;

import android.text.Editable;
import android.view.View;

import com.renrenor.week.view.OnTextChangeListener;

class SearchTextWatcher implements OnTextChangeListener {

	final SeachResultActivity activity;

	SearchTextWatcher(SeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.contentLayout.setVisibility(View.GONE);
		activity.historyLayout.setVisibility(View.VISIBLE);
	}

}
