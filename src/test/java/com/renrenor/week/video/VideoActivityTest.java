package com.renrenor.week.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;
import com.ta.util.db.TASQLiteDatabase;
import com.ta.util.download.FileDownloadManager;
import com.ta.util.download.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

import io.vov.vitamio.MediaPlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J12: the video screen of a course. */
public class VideoActivityTest extends VideoTestCase {

	/** Course 1 of teacher 2001, seen by teacher2: chapters, detail tab, start study; in a later visit the lesson's two videos in turn, learned at 90 % of the last. */
	@Test
	public void playsALessonsVideosInTurnAndMarksItLearnedNearTheEndOfTheLast() {
		String second = server.getBaseUrl() + "video/l101_2.mp4";
		// A duration of 90000 ms puts the 90 % mark at 81000 ms.
		ShadowMediaMetadataRetriever.addMetadata(second, MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
		open("2002", "teacher2", 1, 0);
		waitFor(() -> text(R.id.video_title).equals("三年级数学：认识分数"));
		// Course 1 has two chapters.
		assertEquals(2, ((android.widget.ExpandableListView) video.findViewById(R.id.cacheselect_list))
				.getExpandableListAdapter().getGroupCount());
		// lessonRow fails the test if a lesson is not listed.
		lessonRow("分蛋糕");
		lessonRow("比较分数的大小");

		video.findViewById(R.id.video_rabutton1).performClick();
		waitFor(() -> shown(video.findViewById(R.id.video_detail_name)));
		assertEquals("李红", text(R.id.video_detail_name));
		assertEquals("实验小学", text(R.id.video_detail_school));
		assertEquals("4.7", text(R.id.video_detail_score));
		assertEquals("几分之一", text(R.id.video_detail_knowledge));
		video.findViewById(R.id.video_rabutton2).performClick();

		play();
		// Playing starts the study of course 1 for user 2002.
		waitFor(() -> server.getStudying("2002").contains(1));
		// Back closes the screen before the lesson is learned.
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		// Started but not learned: the next visit still marks the lesson when its last video ends.
		open("2002", "teacher2", 1, 0);
		play();
		// Seeking near the end of the first video lets it finish; the wait below holds only once
		// the second video, of 90000 ms, plays.
		player().seekTo(58500);
		waitFor(() -> player().isPlaying() && player().getDuration() == 90000);
		// 58500 ms is below the 81000 ms mark, so the lesson is not learned yet.
		assertFalse(server.getLearnedLessons("2002").contains(101));
		// 88000 ms is past 90 % of 90000 ms.
		player().seekTo(88000);
		waitFor(() -> server.getLearnedLessons("2002").contains(101));
	}

	/** Course 1 opened at lesson 103 scrolls its chapter list to chapter 2; a lesson without knowledge points then shows none. */
	@Test
	@SuppressWarnings("unchecked")
	public void opensAtItsChapterAndShowsEachLessonsKnowledge() throws ReflectiveOperationException {
		// Every seed lesson with a video has knowledge points, so lesson 101 is served without them.
		Field lessons = server.getClass().getDeclaredField("lessons");
		// The server's lessons map is private, so it is reached by reflection.
		lessons.setAccessible(true);
		((Map<?, JsonObject>) lessons.get(server)).get(101).add("curTerms", new JsonArray());
		open("2002", "teacher2", 1, 103);
		ExpandableListView chapters = (ExpandableListView) video.findViewById(R.id.cacheselect_list);
		// The first lesson of chapter 2 (group 1, child 0) being in view shows the list scrolled
		// there.
		assertTrue(chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)) <= chapters.getLastVisiblePosition());
		video.findViewById(R.id.video_rabutton1).performClick();
		waitFor(() -> "几分之几".equals(text(R.id.video_detail_knowledge)));
		video.findViewById(R.id.video_rabutton2).performClick();
		ListView videos = (ListView) lessonRow("分蛋糕").findViewById(R.id.video_section_item_list);
		// Playing the first video of "分蛋糕" makes lesson 101 current, and it now has no knowledge
		// points.
		videos.getAdapter().getView(0, null, videos).performClick();
		video.findViewById(R.id.video_rabutton1).performClick();
		// An empty string, not the text left from lesson 103.
		assertEquals("", text(R.id.video_detail_knowledge));
	}

	/** Back saves the lesson and position in Tab_vedio; the next visit plays from there. */
	@Test
	public void theNextVisitPlaysOnWhereBackLeftOff() {
		ShadowMediaMetadataRetriever.addMetadata(server.getBaseUrl() + "video/l302_1.mp4",
				MediaMetadataRetriever.METADATA_KEY_DURATION, "80000");
		open("2002", "teacher2", 3, 0);
		play();
		player().seekTo(59000);
		// The wait holds only once l302_1, given 80000 ms, is playing.
		waitFor(() -> player().isPlaying() && player().getDuration() == 80000);
		// This is the position that Back saves.
		player().seekTo(30000);
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(video.isFinishing());

		open("2002", "teacher2", 3, 0);
		play();
		assertEquals(80000, player().getDuration());
		// The position can only be at or past the saved one, since playback runs on after the
		// resume.
		assertTrue(player().getCurrentPosition() >= 30000);
	}

	/** The star shows the server's state and toggles it. */
	@Test
	public void theStarFollowsAndTogglesTheServersCollection() throws IOException {
		String session = signIn("2002", "teacher2");
		// Lesson 301 is collected on the server before the screen opens, so the star starts
		// filled. Reading the reply lets the request finish.
		try (InputStream in = new URL(server.getBaseUrl() + "api/collect?jsessionId=" + session + "&objId=301").openStream()) {
			in.readAllBytes();
		}
		open("2002", "teacher2", 3, 0);
		ImageView star = (ImageView) video.findViewById(R.id.video_collect);
		waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.collect_y_icon);

		star.performClick();
		waitFor(() -> !server.getFavourites("2002").contains(301)
				&& shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.collet_bg);
		star.performClick();
		waitFor(() -> server.getFavourites("2002").contains(301)
				&& shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.collect_y_icon);
	}

	/** The owner's own lesson: its finished download plays, and it is neither started nor collectable. */
	@Test
	public void anOwnLessonPlaysItsDownloadAndIsNeitherStartedNorCollected() throws IOException {
		String url = server.getBaseUrl() + "video/l401_1.mp4";
		// The local path is downloadDir, then the course name, then the file name; 1024 zero bytes
		// are enough for a file.
		File file = new File(FileDownloadManager.downloadDir + "初二物理：光的折射/l401_1.mp4");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[1024]);
		}
		// The duration is keyed by the local path, so 120000 shows that the download was played
		// rather than the URL.
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
		FileInfo info = new FileInfo();
		info.setUrl(url);
		info.setFileName("l401_1.mp4");
		info.setCurriculumId(4);
		info.setCurriculumName("初二物理：光的折射");
		info.setLessonId(401);
		// 1 marks the download as finished.
		info.setIsFinish(1);
		TASQLiteDatabase db = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
		db.insert(info);
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().releaseSQLiteDatabase(db);

		open("2002", "teacher2", 4, 0);
		play();
		assertEquals(120000, player().getDuration());
		video.findViewById(R.id.video_collect).performClick();
		assertEquals("不能收藏自己的微课哟~", ShadowToast.getTextOfLatestToast());
		// Any request would have reached the server by now, so the checks below show none was
		// sent.
		settle(500);
		assertFalse(server.getStudying("2002").contains(4));
		assertFalse(server.getFavourites("2002").contains(401));
	}

	/** Leaving wifi while a video streams pauses it and asks; "继续" plays on. */
	@Test
	public void leavingWifiWhileStreamingAsksBeforeUsingMobileData() {
		open("2002", "teacher2", 6, 0);
		play();
		// Starting on wifi makes the later change a loss of wifi, and playback goes on while on
		// wifi.
		setNetwork(ConnectivityManager.TYPE_WIFI);
		settle(200);
		assertTrue(player().isPlaying());
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已断开wifi，视频比较耗费流量，是否继续", shadowOf(dialog).getMessage().toString());
		assertFalse(player().isPlaying());
		// The positive button is "继续".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(player()::isPlaying);
	}

	/** A lesson with no video: play says so and, with no next video, leaves the cover up. */
	@Test
	public void aLessonWithNoVideoLeavesTheCover() {
		open("2001", "teacher", 5, 502);
		video.findViewById(R.id.video_top_playBtn).performClick();
		assertEquals("加载失败了", ShadowToast.getTextOfLatestToast());
		settle(500);
		assertFalse(player().isPlaying());
		assertTrue(shown(video.findViewById(R.id.video_top_imgLy)));
	}

	/** A stream that stalls while playing resumes when it has buffered, but not after the user paused it. */
	@Test
	public void aPauseAfterBufferingHoldsThroughTheNextBuffering() {
		open("2002", "teacher2", 3, 0);
		play();
		// The stand-in player buffers only before it starts, so the test gives a stalling stream's events.
		video.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertFalse(player().isPlaying());
		video.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertTrue(player().isPlaying());
		// A pause by the user must survive the next BUFFERING_END.
		player().pause();
		video.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		video.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertFalse(player().isPlaying());
	}

	/** Opened with the device held sideways, the screen shows its tabs and switches them. */
	@Test
	@Config(qualifiers = "land")
	public void opensInLandscapeAndSwitchesTabs() {
		signIn("2002", "teacher2");
		// No lesson is given, so the course opens at its start.
		video = launch(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("curriculumId", 1));
		// Sideways the video fills the screen, so the chapters are loaded but no row is in view.
		ExpandableListView chapters = (ExpandableListView) video.findViewById(R.id.cacheselect_list);
		// Only the groups are checked, since no row is in view.
		waitFor(() -> chapters.getExpandableListAdapter() != null && chapters.getExpandableListAdapter().getGroupCount() > 0);
		video.findViewById(R.id.video_rabutton1).performClick();
		waitFor(() -> shown(video.findViewById(R.id.video_detail_name)));
		assertEquals("李红", text(R.id.video_detail_name));
	}

	private void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		// Both the active network and the per-type entry are set, so either query sees the new
		// type.
		shadowOf(cm).setActiveNetworkInfo(info);
		shadowOf(cm).setNetworkInfo(type, info);
		// The broadcast is what tells the app; changing the shadow alone tells no one.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
