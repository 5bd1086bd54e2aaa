package com.renrenor.week;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrenor.week.activity.LeadActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.WebLoginActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.WeekServer;

/**
 * The start (`mvn -q -Pstart test`): runs the app from its launcher against the stand-in server,
 * follows the screens it opens, and prints each one with its visible texts. Where a screen waits for a
 * person (the guide's last button) or for its web page (the login page's script), it does what they do.
 */
public class StartHost extends WeekTestCase {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server at " + server.getBaseUrl());
		Activity activity = Robolectric.buildActivity(LeadActivity.class).setup().get();
		for (int screens = 0; activity != null && screens < 8; screens++) {
			settle(2000);
			print(activity);
			Intent next = nextStarted();
			if (next == null) {
				next = actAsUser(activity);
			}
			if (next == null || next.getComponent() == null) {
				break;
			}
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, next).setup().get();
		}
	}

	private Intent actAsUser(Activity activity) {
		if (activity instanceof LeadActivity) {
			System.out.println("  (the person pages to the guide's last page and taps its button)");
			((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(3);
			waitFor(() -> true);
			activity.findViewById(R.id.four_botton).performClick();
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
		for (int i = 0; i < 100; i++) {
			Intent next = nextStarted();
			if (next != null) {
				return next;
			}
			waitFor(() -> true);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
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
