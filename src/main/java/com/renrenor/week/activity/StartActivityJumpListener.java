package com.renrenor.week.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens StartActivity2 from the adapter's leadActivity, then finishes leadActivity so going back
 * does not return to it.
 */
class StartActivityJumpListener implements View.OnClickListener {

    final GuidePagerAdapter activity;

    StartActivityJumpListener(GuidePagerAdapter activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.leadActivity.startActivity(new Intent(activity.leadActivity, StartActivity2.class));
        activity.leadActivity.finish();
    }
}
