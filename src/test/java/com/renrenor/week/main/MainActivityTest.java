/*
 * Tests MainActivity's own parts for a signed-in user. Unread answers saved in DatabaseHelper
 * drive the title-bar badge, and a "main" broadcast recounts them. Title-bar buttons start search
 * and capture, and the right-hand text button depends on the tab chosen in the side menu. The back
 * key closes the menu, returns to home, then only warns. A second test raises the server's version
 * and follows the update prompt to the download service intent.
 */
package com.renrenor.week.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.CaptureActivity;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.MyStudyActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.SeachResultActivity;
import com.renrenor.week.activity.StudingActivity;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.database.DatabaseHelper;
import com.renrenor.week.fragment.HomeFragment;
import com.renrenor.week.fragment.LeftMenuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.WeekServer;

/** J4: the main screen with its side menu, title bar, unread badge, version check and back key. */
public class MainActivityTest extends WeekTestCase {

	/** A student no other test sends answers to, so the server adds none to the badge's count. */
	private static final String QUIET_STUDENT_ID = "1002";

	@Test
	public void mainScreenShowsMenuHomeBadgeAndOpensTitleBarScreens() {
		signIn(QUIET_STUDENT_ID, "newstudent");
		DatabaseHelper db = new DatabaseHelper(app);
		// Answers with isRead 0 count as unread, so answers 1 and 2 make the badge "2" and answer
		// 3 does not count.
		db.saveAnswer(answer(1, 0));
		db.saveAnswer(answer(2, 0));
		db.saveAnswer(answer(3, 1));
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));

		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.left_content_id) instanceof LeftMenuFragment);
		assertTrue(main.fragments[0] instanceof HomeFragment);
		assertTrue(main.fragments[0].isVisible());
		TextView badge = (TextView) main.findViewById(R.id.main_left_tip);
		assertEquals("2", badge.getText().toString());
		db.saveAnswer(answer(4, 0));
		// The broadcast action "main" makes the activity recount: three unread answers now give
		// "3".
		main.sendBroadcast(new Intent("main"));
		waitFor(() -> "3".equals(badge.getText().toString()));
		db.close();

		main.findViewById(R.id.main_seach).performClick();
		Intent search = nextStarted();
		assertEquals(SeachResultActivity.class.getName(), search.getComponent().getClassName());
		// The search button opens the search screen with seachType "seach".
		assertEquals("seach", search.getStringExtra("seachType"));
		main.findViewById(R.id.main_right_imgbtn).performClick();
		assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());

		TextView title = (TextView) main.findViewById(R.id.main_titleTv);
		TextView right = (TextView) main.findViewById(R.id.main_right_tv);
		main.findViewById(R.id.left_studingLy).performClick();
		assertEquals("学过", right.getText().toString());
		right.performClick();
		assertEquals(StudingActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.left_mystudyLy).performClick();
		assertEquals("历史", right.getText().toString());
		right.performClick();
		assertEquals(MyStudyActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Back: an open menu closes, another tab returns home, then the first press on home only warns.
		main.slidingMenu.showMenu();
		back(main);
		assertFalse(main.slidingMenu.isMenuShowing());
		assertEquals("我的学习任务", title.getText().toString());
		back(main);
		assertEquals("微课", title.getText().toString());
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void versionCheckPromptsOnlyForNewerVersion() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// The server's version is the app's own (1): no prompt.
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		// The version check is awaited indirectly: the home tab is loaded first, then time is
		// allowed for a prompt that must not appear.
		waitFor(() -> shown(main.findViewById(R.id.pull_refresh_scrollview)));
		settle(500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The server version is raised only for this launch and restored in finally, so later
		// launches get no prompt even if the wait fails.
		server.setVersion("2", "1.1");
		try {
			launch(MainActivity.class, new Intent(app, MainActivity.class));
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			server.setVersion("1", "1.0");
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		// The dialog message begins with the server's version name.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("版本号：1.1"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent service;
		// Other services may have been started, so the queue is drained until the download
		// service's action appears.
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!"com.renrenor.week.service.DownloadService".equals(service.getAction()));
		// The download URL is the server base URL plus the apk path.
		assertEquals(server.getBaseUrl() + "files/week.apk", service.getStringExtra("url"));
	}

	private static void back(MainActivity main) {
		// Only ACTION_DOWN is sent; the pending work is then run once.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> true);
	}

	private static Answer answer(int id, int isRead) {
		// Builds a teacher's answer on lesson 101 for the quiet student, held in that student's
		// own store via myId. isRead 0 makes it count as unread.
		Answer a = new Answer();
		a.setId(id);
		a.setTopicId(101);
		a.setCurriculumId(1);
		a.setContent("答疑" + id);
		a.setCommentType("1");
		a.setUserId(WeekServer.TEACHER_ID);
		a.setUserName("李红");
		a.setAboutUserId(QUIET_STUDENT_ID);
		a.setCreateData(System.currentTimeMillis());
		a.setIsRead(isRead);
		a.setMyId(QUIET_STUDENT_ID);
		return a;
	}
}
