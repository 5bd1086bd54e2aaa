/*
 * Drives the course search screen end to end against the test server. Each test signs in as the
 * student and reaches the result activity in one of two ways: by clicking the main screen's search
 * box, or by launching it with a prepared intent. It then types keywords, picks a sort order, type
 * and grade filters or history entries, and checks the course names listed. Every helper that
 * triggers a request ends with waitForResults, which holds until the progress layout is hidden, so
 * the list is read only after a load finishes. Tests that change server state, such as extra
 * courses or reachability, put it back afterwards.
 */
package com.renrenor.week.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrenor.util.common.DataCache;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.SeachResultActivity;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.IndexBean;
import com.renrenor.week.study.ListTestCase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.WeekServer;

/** J7: the search and result lists. */
public class SearchResultTest extends ListTestCase {

	/**
	 * Opens the search screen the way a user does. The click on the main screen only records a
	 * start intent, so the test checks its target, launches that same intent itself, and waits for
	 * the first load. The caller must have signed in first.
	 */
	private SeachResultActivity openFromSearchBox() {
		MainActivity main = launch(MainActivity.class, new Intent());
		main.findViewById(R.id.main_seach).performClick();
		Intent intent = nextStarted();
		assertEquals(SeachResultActivity.class.getName(), intent.getComponent().getClassName());
		SeachResultActivity search = launch(SeachResultActivity.class, intent);
		waitForResults(search);
		return search;
	}

	/**
	 * A load counts as finished once the progress layout is no longer shown. Every helper that
	 * starts a request relies on this before reading the list.
	 */
	private static void waitForResults(SeachResultActivity search) {
		waitFor(() -> !shown(search.findViewById(R.id.layout_progress)));
	}

	/**
	 * The result view is a pull-to-refresh wrapper. The rows live in its inner ListView, which is
	 * what the row and text helpers walk.
	 */
	private static ListView list(SeachResultActivity search) {
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) search.findViewById(R.id.layout_seachresult_list))
				.getRefreshableView();
	}

	/**
	 * Sets the keyword field and then clicks the search icon, so each call replaces the previous
	 * keyword rather than adding to it. It then waits for the reload.
	 */
	private static void search(SeachResultActivity search, String word) {
		search.<android.widget.EditText>findViewById(R.id.seach_title_et).setText(word);
		search.findViewById(R.id.seach_title_icon).performClick();
		waitForResults(search);
	}

	/**
	 * Course titles of the rows currently built, read from each row's name view in list order.
	 */
	private static java.util.List<String> names(SeachResultActivity search) {
		return texts(list(search), R.id.item_home_curriculumNameTv);
	}

	@Test
	public void searchBoxFindsSortsAndOpensACourse() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		SeachResultActivity search = openFromSearchBox();
		// With no keyword, the screen lists all six seeded courses.
		assertEquals(6, names(search).size());

		search(search, "数学");
		assertEquals(Arrays.asList("三年级数学：认识分数", "初一数学：有理数", "高一数学：函数与图像"), names(search));

		// The third sort button reverses the order seen under the default sort, as the two
		// assertions show. It makes a new request, hence the wait.
		search.findViewById(R.id.layout_seachresult_radiobutton3).performClick();
		waitForResults(search);
		assertEquals(Arrays.asList("高一数学：函数与图像", "初一数学：有理数", "三年级数学：认识分数"), names(search));

		// Row 1 in the reversed order is the middle course. Its curriculum id, 3, must travel in
		// the extra passed to the video screen.
		rows(list(search)).get(1).findViewById(R.id.item_home_contentLy).performClick();
		Intent video = nextStarted();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(3, video.getIntExtra("curriculumId", 0));
	}

	@Test
	public void typeAndGradePopupsNarrowTheSearch() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		SeachResultActivity search = openFromSearchBox();

		// The search type is switched in a popup. Picking the teacher entry makes the next keyword
		// match a teacher's name instead of a course title.
		search.findViewById(R.id.seach_title_ly).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.seach_type_teacher).performClick();
		search(search, "李红");
		assertEquals(Arrays.asList("三年级数学：认识分数", "初一数学：有理数", "高一数学：函数与图像"), names(search));

		search.findViewById(R.id.seach_grade_ly).performClick();
		GridView grades = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_gridView);
		assertEquals("全部年级", search.<android.widget.TextView>findViewById(R.id.seach_grade_tv).getText().toString());
		assertEquals(6, grades.getAdapter().getCount());
		// Position 5 is the last of the six grade cells. Clicking it sets the grade label and
		// reloads with the teacher filter still applied, so only one of the three courses remains.
		grades.performItemClick(grades.getAdapter().getView(5, null, grades), 5, 5);
		waitForResults(search);
		assertEquals("高一", search.<android.widget.TextView>findViewById(R.id.seach_grade_tv).getText().toString());
		assertEquals(Arrays.asList("高一数学：函数与图像"), names(search));

		// Position 0 is the all-grades entry. It clears the grade filter and brings back all three
		// of the teacher's courses.
		grades.performItemClick(grades.getAdapter().getView(0, null, grades), 0, 0);
		waitForResults(search);
		assertEquals(3, names(search).size());
	}

	@Test
	public void keywordsAreRememberedForTheNextSearch() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		SeachResultActivity first = openFromSearchBox();
		// Two keywords are searched in turn. The history then holds two entries, stored in the
		// data cache under the student id followed by "his".
		search(first, "函数");
		search(first, "分数");
		first.finish();

		SeachResultActivity again = openFromSearchBox();
		ListView history = (ListView) again.findViewById(R.id.seach_history_list);
		assertTrue(DataCache.getInstance(app).get(WeekServer.STUDENT_ID + "his").toString().contains("函数"));
		assertEquals(2, history.getAdapter().getCount());
		// The result matches the first keyword searched, not the second, so the history lists its
		// entries oldest first.
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		waitForResults(again);
		assertEquals(Arrays.asList("高一数学：函数与图像"), names(again));
	}

	@Test
	public void hotTagListsItsCourses() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		IndexBean.Tag tag = new IndexBean.Tag();
		tag.setId("10");
		tag.setType("grade");
		tag.setName("高一");
		// Launched straight from a hot tag: the tag object and a title go in the intent, and no
		// keyword is typed. Only the courses carrying that grade tag are expected.
		Intent intent = new Intent(app, SeachResultActivity.class);
		intent.putExtra("classCode", 1);
		intent.putExtra("seachType", "hot");
		intent.putExtra("tags", tag);
		intent.putExtra("title", "高一");
		SeachResultActivity search = launch(SeachResultActivity.class, intent);
		waitForResults(search);
		assertEquals(Arrays.asList("高一英语：定语从句", "高一数学：函数与图像"), names(search));
	}

	/** Results span two pages: ten rows, the next page once the last row shows, then no request once none remain. */
	@Test
	public void resultsLoadTheNextPageWhileMoreRemain() {
		// Thirteen extra courses force a second page. The finally block removes them so other
		// tests still see six courses.
		java.util.List<Integer> added = server.addCourses("分页课程", 13);
		try {
			signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
			SeachResultActivity search = openFromSearchBox();
			search(search, "分页课程");
			assertEquals(10, names(search).size());

			PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.layout_seachresult_list);
			// Scrolling to the bottom requests the next page. 13 = 10 + 3, and the last row is the
			// thirteenth added course.
			scrollToEnd(pull);
			waitFor(() -> names(search).size() > 10);
			assertEquals(13, names(search).size());
			assertEquals("分页课程 13", names(search).get(12));

			// A second scroll with nothing left shows a toast and adds no rows.
			scrollToEnd(pull);
			assertEquals("没有啦", ShadowToast.getTextOfLatestToast());
			assertEquals(13, names(search).size());
		} finally {
			server.removeCourses(added);
		}
	}

	/** A keyword nothing matches shows the empty view; an empty keyword searches everything again. */
	@Test
	public void noResultsShowTheEmptyViewAndAnEmptyKeywordFindsAll() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		SeachResultActivity search = openFromSearchBox();
		// A keyword with no match replaces the list with the no-data layout.
		search(search, "化学");
		assertTrue(shown(search.findViewById(R.id.layout_no_data)));
		assertFalse(shown(search.findViewById(R.id.layout_seachresult_list)));

		// An empty keyword searches everything again, restoring all six courses.
		search(search, "");
		assertFalse(shown(search.findViewById(R.id.layout_no_data)));
		assertEquals(6, names(search).size());
	}

	/** The server cannot be reached: the failure view, and a tap on it loads again once it can. */
	@Test
	public void failedSearchShowsTheFailureViewUntilRetried() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// The server is made unreachable before the launch, so the first load fails.
		serverUnreachable();
		Intent intent = new Intent(app, SeachResultActivity.class);
		intent.putExtra("classCode", 0);
		intent.putExtra("seachType", "seach");
		// Every filter extra is present but empty, so after the retry the full set of six comes
		// back.
		for (String key : new String[] { "gradeId", "phaseId", "courseId", "searchWord", "sortField", "sortType" }) {
			intent.putExtra(key, "");
		}
		SeachResultActivity search = launch(SeachResultActivity.class, intent);
		waitForResults(search);
		assertTrue(shown(search.findViewById(R.id.layout_refresh_failure)));

		serverReachable();
		// Clicking the failure layout retries the load, which now reaches the server.
		search.findViewById(R.id.layout_refresh_failure).performClick();
		waitForResults(search);
		assertFalse(shown(search.findViewById(R.id.layout_refresh_failure)));
		assertEquals(6, names(search).size());
	}
}
