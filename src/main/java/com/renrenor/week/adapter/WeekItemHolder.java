/*
 * Caches the views of one lesson row. These include the stage header parts (stage text, colour bar
 * and "more" link) that WeekAdapter shows or hides, and the content area that opens the lesson.
 */
package com.renrenor.week.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WeekItemHolder {
    final WeekAdapter adapter;
    ImageView iconView;
    TextView curriculumNameView;
    TextView synthesisScoreView;
    TextView studyCountView;
    TextView unitNameView;
    TextView userNameView;
    TextView xueduanView;
    View moreLayout;
    View xueduanColorView;
    View contentLayout;

    WeekItemHolder(WeekAdapter adapter) {
        this.adapter=adapter;
    }
}
