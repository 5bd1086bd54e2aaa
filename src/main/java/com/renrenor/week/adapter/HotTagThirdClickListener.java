/*
 * Click listener for the third hot-tag slot; it keeps the adapter and the HotTags bound with it
 * and opens tag index 2 through openHotTag.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.week.bean.IndexBean.HotTags;

class HotTagThirdClickListener implements View.OnClickListener {
    final HomeCourseAdapter adapter;
    private final HotTags hotTags;

    HotTagThirdClickListener(HomeCourseAdapter adapter, HotTags hotTags) {
        this.adapter = adapter;
        this.hotTags = hotTags;
    }

    @Override
    public void onClick(View v)
    {
        adapter.openHotTag(hotTags, 2);
    }
}
