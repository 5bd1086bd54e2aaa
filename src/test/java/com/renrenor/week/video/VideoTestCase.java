package com.renrenor.week.video;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.SectionBean;

import io.vov.vitamio.widget.VideoView;

/** Opens the video screen of a course as the course lists do, and finds its parts. */
abstract class VideoTestCase extends WeekTestCase {

	/**
	 * Set by open; it always holds the screen opened last.
	 */
	VideoActivity video;

	/** Signs the user in and opens the course (and, when lessonId is not 0, the lesson) once its chapters are shown. */
	VideoActivity open(String userId, String userName, int curriculumId, int lessonId) {
		signIn(userId, userName);
		Intent intent = new Intent(app, VideoActivity.class);
		intent.putExtra("curriculumId", curriculumId);
		// The name is given empty, so a non-empty title later must come from the server.
		intent.putExtra("curriculumName", "");
		// Each course's icon URL is built from its id, e.g. course 3 gives img/c3.png.
		intent.putExtra("curriculumIcon", server.getBaseUrl() + "img/c" + curriculumId + ".png");
		intent.putExtra("curriculumIntro", "");
		if (lessonId != 0) {
			intent.putExtra("lessonId", lessonId);
			intent.putExtra("code", 0);
		}
		video = launch(VideoActivity.class, intent);
		ExpandableListView chapters = (ExpandableListView) video.findViewById(R.id.cacheselect_list);
		// Waits for the groups, more than one row on screen, and a title loaded from the server.
		waitFor(() -> chapters.getExpandableListAdapter() != null && chapters.getExpandableListAdapter().getGroupCount() > 0
				&& chapters.getChildCount() > 1 && !text(R.id.video_title).isEmpty());
		return video;
	}

	VideoView player() {
		return (VideoView) video.findViewById(R.id.surface_view);
	}

	/** Taps the play button on the cover and waits until the video plays. */
	void play() {
		video.findViewById(R.id.video_top_playBtn).performClick();
		// player() is looked up once, when the method reference is made.
		waitFor(player()::isPlaying);
	}

	/** The row of the chapter list showing the lesson's name, scrolled to as a person would. */
	View lessonRow(String lessonName) {
		ExpandableListView chapters = (ExpandableListView) video.findViewById(R.id.cacheselect_list);
		ExpandableListAdapter adapter = chapters.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (((SectionBean) adapter.getChild(g, c)).getLessonName().equals(lessonName)) {
					// The flat position counts group headers as well as the children of expanded
					// groups.
					int flat = chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					// Scrolls only when the row is out of view, then waits for the layout to catch
					// up.
					if (flat < chapters.getFirstVisiblePosition() || flat > chapters.getLastVisiblePosition()) {
						chapters.setSelection(flat);
						waitFor(() -> flat >= chapters.getFirstVisiblePosition() && flat <= chapters.getLastVisiblePosition());
					}
					// Child views cover only the visible rows, so the index is relative to the
					// first visible one.
					View row = chapters.getChildAt(flat - chapters.getFirstVisiblePosition());
					// The row text may have a prefix before the name, hence endsWith.
					assertTrue(((TextView) row.findViewById(R.id.video_section_item_text)).getText().toString().endsWith(lessonName));
					return row;
				}
			}
		}
		// Thrown when no chapter holds the lesson.
		throw new AssertionError("no lesson " + lessonName);
	}

	String text(int id) {
		return ((TextView) video.findViewById(id)).getText().toString();
	}

}
