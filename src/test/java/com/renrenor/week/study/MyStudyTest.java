/*
 * Covers the study-task screens: the unfinished tasks on the main screen's task tab, split into a
 * class page and a group page and filtered by subject, and the finished tasks on the separate
 * history screen. Expected rows come from tasks. It reads the server's learned lessons at call
 * time and keeps only lessons whose finished state matches, so expectations follow whatever
 * markFinish calls ran before. Every comparison goes through page, which waits for a pager page's
 * progress view to hide before reading its rows.
 */
package com.renrenor.week.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.MyStudyActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import server.WeekServer;

/** J11: the study tasks given through classes and groups (tab 3) and the finished ones (MyStudyActivity). */
public class MyStudyTest extends ListTestCase {

	/** The seed's tasks of the student: class 101, 102 (数学), group 201 (语文). */
	private static List<String> tasks(boolean finished, int... lessonIds) {
		// Read on every call, so a markFinish made earlier in a test changes what the next call
		// expects.
		Set<Integer> learned = server.getLearnedLessons(WeekServer.STUDENT_ID);
		// names[i] is the lesson name shown for ids[i], so the two arrays must keep the same
		// length and order.
		String[] names = { "分蛋糕", "比较分数的大小", "静夜思" };
		int[] ids = { 101, 102, 201 };
		List<String> expected = new ArrayList<String>();
		// Output follows the order of lessonIds, not of ids. For example, with only 201 learned,
		// tasks(true, 101, 102) is empty and tasks(true, 201) gives the single name "静夜思".
		for (int lessonId : lessonIds) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == lessonId && learned.contains(lessonId) == finished) {
					expected.add(names[i]);
				}
			}
		}
		return expected;
	}

	/** The page of the pager (0 class, 1 group) as it shows: its rows' lesson names, or none when its list is hidden. */
	private static List<String> page(ViewPager pager, int index) {
		View page = pager.getChildAt(index);
		waitFor(() -> !shown(page.findViewById(R.id.layout_progress)));
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.fragment_mystuding_list);
		// A hidden list yields an empty list rather than its stale rows, so an emptied page
		// compares equal to tasks(false).
		return shown(list) ? texts(list.getRefreshableView(), R.id.item_mystudy_curriculumNameTv) : new ArrayList<String>();
	}

	private static void chooseSubject(View courseLayout, int position) {
		courseLayout.performClick();
		// The subject choices are read from the most recent popup window, the one the tap on
		// courseLayout has just opened.
		GridView grid = (GridView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.pop_gridView);
		// The adapter's view at position is passed as the clicked view, and position doubles as
		// the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// The always-true condition only gives queued work a pass before the caller reads the
		// pages.
		waitFor(() -> true);
	}

	@Test
	public void taskTabShowsClassAndGroupTasksBySubject() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		MainActivity main = launch(MainActivity.class, new Intent());
		main.getWindow().getDecorView().findViewById(R.id.left_mystudyLy).performClick();
		waitFor(() -> true);
		View tab = main.fragments[3].getView();
		TextView subject = (TextView) tab.findViewById(R.id.fragment_mystuding_courseTv);
		// The subject label starts at 全部学科, and the pages are compared only once it reads that.
		waitFor(() -> "全部学科".equals(subject.getText().toString()));
		ViewPager pager = (ViewPager) tab.findViewById(R.id.fragment_mystuding_viewpage);
		// Unfinished tasks: the class page holds 101 and 102, the group page holds 201.
		assertEquals(tasks(false, 101, 102), page(pager, 0));
		assertEquals(tasks(false, 201), page(pager, 1));

		// Position 2 selects 数学. The class page keeps both lessons, while the group page, whose
		// only lesson is 语文, becomes empty.
		chooseSubject(tab.findViewById(R.id.fragment_mystuding_courseLy), 2);
		assertEquals("数学", subject.getText().toString());
		assertEquals(tasks(false, 101, 102), page(pager, 0));
		assertEquals(tasks(false), page(pager, 1));

		// Position 1 leaves no class task, so the class page must show its no-data view.
		chooseSubject(tab.findViewById(R.id.fragment_mystuding_courseLy), 1);
		assertEquals(tasks(false), page(pager, 0));
		assertTrue(shown(pager.getChildAt(0).findViewById(R.id.layout_no_data_mystudy)));
	}

	@Test
	public void finishedTaskOpensItsLesson() {
		String session = signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// 201 is finished before the main screen opens, so the history screen lists it on the
		// group page and nothing on the class page.
		api("markFinish", session, "lessonId=201");
		MainActivity main = launch(MainActivity.class, new Intent());
		main.getWindow().getDecorView().findViewById(R.id.left_mystudyLy).performClick();
		// The right-hand title button of the task tab opens the finished-task screen.
		main.findViewById(R.id.main_right_tv).performClick();
		Intent intent = nextStarted();
		assertEquals(MyStudyActivity.class.getName(), intent.getComponent().getClassName());
		MyStudyActivity history = launch(MyStudyActivity.class, intent);
		ViewPager pager = (ViewPager) history.findViewById(R.id.layout_mystuding_viewpage);
		// tasks(true, 101, 102) is empty here, since only 201 is finished.
		assertEquals(tasks(true, 101, 102), page(pager, 0));
		// Tapping the second radio button must move the pager to page 1.
		history.findViewById(R.id.layout_mystuding_radiobutton2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(tasks(true, 201), page(pager, 1));

		ListView list = ((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.fragment_mystuding_list)).getRefreshableView();
		rows(list).get(0).findViewById(R.id.item_mystudy_allLy).performClick();
		Intent video = nextStarted();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(201, video.getIntExtra("lessonId", 0));
		// The finished group lesson opens the video screen with lesson 201 and curriculum 2.
		assertEquals(2, video.getIntExtra("curriculumId", 0));
	}

	/** A pull that finds no task left ends and shows the empty view. */
	@Test
	public void refreshThatFindsNoTaskLeftEnds() {
		String session = signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		MainActivity main = launch(MainActivity.class, new Intent());
		main.getWindow().getDecorView().findViewById(R.id.left_mystudyLy).performClick();
		waitFor(() -> true);
		ViewPager pager = (ViewPager) main.fragments[3].getView().findViewById(R.id.fragment_mystuding_viewpage);
		assertEquals(tasks(false, 101, 102), page(pager, 0));
		// Both class lessons are finished on the server after the first load, so the pull-down
		// refresh comes back with no task.
		api("markFinish", session, "lessonId=101");
		api("markFinish", session, "lessonId=102");
		PullToRefreshListView list = (PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.fragment_mystuding_list);
		pullDown(list);
		waitFor(() -> shown(pager.getChildAt(0).findViewById(R.id.layout_no_data_mystudy)));
		// The pull must also have stopped refreshing, not only shown the empty view.
		assertFalse(list.isRefreshing());
	}

	/** The server cannot be reached: each page shows the failure view. */
	@Test
	public void failedTaskRequestShowsTheFailureView() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// serverUnreachable sends requests through a closed port with retries and timeout set to
		// 0. The first page's load therefore fails, the rows page returns are ignored, and only
		// the failure view is checked.
		serverUnreachable();
		MyStudyActivity history = launch(MyStudyActivity.class, new Intent(app, MyStudyActivity.class));
		ViewPager pager = (ViewPager) history.findViewById(R.id.layout_mystuding_viewpage);
		page(pager, 0);
		assertTrue(shown(pager.getChildAt(0).findViewById(R.id.layout_refresh_failure)));
	}
}
