/*
 * Checks the favourites screen reached from the main screen's side menu. favourites first resets
 * the server to a chosen set through the same API calls the app makes. The test then compares the
 * list's order, a deletion confirmed in a dialog, and the lesson a row opens against the server's
 * state. favourites must run before openFromSideMenu, because the screen loads what the server
 * holds when it opens.
 */
package com.renrenor.week.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrenor.week.activity.CollectActivity;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.WeekServer;

/** J10: the favourites, opened from the side menu. */
public class CollectTest extends ListTestCase {

	/** Signs the student in with exactly these favourite lessons (the newest first on the server). */
	private void favourites(int... lessonIds) {
		// Every existing favourite is cancelled before the requested ones are added, so the server
		// holds exactly lessonIds whatever earlier tests left behind.
		String session = signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		for (int lessonId : server.getFavourites(WeekServer.STUDENT_ID)) {
			api("cancelFavorite", session, "objId=" + lessonId);
		}
		for (int lessonId : lessonIds) {
			api("collect", session, "objId=" + lessonId);
		}
	}

	/**
	 * The side-menu tap only records a started intent. The activity is launched from that intent
	 * and returned once its progress view is hidden, so callers see the loaded list.
	 */
	private CollectActivity openFromSideMenu() {
		MainActivity main = launch(MainActivity.class, new Intent());
		main.getWindow().getDecorView().findViewById(R.id.left_collectLy).performClick();
		Intent intent = nextStarted();
		assertEquals(CollectActivity.class.getName(), intent.getComponent().getClassName());
		CollectActivity collect = launch(CollectActivity.class, intent);
		waitFor(() -> !shown(collect.findViewById(R.id.layout_progress)));
		return collect;
	}

	@Test
	public void favouritesListDeletesByLessonAndOpensTheLesson() {
		favourites(101, 301);
		CollectActivity collect = openFromSideMenu();
		ListView list = ((PullToRefreshListView) collect.findViewById(R.id.layout_studing_list)).getRefreshableView();
		// favourites(101, 301) adds 301 last, yet its course is listed first, so rows are ordered
		// newest first.
		assertEquals(Arrays.asList("初一数学：有理数", "三年级数学：认识分数"), texts(list, R.id.item_collect_curriculumNameTv));

		// Deleting the first row (lesson 301) goes through the row's menu and then the dialog's
		// positive button.
		rows(list).get(0).findViewById(R.id.ll_menu).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until both the server holds only 101 and the adapter is down to one row, since the
		// server and the list update separately.
		waitFor(() -> server.getFavourites(WeekServer.STUDENT_ID).equals(Arrays.asList(101)) && rows(list).size() == 1);
		assertEquals(Arrays.asList("三年级数学：认识分数"), texts(list, R.id.item_collect_curriculumNameTv));

		clickRow(list, 0);
		Intent video = nextStarted();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		// The remaining row, lesson 101, opens the video screen with curriculum 1 and that lesson
		// id.
		assertEquals(1, video.getIntExtra("curriculumId", 0));
		assertEquals(101, video.getIntExtra("lessonId", 0));
	}

	/** No favourites: the empty view. */
	@Test
	public void noFavouritesShowTheEmptyView() {
		favourites();
		CollectActivity collect = openFromSideMenu();
		// With no favourites the no-data layout is shown instead of rows.
		assertTrue(shown(collect.findViewById(R.id.layout_no_data)));
	}
}
