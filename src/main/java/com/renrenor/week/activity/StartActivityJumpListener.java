/*
 * Click handler that opens StartActivity2 from the guide adapter's leadActivity and then closes
 * the guide.
 */
package com.renrenor.week.activity;

import android.content.Intent;
import android.view.View;

class StartActivityJumpListener implements View.OnClickListener {

    final GuidePagerAdapter adapter;

    StartActivityJumpListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        adapter.leadActivity.startActivity(new Intent(adapter.leadActivity, StartActivity2.class));
        // Finishing removes the guide from the back stack, so back does not return to it.
        adapter.leadActivity.finish();
    }
}
