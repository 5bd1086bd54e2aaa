/*
 * Tests for the home tab of MainActivity, run against the test server through the WeekTestCase
 * helpers. Each test signs in and seeds DataCache under the student id followed by "index". Some
 * tests cut the mobile network through the shadow ConnectivityManager before launching. The tests
 * then read the phase ListView, the hot GridView and the banner ViewPager through their adapters.
 * The first test starts offline on a cached index, then restores the NetworkInfo that offline
 * returned and launches again to load the server's index. The other tests cover a cache without
 * phase lists, an all-empty cache whose failure view retries once online, and the hot-tags cell of
 * HomeCourseAdapter.
 */
package com.renrenor.week.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenor.util.common.DataCache;
import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.SeachResultActivity;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.adapter.HomeCourseAdapter;
import com.renrenor.week.bean.IndexBean;
import com.renrenor.week.bean.Week;
import com.renrenor.week.util.JsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.WeekServer;

/** J6: the home tab: the cached index, then the server's banners, hot courses and hot tags, and lists by phase. */
public class HomeFragmentTest extends WeekTestCase {

	/**
	 * JSON members with no enclosing braces, spliced into a data object. A test swaps one empty
	 * array for content with String.replace and appends further members after a comma.
	 * primaryPhaseCurriculums is not among them, so each use appends it.
	 */
	private static final String EMPTY = "\"bannerCurriculums\":[],\"hotCurriculums\":[],\"juniorPhaseCurriculums\":[],\"seniorPhaseCurriculums\":[]";

	@Test
	public void homeShowsCacheOfflineThenServerIndexAndOpensCoursesAndSearches() throws Exception {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// The cached index holds one banner and one primary-phase course, both with curriculum id
		// 99, so the offline phase list has exactly one row.
		DataCache.getInstance(app).put(WeekServer.STUDENT_ID + "index", "{\"result\":1,\"data\":{" + EMPTY.replace(
				"\"bannerCurriculums\":[]", "\"bannerCurriculums\":[{\"curriculumId\":99,\"curriculumName\":\"缓存的课程\"}]")
				+ ",\"primaryPhaseCurriculums\":[{\"curriculumId\":99,\"curriculumName\":\"缓存的课程\"}]}}");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected mobile NetworkInfo is kept so the same object can be put back later to go
		// online.
		NetworkInfo mobile = offline(cm);
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		ListView phases = (ListView) main.findViewById(R.id.fragment_home_list);
		// Offline, the tab shows the no-network toast, yet it still draws the cached index rather
		// than the failure view.
		assertEquals("无网络连接，请检测网络", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(main.findViewById(R.id.pull_refresh_scrollview)));
		assertFalse(shown(main.findViewById(R.id.layout_refresh_failure)));
		assertEquals(1, phases.getAdapter().getCount());
		assertEquals("缓存的课程", ((Week) phases.getAdapter().getItem(0)).getCurriculumName());

		// Online, the home tab asks the server and replaces the cached index with its own.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// A second launch with the network back makes the tab load again, this time from the
		// server.
		main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		ListView serverPhases = (ListView) main.findViewById(R.id.fragment_home_list);
		// The server reply arrives asynchronously, so waitFor polls until the six rows are bound.
		// A separate final local is needed because phases is reassigned and so cannot be captured
		// by the lambda.
		waitFor(() -> serverPhases.getAdapter().getCount() == 6);
		phases = serverPhases;

		// The lists by phase: a course opens the player, a phase's "more" its search.
		View first = row(phases, 0);
		assertEquals("三年级数学：认识分数", text(first, R.id.item_home_curriculumNameTv));
		first.findViewById(R.id.item_home_contentLy).performClick();
		Intent video = nextStarted();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		// The player's extras repeat the course's fields: the icon URL is the server base URL plus
		// the image path, and "code" is 0.
		assertEquals(1, video.getIntExtra("curriculumId", 0));
		assertEquals("三年级数学：认识分数", video.getStringExtra("curriculumName"));
		assertEquals(server.getBaseUrl() + "img/c1.png", video.getStringExtra("curriculumIcon"));
		assertEquals("用分蛋糕的方法认识几分之一和几分之几。", video.getStringExtra("curriculumIntro"));
		assertEquals(0, video.getIntExtra("code", -1));
		// row binds rows 0 to 2 in order, so row 2 is bound after the rows before it, as its phase
		// header needs; it carries the junior-phase header.
		View junior = row(phases, 2);
		assertEquals("初中", text(junior, R.id.item_home_xueduanTv));
		junior.findViewById(R.id.item_home_moreLy).performClick();
		Intent more = nextStarted();
		assertEquals(SeachResultActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("more", more.getStringExtra("seachType"));
		// The phase id travels as the string "2", not as an int.
		assertEquals("2", more.getStringExtra("phaseId"));
		// Row 3 follows row 2 within the same binding pass, and its "more" link is hidden.
		assertFalse(shown(row(phases, 3).findViewById(R.id.item_home_moreLy)));

		// Hot courses, most studied first, with the hot-tags cell third.
		GridView hot = (GridView) main.findViewById(R.id.fragment_home_gridView);
		// The hot-tags cell takes one of the five grid positions.
		assertEquals(5, hot.getAdapter().getCount());
		// A null view is enough for performItemClick. Position 0 is the most studied course,
		// curriculum 6.
		hot.performItemClick(null, 0, 0);
		assertEquals(6, nextStarted().getIntExtra("curriculumId", 0));
		hot.performItemClick(null, 2, 2);
		// An item click on the tags cell at position 2 starts nothing; only its individual tag
		// views open a search.
		assertNull(nextStarted());
		View tags = hot.getAdapter().getView(2, null, hot);
		assertEquals("英语", text(tags, R.id.item_home_hot_tv3));
		tags.findViewById(R.id.item_home_hot_tv3).performClick();
		Intent tag = nextStarted();
		assertEquals("hot", tag.getStringExtra("seachType"));
		assertEquals("英语", tag.getStringExtra("title"));
		// The tag is passed as a Serializable extra, and its id is a string.
		IndexBean.Tag sent = (IndexBean.Tag) tag.getSerializableExtra("tags");
		assertEquals("course", sent.getType());
		assertEquals("3", sent.getId());

		// The two banners scroll by themselves, to and fro.
		ViewPager banner = (ViewPager) main.findViewById(R.id.fragment_home_pager);
		assertEquals(2, banner.getAdapter().getCount());
		// The indicator group has one child per banner page.
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.fragment_home_viewGroup)).getChildCount());
		assertEquals(0, banner.getCurrentItem());
		// waitFor advances time until the pager auto-scrolls to page 1 and then back to page 0.
		waitFor(() -> banner.getCurrentItem() == 1);
		waitFor(() -> banner.getCurrentItem() == 0);
	}

	/** A cached index with a banner and hot courses but no lists by phase shows. */
	@Test
	public void cachedIndexWithoutPhaseListsShows() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// This cached index has no phase-list members at all, only a banner, one hot course and
		// one hot tag.
		DataCache.getInstance(app).put(WeekServer.STUDENT_ID + "index",
				"{\"result\":1,\"data\":{\"bannerCurriculums\":[{\"curriculumId\":99}],\"hotCurriculums\":[{\"curriculumId\":99,\"curriculumName\":\"缓存的课程\"}],"
				+ "\"hotTags\":{\"tags\":[{\"id\":2,\"name\":\"数学\",\"type\":\"course\"}]}}}");
		offline((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		assertTrue(shown(main.findViewById(R.id.pull_refresh_scrollview)));
		// Two cells: the single hot course plus the hot-tags cell.
		assertEquals(2, ((GridView) main.findViewById(R.id.fragment_home_gridView)).getAdapter().getCount());
	}

	@Test
	public void emptyCacheWithoutNetworkShowsRetryThatLoadsOnceOnline() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// Every list in this cached index is empty, and the tab treats that like having no data.
		DataCache.getInstance(app).put(WeekServer.STUDENT_ID + "index", "{\"result\":1,\"data\":{" + EMPTY
				+ ",\"primaryPhaseCurriculums\":[]}}");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = offline(cm);
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		View failure = main.findViewById(R.id.layout_refresh_failure);
		assertTrue(shown(failure));
		assertFalse(shown(main.findViewById(R.id.pull_refresh_scrollview)));
		assertEquals("无网络连接，请检测网络", ShadowToast.getTextOfLatestToast());

		// The original NetworkInfo is restored before the tap, so the retry reaches the server and
		// fills six rows.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		failure.performClick();
		ListView phases = (ListView) main.findViewById(R.id.fragment_home_list);
		waitFor(() -> phases.getAdapter().getCount() == 6);
		assertFalse(shown(failure));
		assertTrue(shown(main.findViewById(R.id.pull_refresh_scrollview)));
	}

	/** One hot course: the hot-tags cell is second, binds a recycled course cell's place, and a rebind opens the latest tags. */
	@Test
	public void hotTagsCellSecondOfTwoRebindsWithTheLatestTags() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// The cached tag's id is the string "9" and it has no type.
		DataCache.getInstance(app).put(WeekServer.STUDENT_ID + "index", "{\"result\":1,\"data\":{" + EMPTY.replace("\"hotCurriculums\":[]",
				"\"hotCurriculums\":[{\"curriculumId\":99,\"curriculumName\":\"缓存的课程\"}],\"hotTags\":{\"tags\":[{\"id\":\"9\",\"name\":\"缓存标签\"}]}")
				+ ",\"primaryPhaseCurriculums\":[]}}");
		offline((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		GridView hot = (GridView) main.findViewById(R.id.fragment_home_gridView);
		HomeCourseAdapter adapter = (HomeCourseAdapter) hot.getAdapter();
		// Two cells: the course at position 0 and the hot-tags cell at position 1.
		assertEquals(2, adapter.getCount());
		// The grid hands a cell the view it recycled from a cell of the same type.
		View course = adapter.getView(0, null, hot);
		// The course view is passed as convertView only when both positions report the same view
		// type, as a grid would recycle it; otherwise the cell is bound fresh.
		View cell = adapter.getView(1, adapter.getItemViewType(1) == adapter.getItemViewType(0) ? course : null, hot);
		assertEquals("缓存标签", text(cell, R.id.item_home_hot_tv1));
		// Replacing the adapter's tags and rebinding the same cell view must move the click target
		// to the new tag, which the search title then shows.
		adapter.setHotTags(JsonUtils.fromJson("{\"tags\":[{\"id\":\"2\",\"name\":\"数学\",\"type\":\"course\"}]}", IndexBean.HotTags.class));
		cell = adapter.getView(1, cell, hot);
		cell.findViewById(R.id.item_home_hot_tv1).performClick();
		assertEquals("数学", nextStarted().getStringExtra("title"));
	}

	/**
	 * Only the TYPE_MOBILE entry is replaced, with a DISCONNECTED one. The previous info is
	 * returned so the caller can restore it.
	 */
	private static NetworkInfo offline(ConnectivityManager cm) {
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
		return mobile;
	}

	/**
	 * Returns the view bound for position after binding every earlier row with a null convertView.
	 */
	private static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// Rows bind in order, as the list draws them (a phase's header depends on the row before).
		View view = null;
		for (int i = 0; i <= position; i++) {
			view = adapter.getView(i, null, list);
		}
		return view;
	}

	/**
	 * Reads the text of the TextView with the given id under root.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
