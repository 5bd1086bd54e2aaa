/*
 * Checks the settings page of the main screen for both roles. openSettings signs in with the
 * role's user id, sets the application's user role and clicks the side menu's settings entry. The
 * first test compares app and server versions and checks the wifi flag per role. The second seeds
 * a cached file, a courseware file and its unfinished download row, clears the cache, then checks
 * that the JSON cache still saves and that logout leads to the web login.
 */
package com.renrenor.week.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renrenor.util.common.DataCache;
import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.AboutActivity;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.SeachResultActivity;
import com.renrenor.week.activity.WebLoginActivity;
import com.renrenor.week.activity.WeekApplication;
import com.renrenor.week.activity.YiJianActivity;
import com.renrenor.week.util.ApiUrls;
import com.renrenor.week.util.LoginPrefs;
import com.ta.util.download.DownloadManager;
import com.ta.util.download.KejianInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.WeekServer;

/** J22 with J25: the settings tab: version check, wifi flag per role, cache, about, feedback, logout. */
public class SettingsFragmentTest extends WeekTestCase {

	@Test
	public void settingsCheckVersionKeepWifiPerRoleAndOpenAboutAndFeedback() {
		MainActivity main = openSettings("teacher");
		TextView newVersion = (TextView) main.findViewById(R.id.set_newTv);
		// A fixed short settle gives the version check time to answer before the badge is checked.
		settle(500);
		// Already the current version: no badge, and the version row says so.
		assertFalse(shown(newVersion));
		main.findViewById(R.id.set_banbenLy).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		CheckBox wifi = (CheckBox) main.findViewById(R.id.set_wifiSw);
		assertFalse(wifi.isChecked());
		wifi.performClick();
		// The flag lives in a preferences file named after the role.
		assertTrue(app.getSharedPreferences("teacher", 0).getBoolean("wifi", false));

		main.findViewById(R.id.set_aboutLy).performClick();
		Intent about = nextStarted();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity aboutActivity = launch(AboutActivity.class, about);
		assertEquals("Version1.0", ((TextView) aboutActivity.findViewById(R.id.about_version)).getText().toString());
		main.findViewById(R.id.set_yijianLy).performClick();
		assertEquals(YiJianActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Another role has its own flag; a newer version on the server shows the badge and the dialog.
		server.setVersion("2", "1.1");
		try {
			main = openSettings("student");
			TextView badge = (TextView) main.findViewById(R.id.set_newTv);
			waitFor(() -> shown(badge));
		} finally {
			server.setVersion("1", "1.0");
		}
		// The student role's own preferences file has no wifi flag yet, so it reads unchecked even
		// though the teacher's was set.
		assertFalse(((CheckBox) main.findViewById(R.id.set_wifiSw)).isChecked());
		main.findViewById(R.id.set_banbenLy).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		// Accepting the dialog starts the download service. Other services may start first, so
		// started services are drained until the download action, whose url must point at the
		// server's APK.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent service;
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!"com.renrenor.week.service.DownloadService".equals(service.getAction()));
		assertEquals(server.getBaseUrl() + "files/week.apk", service.getStringExtra("url"));
	}

	@Test
	public void clearingCacheEmptiesFoldersAndCoursewareRowsThenLogoutReturnsToWebLogin() throws IOException {
		File cached = write(new File(app.getCacheDir(), "img.bin"), 2048);
		// Courseware sits under the kejjian folder, grouped by course name.
		File courseware = write(new File(com.renrenor.util.activity.WeekApplication.cacheDir, "kejjian/三年级数学/分蛋糕.pdf"), 1024);
		com.ta.util.db.TASQLiteDatabase db = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
		KejianInfo row = new KejianInfo();
		row.setUrl(server.getBaseUrl() + "files/fraction.pdf");
		row.setFileName("分蛋糕.pdf");
		row.setCurriculumId(1);
		row.setCurriculumName("三年级数学");
		row.setLessonId(101);
		// 1024 done out of 20480 makes the row an unfinished download, which is why it comes back
		// as one paused entry.
		row.setFilesize(20480);
		row.setTotalCompelete(1024);
		db.insert(row);
		MainActivity main = openSettings("student");
		TextView size = (TextView) main.findViewById(R.id.set_cacheTv);
		// Waits for a non-zero computed size, so that the seeded files have been counted.
		waitFor(() -> shown(size) && !size.getText().toString().equals("0.00KB"));

		// The unfinished courseware download comes back paused; clearing drops it with its row.
		assertEquals(1, DownloadManager.getInstance().getPausedCount());
		main.findViewById(R.id.set_clearcacheLy).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> shown(size) && size.getText().toString().equals("0.00KB"));
		assertFalse(cached.exists());
		assertFalse(courseware.exists());
		// The courseware table must be empty, so clearing also drops the database rows, not just
		// the files.
		assertTrue(db.query(KejianInfo.class, false, null, null, null, null, null).isEmpty());
		assertEquals(0, DownloadManager.getInstance().getPausedCount());

		// The JSON cache keeps saving afterwards: a word searched now is in the search history.
		SeachResultActivity search = launch(SeachResultActivity.class,
				new Intent(app, SeachResultActivity.class).putExtra("seachType", "seach").putExtra("searchWord", ""));
		search.<EditText>findViewById(R.id.seach_title_et).setText("分数");
		search.findViewById(R.id.seach_title_icon).performClick();
		waitFor(() -> DataCache.getInstance(app).get(WeekServer.STUDENT_ID + "his") != null);
		assertTrue(DataCache.getInstance(app).get(WeekServer.STUDENT_ID + "his").toString().contains("分数"));

		// Logout clears the login info, finishes the main screen and opens the web login with the
		// exit flag.
		main.findViewById(R.id.set_loginBt).performClick();
		Intent login = nextStarted();
		assertEquals(WebLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(ApiUrls.loginPageUrl, login.getStringExtra("url"));
		assertTrue(login.getBooleanExtra("exit", false));
		assertNull(LoginPrefs.getInstance(app).getLoginInfo());
		assertTrue(main.isFinishing());
	}

	private MainActivity openSettings(String role) {
		// teacher maps to the teacher id and any other role to the student id. The role string is
		// also passed as the user name.
		signIn(role.equals("teacher") ? WeekServer.TEACHER_ID : WeekServer.STUDENT_ID, role);
		WeekApplication.userRole = role;
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.left_setLy).performClick();
		waitFor(() -> true);
		return main;
	}

	/**
	 * Creates the parent folders and fills the file with the given number of zero bytes.
	 */
	private static File write(File file, int size) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}
}
