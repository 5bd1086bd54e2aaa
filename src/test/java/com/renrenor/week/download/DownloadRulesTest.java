package com.renrenor.week.download;

import static com.renrenor.week.download.CoursewareDownloadTest.deleteAll;
import static com.renrenor.week.download.CoursewareDownloadTest.fetch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrenor.week.WeekTestCase;
import com.ta.util.download.DownloadListener;
import com.ta.util.download.DownloadManager;
import com.ta.util.download.FileDownloadManager;
import com.ta.util.download.FileInfo;
import com.ta.util.download.KejianInfo;
import com.ta.util.http.FileHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * The task rules of the two download managers, driven as the download service (videos) and the
 * courseware adapter and settings (courseware) drive them: at most 3 downloads run and 100 tasks
 * are held; pause, resume and delete by url. Requests start, and end, only on the main looper, so
 * while a test keeps the looper still it sees what the download thread took before anything finished.
 */
public class DownloadRulesTest extends WeekTestCase {

	private static final String COURSE = "任务规则";

	/** Of 5 videos 3 run and 2 wait until others finish; with 100 tasks held a 101st is refused. */
	@Test
	public void videosRunThreeAtATimeAndAHundredAtMost() throws InterruptedException {
		deleteAll(new File(FileDownloadManager.downloadDir + COURSE));
		FileDownloadManager manager = FileDownloadManager.getInstance();
		Errors errors = new Errors();
		manager.setListener(errors);
		for (int i = 0; i < 5; i++) {
			// Added paused, so nothing starts until resumeAll and the limit can be seen on all 5
			// at once.
			assertTrue(manager.addPausedTask(1, COURSE, icon(), 101, "v" + i, video(i)));
		}
		manager.resumeAll();
		// TIMED_WAITING with 3 running means the download thread took its 3 and is waiting for a
		// free slot.
		awaitThread(() -> manager.getState() == Thread.State.TIMED_WAITING && manager.getRunningCount() == 3);
		// 5 tasks minus 3 running leaves 2 waiting.
		assertEquals(2, manager.getWaitingCount());

		for (int i = 5; i < 100; i++) {
			assertTrue(manager.addPausedTask(1, COURSE, icon(), 101, "v" + i, video(i)));
		}
		// 5 + 95 = 100 tasks held, so the 101st is refused with an error and gets no row.
		assertFalse(manager.addTask(1, COURSE, icon(), 101, "v100", video(100)));
		assertEquals(Collections.singletonList("任务列表已满"), errors.messages);
		assertEquals(100, manager.getTotalCount());
		assertTrue(rows(FileInfo.class, video(100)).isEmpty());

		// waitFor lets the main looper run, so the running and waiting videos finish. The 95 added
		// paused stay paused.
		waitFor(() -> rows(FileInfo.class, null).stream().filter(r -> r.getIsFinish() == 1).count() == 5);
		assertEquals(0, manager.getRunningCount() + manager.getWaitingCount());
		assertEquals(95, manager.getPausedCount());
	}

	/** A video paused by url keeps its bytes and continues from them; one deleted by url goes with its files and row. */
	@Test
	public void videoPausedByUrlResumesFromItsTempFileAndDeletedGoesWithItsFiles() throws IOException, InterruptedException {
		File dir = new File(FileDownloadManager.downloadDir + COURSE);
		deleteAll(dir);
		dir.mkdirs();
		byte[] start = new byte[8192];
		Arrays.fill(start, (byte) 7);
		Files.write(new File(dir, "r0.mp4.tmp").toPath(), start);
		Files.write(new File(dir, "r1.mp4.tmp").toPath(), start);
		FileDownloadManager manager = FileDownloadManager.getInstance();
		assertTrue(manager.addTask(1, COURSE, icon(), 101, "r0", video(0)));
		assertTrue(manager.addTask(1, COURSE, icon(), 101, "r1", video(1)));
		// awaitThread keeps the looper still, so neither request finishes before the pause and
		// delete below.
		awaitThread(() -> manager.getRunningCount() == 2);

		manager.pauseByUrl(video(0));
		manager.deleteByUrl(video(1));
		// The paused task is still held. The deleted one leaves the total, its handler and its
		// row.
		assertEquals(1, manager.getPausedCount());
		assertEquals(1, manager.getTotalCount());
		assertEquals(FileHttpResponseHandler.HandleState.pause, manager.findHandler(video(0)).getState());
		assertNull(manager.findHandler(video(1)));
		assertTrue(rows(FileInfo.class, video(1)).isEmpty());
		// Gives the file removal time. Only r0's temp file remains, still 8192 bytes.
		settle(500);
		assertEquals(Arrays.asList("r0.mp4.tmp"), Arrays.asList(dir.list()));
		assertEquals(start.length, new File(dir, "r0.mp4.tmp").length());

		manager.resumeByUrl(video(0));
		waitFor(() -> rows(FileInfo.class, video(0)).get(0).getIsFinish() == 1);
		byte[] whole = fetch(video(0));
		byte[] got = Files.readAllBytes(new File(dir, "r0.mp4").toPath());
		// The resumed file keeps the 8192 bytes of 7s and fetches only the rest.
		assertArrayEquals(start, Arrays.copyOfRange(got, 0, start.length));
		assertArrayEquals(Arrays.copyOfRange(whole, start.length, whole.length), Arrays.copyOfRange(got, start.length, got.length));
	}

	/** Courseware too runs 3 at a time and holds 100 tasks; "clear cache" drops them all, rows and files. */
	@Test
	public void coursewareRunsThreeAtATimeHoldsAHundredAndClearsAll() throws InterruptedException {
		File dir = new File(DownloadManager.cacheDir + COURSE);
		deleteAll(dir);
		DownloadManager manager = DownloadManager.getInstance();
		Errors errors = new Errors();
		manager.setListener(errors);
		for (int i = 0; i < 100; i++) {
			// 100 tasks at once: 3 run and 100 - 3 = 97 wait.
			assertTrue(manager.addTask(1, COURSE, 101, i + ".pdf", courseware(i)));
		}
		awaitThread(() -> manager.getState() == Thread.State.TIMED_WAITING && manager.getRunningCount() == 3);
		assertEquals(97, manager.getWaitingCount());
		assertFalse(manager.addTask(1, COURSE, 101, "100.pdf", courseware(100)));
		assertEquals(Collections.singletonList("任务列表已满"), errors.messages);
		// Rows are written when a task is added, so all 100 exist even though most are still
		// waiting.
		assertEquals(100, rows(KejianInfo.class, null).size());

		manager.clearAll();
		assertEquals(0, manager.getTotalCount());
		assertTrue(rows(KejianInfo.class, null).isEmpty());
		settle(500);
		// The folder may be gone (list() is null) or left empty.
		assertTrue(dir.list() == null || dir.list().length == 0);
	}

	/** A waiting courseware task that is paused leaves the queue, and pausing it again keeps it paused once. */
	@Test
	public void waitingCoursewarePausedLeavesTheQueue() throws InterruptedException {
		deleteAll(new File(DownloadManager.cacheDir + COURSE));
		DownloadManager manager = DownloadManager.getInstance();
		for (int i = 0; i < 4; i++) {
			assertTrue(manager.addTask(1, COURSE, 101, i + ".pdf", courseware(i)));
		}
		awaitThread(() -> manager.getState() == Thread.State.TIMED_WAITING && manager.getRunningCount() == 3);
		// With 3 running, this fourth task is the waiting one. Pausing it twice must not count it
		// twice or put it back in the queue.
		manager.pauseTask(manager.findHandler(courseware(3)));
		manager.pauseTask(manager.findHandler(courseware(3)));
		assertEquals(0, manager.getWaitingCount());
		assertEquals(1, manager.getPausedCount());
	}

	/** Records the errors a manager reports. */
	static class Errors extends DownloadListener {
		/**
		 * Only the messages are kept; the urls are not checked.
		 */
		final List<String> messages = new ArrayList<String>();

		@Override
		public void onError(String url, String message) {
			messages.add(message);
		}
	}

	private static String video(int i) {
		return server.getBaseUrl() + "video/r" + i + ".mp4";
	}

	/** Copies of lesson 101's courseware under urls of their own. */
	private static String courseware(int i) {
		// The query string makes each url a task of its own while the server serves the same file.
		return server.getBaseUrl() + "files/fraction.pdf?copy=" + i;
	}

	private static String icon() {
		return server.getBaseUrl() + "img/c1.png";
	}

	private static <T> List<T> rows(Class<T> cls, String url) {
		return com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase().query(cls, false, url == null ? null : "url='" + url + "'", null, null, null, null);
	}

	/** Waits (10 s at most) for the download thread while the main looper stands still, so no request starts or ends. */
	private static void awaitThread(BooleanSupplier condition) throws InterruptedException {
		// Plain sleeping, not the looper, so no request starts or ends while waiting. Gives up
		// after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
