/*
 * Robolectric tests that follow picked videos from ChageOffLineActivity through the download
 * service and FileDownloadManager into the FileInfo table, the course folder on disk and the
 * offline screens. Each test builds its state through the helpers below. startDownloadService
 * creates the service from the intent the app queued. leftUnfinished inserts rows as an earlier
 * unfinished run would have left them. rows, finishedRows and finished read the same table back.
 * The manager singleton and the database are shared by every step of a test, and COURSE is both
 * the folder name under downloadDir and the curriculumName stored in the rows.
 */
package com.renrenor.week.download;

import static com.renrenor.week.download.CoursewareDownloadTest.deleteAll;
import static com.renrenor.week.download.CoursewareDownloadTest.fetch;
import static com.renrenor.week.download.CoursewareDownloadTest.find;
import static com.renrenor.week.download.CoursewareDownloadTest.setNetwork;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.ChageOffLineActivity;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.OffLineActivity;
import com.renrenor.week.activity.OffLineInActivity;
import com.renrenor.week.activity.OffLineOkActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.activity.WeekApplication;
import com.renrenor.week.adapter.ChapterExpandableAdapter;
import com.renrenor.week.bean.Chapter_SectionBean.ChapterBean;
import com.renrenor.week.bean.FileFolderInfo;
import com.renrenor.week.bean.LessonVideo;
import com.renrenor.week.service.unbindDownLoadService;
import com.ta.util.download.FileDownloadManager;
import com.ta.util.download.FileInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.WeekServer;

/**
 * J21: videos picked from the chapter tree go through the "download_add" broadcast to
 * unbindDownLoadService and FileDownloadManager; the offline screens follow its events.
 */
public class OfflineVideosTest extends WeekTestCase {

	/**
	 * Used as the folder under downloadDir and as the curriculumName of rows, so files and rows of
	 * one course land in one offline folder.
	 */
	private static final String COURSE = "三年级数学：认识分数";

	/** Pick a video on wifi, see it under its course in the offline screens, and play the local copy. */
	@Test
	public void pickedVideoDownloadsAndPlaysFromOfflineScreens() throws IOException {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// Wifi is set before the click so the chooser accepts the pick without the mobile-data
		// check.
		setNetwork(app, ConnectivityManager.TYPE_WIFI);
		startDownloadService();
		String url = server.getBaseUrl() + "video/l101_1.mp4";

		ChageOffLineActivity chooser = launch(ChageOffLineActivity.class, chooserIntent(1, COURSE));
		View row = videoRow(chooser, "分蛋糕（上）");
		row.performClick();
		// The row is clicked twice, yet exactly one row is expected below, so a repeated pick must
		// not queue the same video again.
		row.performClick();
		// Polls until the row for this url has isFinish=1; a row that exists but is unfinished
		// does not end the wait.
		waitFor(() -> finished(url) != null);
		File file = new File(FileDownloadManager.downloadDir + COURSE + "/l101_1.mp4");
		// The saved file must match the served bytes exactly, not only in length.
		assertArrayEquals(fetch(url), Files.readAllBytes(file.toPath()));
		assertEquals("分蛋糕（上）", finished(url).getVideoTitle());
		assertEquals(101, finished(url).getLessonId());
		assertEquals(1, rows().size());

		OffLineActivity offline = launch(OffLineActivity.class, new Intent(app, OffLineActivity.class));
		ListView folders = (ListView) offline.findViewById(R.id.layout_offline_ok_list);
		waitFor(() -> folders.getChildCount() == 1);
		View folder = folders.getChildAt(0);
		assertEquals(COURSE, text(folder, R.id.offline_item_name));
		assertEquals("1个视频", text(folder, R.id.offline_item_num));
		assertEquals("64.00KB", text(folder, R.id.offline_item_size));
		// The folder click starts OffLineOkActivity; nextStarted hands back that intent so the
		// test can launch it itself.
		folder.performClick();

		OffLineOkActivity files = launch(OffLineOkActivity.class, nextStarted());
		ListView videos = (ListView) files.findViewById(R.id.layout_offline_ok_list);
		waitFor(() -> videos.getChildCount() == 1);
		assertEquals("分蛋糕（上）", text(videos.getChildAt(0), R.id.offline_item_name));
		videos.getChildAt(0).performClick();
		Intent play = nextStarted();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(url, play.getStringExtra("path"));
		// The player is given the remote url, and getLocalVideoPath must map that url to the
		// downloaded file's absolute path.
		assertEquals(file.getAbsolutePath(), VideoActivity.getLocalVideoPath(url));
	}

	/** Online videos can't be picked; on mobile data a video is picked only when the wifi setting allows it. */
	@Test
	public void onlyOfflineVideosOnWifiOrAllowedMobile() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		setNetwork(app, ConnectivityManager.TYPE_WIFI);
		startDownloadService();
		ChageOffLineActivity poems = launch(ChageOffLineActivity.class, chooserIntent(2, "五年级语文：古诗词赏析"));
		View online = videoRow(poems, "静夜思（在线）");
		// The visible second child text marks the row as an online video, and clicking it must add
		// no task to the manager.
		assertTrue(shown(online.findViewById(R.id.item_chageoff_childTv2)));
		online.performClick();
		settle(500);
		assertEquals(0, FileDownloadManager.getInstance().getTotalCount());

		setNetwork(app, ConnectivityManager.TYPE_MOBILE);
		ChageOffLineActivity chooser = launch(ChageOffLineActivity.class, chooserIntent(1, COURSE));
		View row = videoRow(chooser, "认识几分之几");
		row.performClick();
		// On mobile data with the wifi setting unset, the pick is refused with a toast, and the
		// row count check after settling shows no row was written.
		assertEquals("当前网络不是wifi", ShadowToast.getTextOfLatestToast());
		settle(500);
		assertEquals(0, rows().size());

		// Setting "wifi" true in the userRole preferences allows mobile downloads, so the same row
		// clicked again now downloads l103_1.
		app.getSharedPreferences(WeekApplication.userRole, 0).edit().putBoolean("wifi", true).commit();
		row.performClick();
		waitFor(() -> finished(server.getBaseUrl() + "video/l103_1.mp4") != null);
	}

	/**
	 * Downloads left unfinished come back paused in OffLineInActivity: deleting with nothing
	 * selected deletes nothing, a selected one goes, losing wifi pauses all and wifi again continues.
	 */
	@Test
	public void downloadingScreenDeletesPausesOnWifiLossAndContinues() {
		String[] names = { "l101_1.mp4", "l101_2.mp4", "l102_1.mp4" };
		// Clears files from earlier runs so only the three inserted rows, none with isFinish set,
		// exist when the service is created; the list shows them as paused.
		deleteAll(new File(FileDownloadManager.downloadDir + COURSE));
		for (String name : names) {
			leftUnfinished(name);
		}
		startDownloadService();
		OffLineInActivity screen = launch(OffLineInActivity.class, new Intent(app, OffLineInActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.layout_offline_in_list);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("已暂停", text(list.getChildAt(0), R.id.item_download_status));

		TextView edit = (TextView) screen.findViewById(R.id.title_right_text);
		edit.performClick();
		// Delete with edit mode on and nothing checked: edit mode closes, its label returns to
		// "编辑", and all three tasks and rows stay.
		screen.findViewById(R.id.offline_bottom_right).performClick();
		settle(500);
		assertEquals("编辑", edit.getText().toString());
		assertEquals(3, list.getChildCount());
		assertEquals(3, FileDownloadManager.getInstance().getTotalCount());

		edit.performClick();
		waitFor(() -> shown(list.getChildAt(0).findViewById(R.id.item_download_check)));
		// The first row is checked only after its check box is shown; deleting it must drop the
		// task, its row and its handler.
		list.getChildAt(0).performClick();
		screen.findViewById(R.id.offline_bottom_right).performClick();
		waitFor(() -> FileDownloadManager.getInstance().getTotalCount() == 2 && list.getChildCount() == 2);
		assertEquals(2, rows().size());
		assertNull(FileDownloadManager.getInstance().findHandler(server.getBaseUrl() + "video/l101_1.mp4"));

		// "全部开始" on wifi, then the wifi goes at once: whether the download thread has taken a task
		// or not, the pause finds it, and no request's end comes before the pause.
		setNetwork(app, ConnectivityManager.TYPE_WIFI);
		screen.findViewById(R.id.offline_bottom_left).performClick();
		setNetwork(app, -1);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(1500);
		assertEquals(2, FileDownloadManager.getInstance().getPausedCount());
		assertEquals("已暂停", text(list.getChildAt(0), R.id.item_download_status));
		assertEquals("已暂停", text(list.getChildAt(1), R.id.item_download_status));
		// No row finished, so the pause reached both tasks before any request ended.
		assertTrue(finishedRows().isEmpty());

		setNetwork(app, ConnectivityManager.TYPE_WIFI);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Both finish once wifi returns, and a total of 0 shows finished tasks leave the manager
		// and the downloading list.
		waitFor(() -> finishedRows().size() == 2 && list.getChildCount() == 0);
		assertEquals(0, FileDownloadManager.getInstance().getTotalCount());
	}

	/** MainActivity's offline tab follows the download events: a finished download moves into its course folder. */
	@Test
	public void offlineTabFollowsDownloadEvents() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		deleteAll(new File(FileDownloadManager.downloadDir + COURSE));
		// One unfinished row makes the offline tab show a count of "1" and the downloading section
		// until it finishes.
		leftUnfinished("l102_1.mp4");
		startDownloadService();
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		List<View> found = new ArrayList<View>();
		find(main.getWindow().getDecorView(), R.id.left_offlineLy, found);
		found.get(0).performClick();
		waitFor(() -> true);
		TextView count = (TextView) main.findViewById(R.id.offline_folder_text);
		ListView folders = (ListView) main.findViewById(R.id.layout_offline_ok_list);
		assertEquals("1", count.getText().toString());
		assertTrue(shown(main.findViewById(R.id.offline_in_contentLy)));

		setNetwork(app, ConnectivityManager.TYPE_WIFI);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> folders.getChildCount() == 1);
		assertEquals(COURSE, text(folders.getChildAt(0), R.id.offline_item_name));
		assertFalse(shown(count));
		// After the finish, the count is hidden, the downloading section is hidden, and the course
		// appears as one folder.
		assertFalse(shown(main.findViewById(R.id.offline_in_contentLy)));
	}

	/** The chapter tree set again, with the second chapter only, shows that chapter's videos. */
	@Test
	public void chapterTreeSetAgainShowsTheNewChaptersVideos() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		ChageOffLineActivity chooser = launch(ChageOffLineActivity.class, chooserIntent(1, COURSE));
		// Called only to wait until the chapter tree has loaded its rows.
		videoRow(chooser, "认识几分之几");
		ChapterExpandableAdapter tree = (ChapterExpandableAdapter) ((ExpandableListView) chooser.findViewById(R.id.offline_list)).getExpandableListAdapter();
		ArrayList<ChapterBean> second = new ArrayList<ChapterBean>();
		second.add((ChapterBean) tree.getGroup(1));
		// Replacing the chapters with just the second one must rebuild the children, so group 0
		// now holds that chapter's single video.
		tree.setChapters(second);
		assertEquals(1, tree.getChildrenCount(0));
		assertEquals("认识几分之几", ((LessonVideo) tree.getChild(0, 0)).getVideoTitle());
	}

	/** In edit mode a picked video stays picked while the list scrolls, and is the one deleted. */
	@Test
	public void pickedVideoStaysPickedWhileTheListScrolls() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		ArrayList<FileInfo> infos = new ArrayList<FileInfo>();
		// Thirty rows make the list longer than the screen, so scrolling recycles row views.
		for (int i = 0; i < 30; i++) {
			FileInfo info = new FileInfo();
			info.setUrl(server.getBaseUrl() + "video/v" + i + ".mp4");
			info.setCurriculumName(COURSE);
			info.setVideoTitle("视频" + i);
			info.setFileName("v" + i + ".mp4");
			infos.add(info);
		}
		FileFolderInfo folder = new FileFolderInfo();
		folder.setCurriculumName(COURSE);
		folder.setFileInfos(infos);
		OffLineOkActivity files = launch(OffLineOkActivity.class, new Intent(app, OffLineOkActivity.class).putExtra("fileFolderInfo", folder));
		ListView videos = (ListView) files.findViewById(R.id.layout_offline_ok_list);
		files.findViewById(R.id.title_right_text).performClick();
		waitFor(() -> videos.getChildCount() > 0);
		videos.getChildAt(0).performClick();
		// Scrolls a screen height at a time until the last item is visible, pushing the picked
		// first row out of view.
		while (videos.getLastVisiblePosition() < videos.getCount() - 1) {
			videos.scrollListBy(videos.getHeight());
		}
		files.findViewById(R.id.offline_bottom_right).performClick();
		// The pick survived recycling: only that one was deleted, leaving 29 with "视频1" first.
		assertEquals(29, videos.getAdapter().getCount());
		assertEquals("视频1", ((FileInfo) videos.getAdapter().getItem(0)).getVideoTitle());
	}

	/** The app asks for the download service when it starts; this plays Android's part and creates it. */
	private void startDownloadService() {
		// Takes the service intent the app queued at start; the class check fails the test if
		// another service was started first.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(unbindDownLoadService.class.getName(), started.getComponent().getClassName());
		// create() runs only onCreate, which is enough for the service to start handling
		// broadcasts.
		Robolectric.buildService(unbindDownLoadService.class, started).create();
	}

	private Intent chooserIntent(int curriculumId, String curriculumName) {
		Intent intent = new Intent(app, ChageOffLineActivity.class);
		intent.putExtra("curriculumId", curriculumId);
		intent.putExtra("curriculumName", curriculumName);
		// The icon url follows the id, so curriculum 1 gives img/c1.png.
		intent.putExtra("curriculumIcon", server.getBaseUrl() + "img/c" + curriculumId + ".png");
		return intent;
	}

	/** The row of the chooser's chapter tree that shows the video's title, once the chapters are in. */
	private static View videoRow(Activity chooser, String title) {
		ViewGroup list = (ViewGroup) chooser.findViewById(R.id.offline_list);
		// A one-slot array lets the lambda pass the found row out, since captured locals must be
		// effectively final.
		View[] row = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				// Rows without this text view return null and are skipped.
				TextView name = (TextView) list.getChildAt(i).findViewById(R.id.item_chageoff_childtv);
				if (name != null && name.getText().toString().equals(title)) {
					row[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	/** The row an earlier run left for a course 1 video it did not finish. */
	private void leftUnfinished(String name) {
		// isFinish is left unset, so the row reads as an unfinished download; it is written
		// straight to the database, not through the manager.
		FileInfo info = new FileInfo();
		info.setUrl(server.getBaseUrl() + "video/" + name);
		info.setCurriculumId(1);
		info.setCurriculumName(COURSE);
		info.setVideoTitle(name);
		info.setLessonId(101);
		info.setFileName(name);
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase().insert(info);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<FileInfo> rows() {
		return com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase().query(FileInfo.class, false, null, null, null, null, null);
	}

	private static List<FileInfo> finishedRows() {
		// Rows with isFinish=1 only, across all courses.
		return com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase().query(FileInfo.class, false, "isFinish=1", null, null, null, null);
	}

	private static FileInfo finished(String url) {
		// Matches the exact url among finished rows; returns null when none, otherwise the first
		// match.
		List<FileInfo> list = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase().query(FileInfo.class, false, "isFinish=1 and url='" + url + "'", null, null, null, null);
		return list.isEmpty() ? null : list.get(0);
	}
}
