/*
 * Click listener for the fourth hot-tag slot; it keeps the adapter and the HotTags bound with it
 * and opens tag index 3 through openHotTag.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.week.bean.IndexBean.HotTags;

class HotTagFourthClickListener implements View.OnClickListener {
    final HomeCourseAdapter adapter;
    private final HotTags hotTags;

    HotTagFourthClickListener(HomeCourseAdapter adapter, HotTags hotTags) {
        this.adapter = adapter;
        this.hotTags = hotTags;
    }

    @Override
    public void onClick(View v) {
        adapter.openHotTag(hotTags, 3);
    }
}
