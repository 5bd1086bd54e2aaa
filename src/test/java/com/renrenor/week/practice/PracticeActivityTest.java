/*
 * Tests PracticeActivity through the Java object the page registers as "jsObj". call looks up a
 * bridge method by name and arity on the shadow WebView and invokes it as the page's script would.
 * Progress sent through "send" is saved by DatabaseHelper when the user confirms leaving
 * unfinished. The lesson's practice button in ChapterAdapter then reopens the page at the saved
 * index, and a finished practice removes the record. A second test drives WebViewClient callbacks
 * to show the failure view and hide it again after a reload.
 */
package com.renrenor.week.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.PracticeActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.adapter.ChapterAdapter;
import com.renrenor.week.bean.Chapter_SectionBean.ChapterBean;
import com.renrenor.week.bean.PricticeBean;
import com.renrenor.week.bean.SectionBean;
import com.renrenor.week.database.DatabaseHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.WeekServer;

/** J16: a lesson's practice page, played through the app's jsObj bridge; unfinished progress kept and resumed. */
public class PracticeActivityTest extends WeekTestCase {

	@Test
	public void practiceIsSavedWhenLeftUnfinishedResumedAndDroppedWhenDone() throws Exception {
		String session = signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		String trainingUrl = server.getBaseUrl() + "web/practice.html?lessonId=101";
		// The adapter holds one chapter with lesson 101, whose training URL is the page above.
		ChapterAdapter chapters = chapters(session, trainingUrl);
		DatabaseHelper db = new DatabaseHelper(app);

		// Opened and closed before the page reports anything: nothing is kept.
		Intent first = practiceButton(chapters);
		// The practice button appends the session as jsessionId to the lesson's training URL.
		assertEquals(trainingUrl + "&jsessionId=" + session, first.getStringExtra("url"));
		PracticeActivity page = launch(PracticeActivity.class, first);
		// Closing before any progress was sent finishes at once, with no dialog and no record.
		call(page, "close");
		assertTrue(page.isFinishing());
		assertNull(db.getPracticeByLessonId(101));

		page = launch(PracticeActivity.class, first);
		call(page, "setTitle", "分蛋糕练习");
		assertEquals("分蛋糕练习", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		call(page, "loadding");
		assertTrue(shown(page.findViewById(R.id.layout_progress)));
		call(page, "closeLoadding");
		assertFalse(shown(page.findViewById(R.id.layout_progress)));
		// Progress at question 1 of 3, not finished.
		call(page, "send", "{\"index\":1,\"count\":3,\"isFinish\":0}");
		call(page, "showMsg", "{\"message\":\"回答正确\"}");
		assertEquals("回答正确", ShadowToast.getTextOfLatestToast());
		// With unfinished progress, close asks for confirmation, and the positive button saves and
		// finishes.
		call(page, "close");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的练习还没有做完，确定要退出？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertTrue(page.isFinishing());
		PricticeBean saved = db.getPracticeByLessonId(101);
		assertEquals(1, saved.getIndex());
		assertEquals(3, saved.getCount());

		// The practice button resumes at the saved question; finishing deletes the record.
		Intent resumed = practiceButton(chapters);
		// With a saved record, the button appends the saved index to the URL.
		assertEquals(trainingUrl + "&jsessionId=" + session + "&index=1", resumed.getStringExtra("url"));
		page = launch(PracticeActivity.class, resumed);
		// isFinish 1 lets close finish without a dialog and deletes the lesson's record.
		call(page, "send", "{\"index\":3,\"count\":3,\"isFinish\":1}");
		call(page, "close");
		assertTrue(page.isFinishing());
		assertNull(db.getPracticeByLessonId(101));
		db.close();
	}

	@Test
	public void aPageThatFailedAndLoadsOnRetryIsShown() {
		// Launched directly with only a URL, without the chapter list or session.
		Intent intent = new Intent(app, PracticeActivity.class);
		intent.putExtra("url", server.getBaseUrl() + "web/practice.html?lessonId=101");
		PracticeActivity page = launch(PracticeActivity.class, intent);
		WebView web = (WebView) page.findViewById(R.id.webView1);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String url = intent.getStringExtra("url");
		View failure = page.findViewById(R.id.layout_web_failure);
		// The WebView reports the load failed; the user taps the failure view and the reload succeeds.
		client.onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
		assertTrue(shown(failure));
		failure.performClick();
		// The tap on the failure view reloads the WebView exactly once.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		client.onPageStarted(web, url, null);
		// A page that starts and finishes without a new error hides the failure view again.
		client.onPageFinished(web, url);
		assertFalse(shown(failure));
	}

	private ChapterAdapter chapters(String session, String trainingUrl) {
		SectionBean lesson = new SectionBean();
		lesson.setLessonId(101);
		lesson.setLessonName("分蛋糕");
		lesson.setTrainingUrl(trainingUrl);
		ChapterBean chapter = new ChapterBean();
		chapter.setCsName("第一章 认识几分之一");
		chapter.setLessons(new ArrayList<SectionBean>());
		chapter.getLessons().add(lesson);
		ArrayList<ChapterBean> list = new ArrayList<ChapterBean>();
		list.add(chapter);
		// The lesson list's screen holds the adapter, as in the player's section tab.
		ChapterAdapter adapter = new ChapterAdapter(Robolectric.buildActivity(Activity.class).setup().get(), session);
		adapter.setChapters(list);
		return adapter;
	}

	private Intent practiceButton(ChapterAdapter chapters) {
		// Binds group 0, child 0 with no convertView and a fresh list as parent; the practice view
		// inside starts the page.
		View row = chapters.getChildView(0, 0, true, null, new ExpandableListView(app));
		row.findViewById(R.id.video_section_item_lianxi).performClick();
		Intent intent = nextStarted();
		assertEquals(PracticeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(101, intent.getIntExtra("lessonId", 0));
		return intent;
	}

	/** Plays the page: calls the app's jsObj as the practice page's script does. */
	private static void call(PracticeActivity page, String name, String... args) throws Exception {
		WebView web = (WebView) page.findViewById(R.id.webView1);
		Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
		// Each argument is a String, so the parameter types are one String per argument: for
		// example send with one argument resolves to send(String) and close to close().
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method method = bridge.getClass().getMethod(name, types);
		// Lets reflection invoke the method even when the bridge's class is not public.
		method.setAccessible(true);
		method.invoke(bridge, (Object[]) args);
		// Bridge calls may post work to the main looper, so it runs before the caller's
		// assertions.
		waitFor(() -> true);
	}
}
