package com.renrenor.week.activity;

import android.view.View;

import com.renrenor.week.view.OnFocusListener;

/**
 * Focus listener for the search result screen; it takes no action on focus changes.
 */
class FocusChangeListener implements OnFocusListener {
    final SeachResultActivity activity;

    FocusChangeListener(SeachResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(final View paramView, final boolean isFocus) {
    }
}
