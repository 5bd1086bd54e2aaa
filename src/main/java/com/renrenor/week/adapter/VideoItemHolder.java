/*
 * Caches a video row's title, divider and icon views; it is stored as the row's tag so recycled
 * rows skip the lookups.
 */
package com.renrenor.week.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class VideoItemHolder {

    final SectionVideoAdapter adapter;
    TextView titleView;
    View dividerView;
    ImageView iconView;

    VideoItemHolder(SectionVideoAdapter adapter) {
        this.adapter = adapter;
    }
}
