/*
 * Opens VideoActivity for a downloaded FileInfo, passing its curriculum name, icon and id, its
 * lesson id, its URL as "path" and a code of 0.
 */
package com.renrenor.week.adapter;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.VideoActivity;
import com.ta.util.download.FileInfo;

class PlayVideoListener implements View.OnClickListener {
	private final FileInfo info;
	final OfflineVideoAdapter adapter;

	PlayVideoListener(OfflineVideoAdapter adapter, FileInfo info) {
		this.adapter = adapter;

		this.info = info;
	}

	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, VideoActivity.class);
		intent.putExtra("curriculumName", this.info.getCurriculumName());
		intent.putExtra("curriculumIcon", this.info.getCurriculumIcon());
		intent.putExtra("curriculumId", this.info.getCurriculumId());
		intent.putExtra("lessonId", this.info.getLessonId());
		intent.putExtra("path", this.info.getUrl());
		intent.putExtra("code", 0);
		adapter.context.startActivity(intent);
	}
}
