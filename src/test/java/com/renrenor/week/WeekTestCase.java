package com.renrenor.week;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renrenor.util.common.DataCache;
import com.renrenor.util.common.DrawableUtil;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.util.LoginPrefs;
import com.ta.util.download.DownloadManager;
import com.ta.util.download.FileDownloadManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import server.WeekServer;

/**
 * Base of the app's tests: one in-process stand-in server for the run (started before the app reads
 * ApiUrls) and back at its seed data for each test, a signed-in user stored the way the app stores it, and waiting for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public abstract class WeekTestCase {

	/**
	 * Static so it outlives each test's application. It is started once and only reset between
	 * tests.
	 */
	protected static WeekServer server;

	protected Application app;

	@Before
	public void startServer() {
		if (server == null) {
			server = WeekServer.start();
		}
		// Resets to the seed data so that no test sees another test's comments or sessions.
		server.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Each test runs as a new process of the app would: the app's singletons go with the test's application. */
	@After
	public void forgetSingletons() throws ReflectiveOperationException {
		Class<?>[] singletons = { ApiClient.class, LoginPrefs.class, DataCache.class, DrawableUtil.class,
				DownloadManager.class, FileDownloadManager.class };
		for (Class<?> cls : singletons) {
			for (Field field : cls.getDeclaredFields()) {
				// Only static fields whose type is the class itself are cleared. Other statics of
				// these classes keep their values.
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** Stores a login for the user as the web login does, and returns the session. */
	protected String signIn(String userId, String userName) {
		String session = server.login(userId);
		String json = "{\"result\":1,\"data\":" + server.loginInfo(userId, session) + "}";
		LoginPrefs.getInstance(app).saveLogin(userName, WeekServer.PASSWORD, json);
		return session;
	}

	/** Runs the main looper, its clock going on with real time, while the server answers, until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is in wall-clock time, so a condition that never holds fails after about 10
		// seconds instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Moves the looper's clock 20 ms and runs what falls due. The real sleep below gives
			// server threads time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the app run for the given time of its clock. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The end is measured in real time. Meanwhile the looper's clock moves 20 ms on each pass.
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	/** The next activity the app started, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Checks only this view's own flag, unlike isShown, which also requires every parent to be
	 * visible.
	 */
	protected static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
