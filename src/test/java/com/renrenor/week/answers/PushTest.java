package com.renrenor.week.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.LoginActivity;
import com.renrenor.week.activity.MessageActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.database.DatabaseHelper;
import com.renrenor.week.service.OnlineService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import push.im.client.core.base.app.PushParams;
import server.WeekServer;

/**
 * J20: the push service (OnlineService) as the native login starts it, receiving answers from the stand-in
 * server's UDP push port, saving them and passing them to the screen in front.
 */
@Config(qualifiers = "h2000dp")
public class PushTest extends WeekTestCase {

	/** The teacher's lesson the student asks about (course 3). */
	private static final int LESSON = 301;

	@Test
	public void pushedAnswerSavedOnceAndNotifiedTheAlarmKeepsItAndStopServieceStopsIt() throws Exception {
		ServiceController<OnlineService> online = loginAndStartPush();
		OnlineService service = online.get();
		DatabaseHelper db = new DatabaseHelper(app);
		// unreadCount is static and is not reset between tests, so counts are checked relative to
		// its value here.
		int unread = OnlineService.unreadCount;

		JsonObject asked = server.addComment(WeekServer.STUDENT_ID, LESSON, "负数怎么比较大小？", "0", "", "");
		int id = asked.get("id").getAsInt();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String text = "您有" + (unread + 1) + "条未读消息";
		// The text is compared as well as id 5, since a notification from an earlier message may
		// already use that id.
		waitFor(() -> shadowOf(nm).getNotification(5) != null
				&& text.equals(shadowOf(shadowOf(nm).getNotification(5)).getContentText().toString()));
		assertTrue(db.hasAnswer(WeekServer.TEACHER_ID, id));
		Notification n = shadowOf(nm).getNotification(5);
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());

		// The same message pushed again is neither saved nor counted twice.
		SharedPreferences push = app.getSharedPreferences(PushParams.PREFS_NAME, 0);
		String received = push.getString(PushParams.RECEIVED_PACKETS, "");
		// Sends the same comment JSON, with the same id, again on the push channel.
		server.getPush().send(WeekServer.TEACHER_ID, asked.toString());
		// The stored packet list changes once the repeat arrives. The 200 ms afterwards let its
		// handling finish before counting.
		waitFor(() -> !received.equals(push.getString(PushParams.RECEIVED_PACKETS, "")));
		settle(200);
		assertEquals(unread + 1, OnlineService.unreadCount);
		int copies = 0;
		for (Answer a : db.getAnswersByMyId(WeekServer.TEACHER_ID)) {
			copies += a.getId() == id ? 1 : 0;
		}
		assertEquals(1, copies);

		// The alarm the service sets wakes it through TickAlarmReceiver.
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Fires the alarm's pending intent now instead of waiting for its time.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		waitFor(() -> true);
		Intent tick = nextStartedService();
		assertNotNull(tick);
		// The alarm leads to a start of OnlineService with CMD set to TICK.
		assertEquals("TICK", tick.getStringExtra("CMD"));

		app.sendBroadcast(new Intent("stopServiece"));
		// The service has to stop itself on this broadcast. destroy is called only afterwards.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		online.destroy();
		db.close();
	}

	@Test
	public void pushedAnswerGoesToTheScreenInFront() {
		ServiceController<OnlineService> online = loginAndStartPush();
		SharedPreferences screen = app.getSharedPreferences("activity", 0);

		// The messages screen reloads its list.
		ActivityController<MessageActivity> messageScreen = Robolectric.buildActivity(MessageActivity.class,
				new Intent(app, MessageActivity.class)).setup();
		MessageActivity messages = messageScreen.get();
		// Lets the screen finish its first load, so the reload seen next is the one caused by the
		// push.
		settle(500);
		server.addComment(WeekServer.STUDENT_ID, LESSON, "数轴上怎么表示？", "0", "", "");
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.message_list)).getRefreshableView();
		waitFor(() -> "数轴上怎么表示？".equals(VideoAnswersTest.rowText(list, 0, R.id.message_content)));
		assertEquals("您有新的消息", ShadowToast.getTextOfLatestToast());
		// Paused so that the next screen counts as the one in front.
		messageScreen.pause();

		// The lesson's screen shows the count on its answers tab, then, once that tab is open, the answer itself.
		Intent intent = new Intent(app, VideoActivity.class);
		intent.putExtra("curriculumId", 3);
		intent.putExtra("lessonId", LESSON);
		intent.putExtra("code", 0);
		ActivityController<VideoActivity> videoScreen = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		VideoActivity video = videoScreen.get();
		settle(1000);
		// The screen in front is named in the activity preferences. The home case below writes
		// that name directly instead of opening MainActivity.
		assertEquals("video", screen.getString("activity", ""));
		TextView badge = (TextView) video.findViewById(R.id.videotab_tip);
		// Earlier messages may already show a count, so the check is for the previous count plus
		// one.
		int before = badge.getVisibility() == TextView.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
		server.addComment(WeekServer.STUDENT_ID, LESSON, "正数一定大于负数吗？", "0", "", "");
		waitFor(() -> String.valueOf(before + 1).equals(badge.getText().toString()) && shown(badge));
		// With the answers tab open, a push goes into the list instead of the badge.
		video.findViewById(R.id.video_rabutton3).performClick();
		ListView answers = ((PullToRefreshListView) video.findViewById(R.id.video_answer_list)).getRefreshableView();
		waitFor(() -> "正数一定大于负数吗？".equals(VideoAnswersTest.rowText(answers, 0, R.id.video_answer_content)));
		server.addComment(WeekServer.STUDENT_ID, LESSON, "0是正数吗？", "0", "", "");
		waitFor(() -> "0是正数吗？".equals(VideoAnswersTest.rowText(answers, 0, R.id.video_answer_content)));
		videoScreen.pause();

		// The home screen is told to recount.
		screen.edit().putString("activity", "main").commit();
		server.addComment(WeekServer.STUDENT_ID, LESSON, "有理数包括哪些？", "0", "", "");
		waitFor(() -> {
			for (Intent b : shadowOf(app).getBroadcastIntents()) {
				if ("main".equals(b.getAction())) {
					return true;
				}
			}
			return false;
		});
		online.destroy();
	}

	/** A stored push port that is not a number is told in a toast, and the service still starts. */
	@Test
	public void badPushPortIsToldInAToast() {
		app.getSharedPreferences(PushParams.PREFS_NAME, 0).edit().putString(PushParams.HOST, "127.0.0.1")
				.putString(PushParams.PORT, "port").putString(PushParams.USER, WeekServer.TEACHER_ID)
				.putString(PushParams.KEY, WeekServer.TEACHER_ID).commit();
		// Creating the service is enough: the toast with the parse error comes from creation
		// alone.
		Robolectric.buildService(OnlineService.class).create().destroy();
		assertEquals("操作失败：For input string: \"port\"", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Signs the teacher in with the native login, which stores the push settings and starts OnlineService; the
	 * settings' port is then pointed at the stand-in server's push port, and the service is run with the intents
	 * the login sent.
	 */
	private ServiceController<OnlineService> loginAndStartPush() {
		LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(R.id.login_name_edit)).setText(WeekServer.TEACHER_NAME);
		((EditText) login.findViewById(R.id.login_pwd_edit)).setText(WeekServer.PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		Intent start = nextStartedService();
		Intent reset = nextStartedService();
		assertNotNull(reset);
		// The login sends a plain start first and then RESET. The start ids below follow that
		// order.
		assertNull(start.getStringExtra("CMD"));
		assertEquals("RESET", reset.getStringExtra("CMD"));
		SharedPreferences push = app.getSharedPreferences(PushParams.PREFS_NAME, 0);
		assertEquals(WeekServer.TEACHER_ID, push.getString(PushParams.KEY, ""));
		// Points the stored port at the test server's push port before the service reads it.
		push.edit().putString(PushParams.PORT, String.valueOf(server.getPushPort())).commit();

		ServiceController<OnlineService> online = Robolectric.buildService(OnlineService.class, start).create()
				.startCommand(0, 1);
		online.withIntent(reset).startCommand(0, 2);
		waitFor(() -> server.getPush().isOnline(WeekServer.TEACHER_ID));
		// Messages held for the teacher from before arrive first.
		settle(500);
		return online;
	}

	/** The next start of OnlineService the app asked for (the download service the application starts is passed over). */
	private Intent nextStartedService() {
		Intent next;
		do {
			next = shadowOf(app).getNextStartedService();
		} while (next != null && !OnlineService.class.getName().equals(next.getComponent().getClassName()));
		return next;
	}
}
