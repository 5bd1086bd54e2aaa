/*
 * Hands a section's courseware list to VideoActivity.showCoursewarePopup when the courseware
 * button is tapped. It casts the adapter's context, so the ChapterAdapter must be created with a
 * VideoActivity as its context.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.Courseware;

import java.util.ArrayList;

class ShowCoursewaresClickListener implements View.OnClickListener {
	final ChapterAdapter adapter;
	private final ArrayList<Courseware> coursewares;

	ShowCoursewaresClickListener(ChapterAdapter adapter,
			ArrayList<Courseware> coursewares) {
		this.adapter = adapter;
		this.coursewares = coursewares;
	}

	@Override
	public void onClick(View v) {
		((VideoActivity) adapter.context).showCoursewarePopup(coursewares);
	}

}
