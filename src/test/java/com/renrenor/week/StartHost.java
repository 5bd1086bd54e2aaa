package com.renrenor.week;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renrenor.week.activity.LeadActivity;
import com.renrenor.week.activity.LoginActivity;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.WebLoginActivity;
import com.renrenor.week.service.OnlineService;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import server.WeekServer;

/**
 * The start (`mvn -q -Pstart test`): runs the app from its launcher against the stand-in server,
 * follows the screens it opens, and prints each one with its visible texts. Where a screen waits for a
 * person (the guide's last button, the sign-in form) or for its web page (the login page's script), it does
 * what they do. The system property "launcher" names the launcher activity to start from (default LeadActivity,
 * or StartActivity). On the main screen it runs the services the app started, as Android would, and, when the
 * push service is among them, has the teacher reply to the student's answer and shows the unread badge the push brings.
 */
public class StartHost extends WeekTestCase {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server at " + server.getBaseUrl());
		// The property holds a simple class name, and the activity package is prefixed to it.
		String launcher = "com.renrenor.week.activity." + System.getProperty("launcher", "LeadActivity");
		Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
		// At most eight screens are visited, so two screens that keep opening each other cannot
		// loop forever.
		for (int screens = 0; activity != null && screens < 8; screens++) {
			// Two seconds of app time let timed posts and server replies finish before the screen
			// is printed.
			settle(2000);
			print(activity);
			Intent next = nextStarted();
			// The test acts as the person only when the screen opened nothing by itself.
			if (next == null) {
				next = actAsUser(activity);
			}
			// An intent without a component cannot be built as an activity, so the walk ends
			// there.
			if (next == null || next.getComponent() == null) {
				break;
			}
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, next).setup().get();
		}
		if (activity instanceof MainActivity) {
			runServices((MainActivity) activity);
		}
	}

	/** Starts the services the app asked for; with the push service running, a reply to the student's answer is pushed. */
	private void runServices(MainActivity main) {
		ServiceController<OnlineService> online = null;
		for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app)
				.getNextStartedService()) {
			if (service.getComponent() != null && service.getComponent().getClassName().equals(OnlineService.class.getName())) {
				// Repeated starts reach one instance, as on a device: it is created once, and each
				// later intent is passed to startCommand.
				online = online == null ? Robolectric.buildService(OnlineService.class, service).create() : online.withIntent(service);
				online.startCommand(0, 1);
			}
		}
		System.out.println("OnlineService started: " + (online != null ? "yes" : "no"));
		if (online == null) {
			return;
		}
		// The student counts as online on the push server only once the service has connected.
		waitFor(() -> server.getPush().isOnline(WeekServer.STUDENT_ID));
		// onCreate and the RESET command each start a client; the second one's heartbeat comes a moment later.
		settle(1000);
		System.out.println("  (the teacher replies to " + WeekServer.STUDENT_NAME + "'s answer on the server)");
		// This adds a reply addressed to the student, which the push server should deliver to the
		// running service.
		server.addComment(WeekServer.TEACHER_ID, 101, "平均分才能让每份一样多。", "1", WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		TextView badge = (TextView) main.findViewById(R.id.main_left_tip);
		// The badge appears only once the pushed reply has reached the main screen.
		waitFor(badge::isShown);
		System.out.println("PUSH reached MainActivity: unread badge [" + badge.getText() + "]");
		online.destroy();
	}

	private Intent actAsUser(Activity activity) {
		if (activity instanceof LeadActivity) {
			System.out.println("  (the person pages to the guide's last page and taps its button)");
			((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(3);
			// One looper pass lets the page change land before the button is clicked.
			waitFor(() -> true);
			activity.findViewById(R.id.four_botton).performClick();
		} else if (activity instanceof LoginActivity) {
			System.out.println("  (the person types " + WeekServer.STUDENT_NAME + " and the password, and taps sign in)");
			((EditText) activity.findViewById(R.id.login_name_edit)).setText(WeekServer.STUDENT_NAME);
			((EditText) activity.findViewById(R.id.login_pwd_edit)).setText(WeekServer.PASSWORD);
			activity.findViewById(R.id.login_btn).performClick();
		} else if (activity instanceof WebLoginActivity) {
			System.out.println("  (the login page signs in " + WeekServer.STUDENT_NAME + " and calls jsObj.succeed)");
			WebView web = (WebView) activity.findViewById(R.id.webView1);
			Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
			String session = server.login(WeekServer.STUDENT_ID);
			String login = "{\"userName\":\"" + WeekServer.STUDENT_NAME + "\",\"password\":\"" + WeekServer.PASSWORD + "\"}";
			String result = "{\"result\":1,\"data\":" + server.loginInfo(WeekServer.STUDENT_ID, session) + "}";
			try {
				Method succeed = bridge.getClass().getMethod("succeed", String.class, String.class);
				succeed.setAccessible(true);
				succeed.invoke(bridge, login, result);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		} else {
			return null;
		}
		waitFor(() -> true);
		// Each round sleeps at least 50 ms of real time, so the test waits about five seconds for
		// the screen the action opens.
		for (int i = 0; i < 100; i++) {
			Intent next = nextStarted();
			if (next != null) {
				return next;
			}
			waitFor(() -> true);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as if no screen had opened.
				return null;
			}
		}
		return null;
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Hidden views are skipped along with all their children, so only what a person sees is
		// printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.append(" [").append(text).append(']');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
