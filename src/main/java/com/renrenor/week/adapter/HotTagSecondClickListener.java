/*
 * Click listener for the second hot-tag slot; it keeps the adapter and the HotTags bound with it
 * and opens tag index 1 through openHotTag.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.week.bean.IndexBean.HotTags;

class HotTagSecondClickListener implements View.OnClickListener {
    final HomeCourseAdapter adapter;
    private final HotTags hotTags;

    HotTagSecondClickListener(HomeCourseAdapter adapter, HotTags hotTags) {
        this.adapter = adapter;
        this.hotTags = hotTags;
    }

    @Override
    public void onClick(View v)
    {
        adapter.openHotTag(hotTags, 1);
    }
}
