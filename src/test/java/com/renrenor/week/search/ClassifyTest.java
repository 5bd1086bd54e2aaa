/*
 * Tests the classify tab, with grades on the left and their subjects on the right. openClassify
 * launches MainActivity, taps the side menu's classify entry and returns slot 2's fragment view.
 * names reads the first TextView of each bound row. Picking a grade and then a subject opens a
 * search titled with both. Offline, the tab shows the failure view when nothing is cached, and the
 * grades cached by DataCache under the student id followed by "classify" after an online load.
 */
package com.renrenor.week.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenor.util.common.DataCache;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.SeachResultActivity;
import com.renrenor.week.study.ListTestCase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import server.WeekServer;

/** J8: the classify tab (grades on the left, their subjects on the right). */
public class ClassifyTest extends ListTestCase {

	/** Opens the classify tab as the side menu does, and returns the tab's view. */
	private View openClassify() {
		MainActivity main = launch(MainActivity.class, new Intent());
		// The menu entry is found through the decor view, because the side menu's views are not
		// looked up on the activity.
		main.getWindow().getDecorView().findViewById(R.id.left_classifyLy).performClick();
		waitFor(() -> true);
		// Slot 2 of main.fragments holds the classify tab once the click has been processed.
		return main.fragments[2].getView();
	}

	/**
	 * Binds every row with a null convertView and collects the text of its first TextView.
	 */
	private static List<String> names(ListView list) {
		java.util.ArrayList<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) allTextView(list.getAdapter().getView(i, null, list))).getText().toString());
		}
		return names;
	}

	/**
	 * Depth-first search that returns the row itself if it is a TextView, else the first TextView
	 * among its children, or null.
	 */
	private static View allTextView(View row) {
		if (row instanceof TextView) {
			return row;
		}
		android.view.ViewGroup group = (android.view.ViewGroup) row;
		for (int i = 0; i < group.getChildCount(); i++) {
			View found = allTextView(group.getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void subjectOfAGradeOpensItsCourses() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		View main = openClassify();
		ListView grades = (ListView) main.findViewById(R.id.fragment_classify_leftList);
		ListView subjects = (ListView) main.findViewById(R.id.fragment_classify_rightList);
		// Loading is done when the progress view is hidden and at least one grade is bound.
		waitFor(() -> !shown(main.findViewById(R.id.layout_progress)) && grades.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("三年级", "五年级", "初一", "初二", "高一"), names(grades));
		// Before any pick, the subjects are those of the first grade.
		assertEquals(Arrays.asList("语文", "数学", "英语"), names(subjects));

		// Picking the grade at position 3 adds a fourth subject, which is then picked at position
		// 3.
		grades.performItemClick(grades.getAdapter().getView(3, null, grades), 3, 3);
		assertEquals(Arrays.asList("语文", "数学", "英语", "物理"), names(subjects));
		subjects.performItemClick(subjects.getAdapter().getView(3, null, subjects), 3, 3);

		Intent intent = nextStarted();
		assertEquals(SeachResultActivity.class.getName(), intent.getComponent().getClassName());
		SeachResultActivity search = launch(SeachResultActivity.class, intent);
		waitFor(() -> !shown(search.findViewById(R.id.layout_progress)));
		// The search title joins the grade and the subject.
		assertEquals("初二物理", ((TextView) search.findViewById(R.id.title_text)).getText().toString());
		ListView results = ((com.handmark.pulltorefresh.library.PullToRefreshListView) search.findViewById(R.id.layout_seachresult_list))
				.getRefreshableView();
		assertEquals(Arrays.asList("初二物理：光的折射"), texts(results, R.id.item_home_curriculumNameTv));
	}

	/** Offline: the grades last fetched are shown from the cache; with nothing cached, the failure view and a retry. */
	@Test
	public void offlineShowsCachedGradesOrTheFailureView() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		setOnline(false);
		View main = openClassify();
		settle(500);
		// With no network and nothing cached, the failure view is shown.
		assertTrue(shown(main.findViewById(R.id.layout_refresh_failure)));

		setOnline(true);
		main.findViewById(R.id.layout_refresh_failure).performClick();
		ListView grades = (ListView) main.findViewById(R.id.fragment_classify_leftList);
		waitFor(() -> !shown(main.findViewById(R.id.layout_progress)));
		assertEquals(5, grades.getAdapter().getCount());
		assertFalse(shown(main.findViewById(R.id.layout_refresh_failure)));
		// A successful load writes the grades to DataCache under the student id followed by
		// "classify".
		assertTrue(DataCache.getInstance(app).get(WeekServer.STUDENT_ID + "classify") != null);
		((android.app.Activity) main.getContext()).finish();

		// Offline again, a fresh start reads that cache: the list shows and the failure view stays
		// hidden.
		setOnline(false);
		View again = openClassify();
		settle(500);
		ListView cached = (ListView) again.findViewById(R.id.fragment_classify_leftList);
		assertFalse(shown(again.findViewById(R.id.layout_refresh_failure)));
		assertTrue(shown(cached));
		assertEquals("高一", names(cached).get(4));
	}
}
