/*
 * Caches one courseware row's views so getView binds them without repeated lookups. It is stored
 * as the row's tag and reused with the row.
 */
package com.renrenor.week.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CoursewareViewHolder {

	final CoursewareAdapter adapter;
	ImageView actionButton;
	TextView nameView;
	TextView stateView;
	View itemLayout;
	TextView progressView;

	CoursewareViewHolder(CoursewareAdapter adapter) {
		this.adapter = adapter;
	}
}
