package com.renrenor.week.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views for MyStudyAdapter plus a link back to that adapter.
 */
class ChapterViewHolder {
	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	TextView countView;
	TextView sizeView;
	View contentView, menuView;
	final MyStudyAdapter parent;

	ChapterViewHolder(MyStudyAdapter parent1) {
		this.parent = parent1;
	}
}
