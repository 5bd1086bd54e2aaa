/*
 * Drives the start screens under Robolectric against the test server from WeekTestCase. Each step
 * launches the activity named by the last started intent, then plays the part of the user or the
 * web page. The first test walks guide, splash, web login, then main, and checks what a login
 * stores. The second seeds config and loginTime by hand to show the splash choosing main or web
 * login by session age.
 */
package com.renrenor.week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.renrenor.week.activity.LeadActivity;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.StartActivity2;
import com.renrenor.week.activity.WebLoginActivity;
import com.renrenor.week.activity.WeekApplication;
import com.renrenor.week.util.ApiUrls;
import com.renrenor.week.util.LoginPrefs;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.WeekServer;

/** The start (J1-J3): the first-run guide, the splash with its stored session, the web login. */
public class StartFlowTest extends WeekTestCase {

	@Test
	public void firstRunGoesThroughGuideAndWebLoginToMain() throws Exception {
		// On a first run, setting up the guide starts nothing yet. It flips fiststa to false and
		// sets exit to true.
		LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		SharedPreferences config = app.getSharedPreferences("config", 0);
		assertNull(nextStarted());
		assertFalse(config.getBoolean("fiststa", true));
		assertTrue(config.getBoolean("exit", false));

		((ViewPager) lead.findViewById(R.id.container)).setCurrentItem(3);
		waitFor(() -> true);
		// Only the button on page index 3 is tapped; it should start the splash.
		lead.findViewById(R.id.four_botton).performClick();
		Intent splash = nextStarted();
		assertEquals(StartActivity2.class.getName(), splash.getComponent().getClassName());

		// With no stored session, the splash opens the web login and passes loginPageUrl in the
		// "url" extra.
		launch(StartActivity2.class, splash);
		Intent login = awaitStarted();
		assertEquals(WebLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(ApiUrls.loginPageUrl, login.getStringExtra("url"));

		WebLoginActivity web = launch(WebLoginActivity.class, login);
		String session = server.login(WeekServer.STUDENT_ID);
		// Robolectric's WebView shadow returns the object registered as "jsObj". Calling its
		// succeed method reflectively stands in for the page script. setAccessible lets the call
		// through even if the bridge class is not public.
		Object bridge = shadowOf((WebView) web.findViewById(R.id.webView1)).getJavascriptInterface("jsObj");
		Method succeed = bridge.getClass().getMethod("succeed", String.class, String.class);
		succeed.setAccessible(true);
		// The second argument wraps the server's login info in a result-1 envelope, the same shape
		// the envelope test parses.
		succeed.invoke(bridge, "{\"userName\":\"student\",\"password\":\"123456\"}",
				"{\"result\":1,\"data\":" + server.loginInfo(WeekServer.STUDENT_ID, session) + "}");
		// A successful login should open main and persist the session id, user id, username, a
		// positive loginTime, and the student role.
		assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		LoginPrefs prefs = LoginPrefs.getInstance(app);
		assertEquals(session, prefs.getLoginInfo().getJsessionId());
		assertEquals(WeekServer.STUDENT_ID, prefs.getLoginInfo().getId());
		assertEquals("student", prefs.getUsername());
		assertTrue(app.getSharedPreferences("time", 0).getLong("loginTime", 0) > 0);
		assertEquals("student", WeekApplication.userRole);
	}

	@Test
	public void laterRunUsesStoredSessionOnlyWhileFresh() {
		// With fiststa already false, the guide skips its pages, starts the splash at once, and
		// clears exit.
		app.getSharedPreferences("config", 0).edit().putBoolean("fiststa", false).commit();
		Robolectric.buildActivity(LeadActivity.class).setup();
		Intent splash = nextStarted();
		assertEquals(StartActivity2.class.getName(), splash.getComponent().getClassName());
		assertFalse(app.getSharedPreferences("config", 0).getBoolean("exit", true));

		// A session stored a minute ago: straight to the main screen, no web login.
		String session = signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		SharedPreferences time = app.getSharedPreferences("time", 0);
		time.edit().putLong("loginTime", System.currentTimeMillis() - 60000).commit();
		// The same splash intent is reused for both launches. Only the stored loginTime differs
		// between them.
		launch(StartActivity2.class, splash);
		assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertEquals(session, LoginPrefs.getInstance(app).getLoginInfo().getJsessionId());

		// Twenty minutes old: the web login again.
		time.edit().putLong("loginTime", System.currentTimeMillis() - 20 * 60000).commit();
		// 20 × 60000 ms is 1,200,000 ms, and this is rejected while 60,000 ms was accepted. So the
		// freshness cutoff lies between one and twenty minutes.
		launch(StartActivity2.class, splash);
		assertEquals(WebLoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
	}

	/**
	 * Loops until some intent has been started, unlike a single nextStarted check.
	 */
	private Intent awaitStarted() {
		// A one-element array lets the lambda both store and test the intent, since lambdas can
		// only capture effectively final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}
}
