package com.renrenor.week.activity;

import android.view.View;

/**
 * Popup choice "从相册选择": opens the photo wall.
 */
class SelfAlbumListener implements View.OnClickListener {

    final SelfActivity activity;

    SelfAlbumListener(SelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pickPhoto dismisses the popup itself before opening the photo wall.
        activity.pickPhoto();
    }

}
