package com.renrenor.week.video;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;

import io.vov.vitamio.widget.VideoView;

/** Opens the video screen of a course as the course lists do, and finds its parts. */
abstract class VideoTestCase extends WeekTestCase {

	VideoActivity video;

	/** Signs the user in and opens the course (and, when lessonId is not 0, the lesson) once its chapters are shown. */
	VideoActivity open(String userId, String userName, int curriculumId, int lessonId) {
		signIn(userId, userName);
		Intent intent = new Intent(app, VideoActivity.class);
		intent.putExtra("curriculumId", curriculumId);
		intent.putExtra("curriculumName", "");
		intent.putExtra("curriculumIcon", server.getBaseUrl() + "img/c" + curriculumId + ".png");
		intent.putExtra("curriculumIntro", "");
		if (lessonId != 0) {
			intent.putExtra("lessonId", lessonId);
			intent.putExtra("code", 0);
		}
		video = launch(VideoActivity.class, intent);
		ExpandableListView chapters = (ExpandableListView) video.findViewById(R.id.cacheselect_list);
		waitFor(() -> chapters.getExpandableListAdapter() != null && chapters.getExpandableListAdapter().getGroupCount() > 0
				&& chapters.getChildCount() > 1);
		return video;
	}

	VideoView player() {
		return (VideoView) video.findViewById(R.id.surface_view);
	}

	/** Taps the play button on the cover and waits until the video plays. */
	void play() {
		video.findViewById(R.id.video_top_playBtn).performClick();
		waitFor(player()::isPlaying);
	}

	/** The row of the chapter list showing the lesson's name. */
	View lessonRow(String lessonName) {
		ExpandableListView chapters = (ExpandableListView) video.findViewById(R.id.cacheselect_list);
		for (int i = 0; i < chapters.getChildCount(); i++) {
			View row = chapters.getChildAt(i);
			TextView title = (TextView) row.findViewById(R.id.video_section_item_text);
			if (title != null && title.getText().toString().endsWith(lessonName)) {
				return row;
			}
		}
		throw new AssertionError("no row for " + lessonName);
	}

	String text(int id) {
		return ((TextView) video.findViewById(id)).getText().toString();
	}

	static View first(ViewGroup group) {
		return group.getChildAt(0);
	}
}
