/*
 * Covers the courses-in-progress tab and the learned-courses screen. studying resets the server's
 * in-progress list through the app's API, so openStudyingTab loads exactly that state. The main
 * test then adds a course, refreshes by pulling, deletes, opens a course, and reopens the tab
 * offline to check it shows the last list it loaded. The remaining cases check which of the list,
 * no-data and failure views is shown.
 */
package com.renrenor.week.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.StudingActivity;
import com.renrenor.week.activity.VideoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.WeekServer;

/** J9: the courses being studied (tab 1) and the courses learned (StudingActivity). */
public class StudingTest extends ListTestCase {

	/** Signs the student in with exactly these courses (by one of their lessons) in the studying list. */
	private String studying(int... lessonIds) {
		String session = signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// Each course in progress is removed by curriculum id before the lessons are started, so
		// the list ends up with exactly the courses of lessonIds.
		for (int cid : server.getStudying(WeekServer.STUDENT_ID)) {
			api("delLearningCurriculum", session, "curriculumId=" + cid);
		}
		for (int lessonId : lessonIds) {
			api("startStudy", session, "lessonId=" + lessonId);
		}
		return session;
	}

	/** Opens tab 1 as the side menu does and returns the tab's view once it has loaded. */
	private View openStudyingTab() {
		MainActivity main = launch(MainActivity.class, new Intent());
		main.getWindow().getDecorView().findViewById(R.id.left_studingLy).performClick();
		// The always-true condition gives the tab switch a pass before the view of fragments[1] is
		// read.
		waitFor(() -> true);
		View tab = main.fragments[1].getView();
		// Returns only once the progress view has gone, so callers read loaded rows.
		waitFor(() -> !shown(tab.findViewById(R.id.layout_progress)));
		return tab;
	}

	private static PullToRefreshListView pull(View root, int id) {
		return (PullToRefreshListView) root.findViewById(id);
	}

	@Test
	public void studyingTabListsRefreshesDeletesAndOpensCourses() {
		String session = studying(101, 301);
		View tab = openStudyingTab();
		PullToRefreshListView pull = pull(tab, R.id.fragment_studing_list);
		ListView list = pull.getRefreshableView();
		// Rows follow the order the lessons were started: the course of 101 first, then that of
		// 301, unlike the favourites list, which puts the newest first.
		assertEquals(Arrays.asList("三年级数学：认识分数", "初一数学：有理数"), texts(list, R.id.item_studing_curriculumNameTv));
		assertEquals("已学0%", texts(list, R.id.item_studing_studingTv).get(0));

		// A third course is started on the server behind the screen, and only the pull-down
		// refresh brings it into the list.
		api("startStudy", session, "lessonId=601");
		pullDown(pull);
		waitFor(() -> rows(list).size() == 3);

		// Deleting row 0, the course of lesson 101, goes through the row's menu and the dialog's
		// positive button.
		rows(list).get(0).findViewById(R.id.ll_menu).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the server no longer holds curriculum 1 and the list is down to two rows.
		waitFor(() -> !server.getStudying(WeekServer.STUDENT_ID).contains(1) && rows(list).size() == 2);
		assertEquals(Arrays.asList("初一数学：有理数", "高一数学：函数与图像"), texts(list, R.id.item_studing_curriculumNameTv));

		// Row 1 is now the course of lesson 601, which opens the video screen with curriculum 6.
		clickRow(list, 1);
		Intent video = nextStarted();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(6, video.getIntExtra("curriculumId", 0));
		((android.app.Activity) tab.getContext()).finish();

		// offline the next time: the list as last seen, from the cache
		setOnline(false);
		// With the network marked down, the reopened tab must still list the two courses from the
		// previous load and show no failure view.
		View offline = openStudyingTab();
		assertEquals(Arrays.asList("初一数学：有理数", "高一数学：函数与图像"),
				texts(pull(offline, R.id.fragment_studing_list).getRefreshableView(), R.id.item_studing_curriculumNameTv));
		assertFalse(shown(offline.findViewById(R.id.layout_refresh_failure)));
	}

	/** Nothing being studied: the empty view, not an empty list. */
	@Test
	public void emptyStudyingListShowsTheEmptyView() {
		studying();
		View tab = openStudyingTab();
		assertTrue(shown(tab.findViewById(R.id.layout_no_data_studing)));
		// The empty case must hide the list itself, not just leave it without rows.
		assertFalse(shown(tab.findViewById(R.id.fragment_studing_list)));
	}

	@Test
	public void learnedScreenListsLearnedCourses() {
		String session = signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// Lesson 201 is finished first, so its course must appear on the learned screen reached
		// through the main screen's right-hand title button.
		api("markFinish", session, "lessonId=201");
		MainActivity main = launch(MainActivity.class, new Intent());
		main.getWindow().getDecorView().findViewById(R.id.left_studingLy).performClick();
		main.findViewById(R.id.main_right_tv).performClick();
		Intent intent = nextStarted();
		assertEquals(StudingActivity.class.getName(), intent.getComponent().getClassName());
		StudingActivity learned = launch(StudingActivity.class, intent);
		waitFor(() -> !shown(learned.findViewById(R.id.layout_progress)));
		ListView list = pull(learned.getWindow().getDecorView(), R.id.layout_studing_list).getRefreshableView();
		// Only membership is checked, not an exact list of learned courses.
		assertTrue(texts(list, R.id.item_studing_curriculumNameTv).contains("五年级语文：古诗词赏析"));
	}

	/** The server cannot be reached: the learned screen stops loading and shows the failure view. */
	@Test
	public void failedLearnedRequestShowsTheFailureView() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		serverUnreachable();
		StudingActivity learned = launch(StudingActivity.class, new Intent(app, StudingActivity.class));
		// The progress view must hide even though the request failed, after which the failure view
		// shows.
		waitFor(() -> !shown(learned.findViewById(R.id.layout_progress)));
		assertTrue(shown(learned.findViewById(R.id.layout_refresh_failure)));
	}
}
