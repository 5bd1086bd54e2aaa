package com.renrenor.week.activity;

import android.text.Editable;
import android.view.View;

import com.renrenor.week.view.OnTextChangeListener;

/**
 * Any edit to the search box hides the results and shows the history list.
 */
class SearchTextWatcher implements OnTextChangeListener {

	final SeachResultActivity activity;

	SearchTextWatcher(SeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int arg1, final int arg2, final int arg3) {

	}

	@Override
	public void onTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.contentLayout.setVisibility(View.GONE);
		activity.historyLayout.setVisibility(View.VISIBLE);
	}

}
