package com.renrenor.week.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;
import com.ta.util.download.DownloadManager;
import com.ta.util.download.KejianInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.WeekServer;

/**
 * J14: courseware of the current lesson, downloaded from VideoActivity's courseware popup through
 * DownloadManager into the courseware folder, kept in KejianInfo rows.
 */
public class CoursewareDownloadTest extends WeekTestCase {

	private static final String COURSE = "三年级数学：认识分数";
	private static final String FILE = "分蛋糕.pdf";

	/** Retry after a failure, open the finished file in the PDF viewer, and a second tap on "download" adds nothing. */
	@Test
	public void downloadFailsThenRetriesAndOpensInViewer() throws IOException {
		setNetwork(app, ConnectivityManager.TYPE_WIFI);
		String url = server.getBaseUrl() + "files/fraction.pdf";
		// The course folder's name is taken by a file, so the download has nowhere to go and fails.
		File blocker = new File(DownloadManager.cacheDir + COURSE);
		// Clears what an earlier test left at this path, whether file or folder.
		deleteAll(blocker);
		blocker.getParentFile().mkdirs();
		Files.write(blocker.toPath(), new byte[1]);

		ListView list = openCoursewarePopup();
		View button = row(list).findViewById(R.id.item_pop_btn);
		button.performClick();
		// The second tap is refused with a toast while the first task exists. The total stays 1.
		button.performClick();
		assertEquals("任务中存在这个任务,或者任务不满足要求", ShadowToast.getTextOfLatestToast());
		waitFor(() -> state(list).equals("失败"));
		assertEquals(1, DownloadManager.getInstance().getTotalCount());
		// The failed task keeps its row unfinished, so the retry reuses it (one row below).
		assertEquals(0, rows(url).get(0).getIsFinish());

		// With the blocker gone the folder can be created, and the same button retries.
		blocker.delete();
		row(list).findViewById(R.id.item_pop_btn).performClick();
		waitFor(() -> state(list).equals("完成"));
		File file = new File(DownloadManager.cacheDir + COURSE + "/" + FILE);
		// Compared with the bytes fetched straight from the server.
		assertArrayEquals(fetch(url), Files.readAllBytes(file.toPath()));
		assertEquals(1, rows(url).size());
		assertEquals(1, rows(url).get(0).getIsFinish());

		// Once the file is finished, the button opens it instead of downloading again.
		row(list).findViewById(R.id.item_pop_btn).performClick();
		Intent viewer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals(file.getAbsolutePath(), viewer.getData().getPath());
	}

	/** A download the last run left unfinished comes back paused, and continuing fetches only the rest. */
	@Test
	public void unfinishedDownloadRestoredPausedResumesWhereItStopped() throws IOException {
		setNetwork(app, ConnectivityManager.TYPE_WIFI);
		String url = server.getBaseUrl() + "files/fraction.pdf";
		byte[] whole = fetch(url);
		// What an earlier run left: its row and the first 8 KB in the temp file (marked, to tell them from a new download).
		KejianInfo info = new KejianInfo();
		info.setUrl(url);
		info.setCurriculumId(1);
		info.setCurriculumName(COURSE);
		info.setLessonId(101);
		info.setFileName(FILE);
		info.setFilesize(whole.length);
		// 8192 bytes done, matching the temp file written below.
		info.setTotalCompelete(8192);
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase().insert(info);
		File temp = new File(DownloadManager.cacheDir + COURSE + "/" + FILE + ".tmp");
		deleteAll(temp.getParentFile());
		temp.getParentFile().mkdirs();
		byte[] start = new byte[8192];
		// Filled with 7s, so kept bytes can be told from bytes fetched again.
		Arrays.fill(start, (byte) 7);
		Files.write(temp.toPath(), start);

		ListView list = openCoursewarePopup();
		// A restored unfinished task shows as paused and does not start on its own.
		assertEquals("已暂停", state(list));
		row(list).findViewById(R.id.item_pop_btn).performClick();
		waitFor(() -> state(list).equals("完成"));
		byte[] got = Files.readAllBytes(new File(DownloadManager.cacheDir + COURSE + "/" + FILE).toPath());
		assertEquals(whole.length, got.length);
		// The first 8192 bytes come from the temp file. If the file were fetched from 0 they would
		// be server bytes, not 7s.
		assertArrayEquals(start, Arrays.copyOfRange(got, 0, 8192));
		// From offset 8192 onward the file matches the server's bytes at the same offsets.
		assertArrayEquals(Arrays.copyOfRange(whole, 8192, whole.length), Arrays.copyOfRange(got, 8192, got.length));
		// Finishing leaves only the final file; no .tmp remains.
		assertFalse(temp.exists());
		assertEquals(1, rows(url).get(0).getIsFinish());
	}

	/** Opens course 1 in VideoActivity and taps the "课件" button of its first lesson. */
	private ListView openCoursewarePopup() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		Intent intent = new Intent(app, VideoActivity.class);
		intent.putExtra("curriculumId", 1);
		intent.putExtra("curriculumName", COURSE);
		VideoActivity video = launch(VideoActivity.class, intent);
		List<View> buttons = new ArrayList<View>();
		waitFor(() -> {
			// find only appends, so each poll starts from an empty list.
			buttons.clear();
			find(video.getWindow().getDecorView(), R.id.video_section_item_kejian, buttons);
			return !buttons.isEmpty() && shown(buttons.get(0));
		});
		buttons.get(0).performClick();
		ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.video_pop_list);
		// The popup lists exactly one file for this lesson.
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(FILE, ((TextView) row(list).findViewById(R.id.item_pop_name)).getText().toString());
		return list;
	}

	private static View row(ListView list) {
		return list.getChildAt(0);
	}

	private static String state(ListView list) {
		return ((TextView) row(list).findViewById(R.id.item_pop_state)).getText().toString();
	}

	private static List<KejianInfo> rows(String url) {
		return com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase().query(KejianInfo.class, false, "url='" + url + "'", null, null, null, null);
	}

	static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Makes the given network type (or none, for -1) the active one. */
	static void setNetwork(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all.
		NetworkInfo info = type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** The courseware folder outlives a test (its path is fixed when DownloadManager loads), so a test clears what it needs. */
	static void deleteAll(File file) {
		// listFiles is null for a plain file or a missing path, so recursion stops there. Delete
		// then removes the file or the emptied folder.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	static void find(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}
}
