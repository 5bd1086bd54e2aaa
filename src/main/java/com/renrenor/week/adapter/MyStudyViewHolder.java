/*
 * Holds the looked-up views of one MyStudyAdapter row together with that adapter.
 */
package com.renrenor.week.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MyStudyViewHolder {
	ImageView icon;
	TextView titleView;
	TextView timeView;
	TextView containerNameView;
	TextView citeUserNameView;
	View studyingLayout, rowLayout;
	final MyStudyAdapter adapter;

	MyStudyViewHolder(MyStudyAdapter adapter) {
		this.adapter = adapter;
	}
}
