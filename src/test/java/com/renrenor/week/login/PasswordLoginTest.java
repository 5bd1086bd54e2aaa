package com.renrenor.week.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.activity.LoginActivity;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.StartActivity;
import com.renrenor.week.service.OnlineService;
import com.renrenor.week.util.LoginPrefs;
import com.renrenor.week.view.MyAutoCompleteTextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import push.im.client.core.base.app.PushParams;
import server.WeekServer;

/**
 * J2b (splash with the stored user name and password) and J3b (the native login screen) against loginUrl.
 */
public class PasswordLoginTest extends WeekTestCase {

	/** J2b: a stored login made within 15 minutes logs in again with its name and password and opens the home screen. */
	@Test
	public void startLogsInWithStoredPassword() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// Marks the stored login as made just now, so the splash takes the re-login path rather
		// than treating the login as too old.
		app.getSharedPreferences("time", Context.MODE_PRIVATE).edit().putLong("loginTime", System.currentTimeMillis()).commit();

		launch(StartActivity.class, new Intent());
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda hand back the intent it found, since a local
		// captured by a lambda can't be assigned.
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(WeekServer.STUDENT_ID, LoginPrefs.getInstance(app).getLoginInfo().getId());
	}

	/** J2b mistake: a stored password the server refuses goes to the login screen with the server's message. */
	@Test
	public void startWithWrongPasswordOpensLogin() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// Replaces the stored password with one the server refuses, keeping a login info under the
		// same id, so the splash sends the wrong password.
		LoginPrefs.getInstance(app).saveLogin(WeekServer.STUDENT_NAME, "wrong", "{\"result\":1,\"data\":"
				+ server.loginInfo(WeekServer.STUDENT_ID, "old") + "}");
		app.getSharedPreferences("time", Context.MODE_PRIVATE).edit().putLong("loginTime", System.currentTimeMillis()).commit();

		launch(StartActivity.class, new Intent());
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		// The login screen is opened with the "exit" extra set.
		assertTrue(next[0].getBooleanExtra("exit", false));
		// The toast carries the server's own message.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	/** J3b: typing name and password logs in, stores the login and push settings, starts OnlineService and the home screen; the name joins the history. */
	@Test
	public void loginStoresLoginAndFillsHistory() {
		// As after StartActivity found the stored login too old: the history is kept under the stored user's id.
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		LoginActivity login = typeAndLogin(WeekServer.STUDENT_NAME, WeekServer.PASSWORD);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		// Login finishes itself once the home screen starts.
		assertTrue(login.isFinishing());
		assertEquals(WeekServer.STUDENT_ID, LoginPrefs.getInstance(app).getLoginInfo().getId());
		assertEquals(WeekServer.STUDENT_NAME, LoginPrefs.getInstance(app).getUsername());
		// The push settings hold the user's id.
		assertEquals(WeekServer.STUDENT_ID, app.getSharedPreferences(PushParams.PREFS_NAME, Context.MODE_PRIVATE).getString(PushParams.KEY, null));
		boolean online = false;
		// Other services may start too, so every started service is drained until none is left,
		// looking for OnlineService.
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
			online |= service.getComponent().getClassName().equals(OnlineService.class.getName());
		}
		assertTrue(online);

		// A fresh login screen reads the history, and one login leaves exactly one name in it.
		LoginActivity again = launch(LoginActivity.class, new Intent());
		ListAdapter names = ((MyAutoCompleteTextView) again.findViewById(R.id.login_name_edit)).getAdapter();
		assertEquals(1, names.getCount());
		assertEquals(WeekServer.STUDENT_NAME, names.getItem(0));
	}

	/** J3b mistakes: a wrong password shows the server's message and stays; a user not yet activated gets the dialog. */
	@Test
	public void wrongPasswordAndInactiveUserStay() {
		// A password the server refuses.
		typeAndLogin(WeekServer.STUDENT_NAME, "654321");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Null means the login screen opened nothing and stayed.
		assertNull(nextStarted());

		// A user the server reports as not yet activated.
		typeAndLogin("newstudent", WeekServer.PASSWORD);
		// The loading dialog comes first, so the wait is for the dialog with the server's message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "用户未激活".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNull(nextStarted());
	}

	/** J3b: the password goes in the login request's body, not in its url, which servers and proxies log. */
	@Test
	public void passwordIsNotInTheLoginUrl() {
		// The interceptor adds to this list on the request's thread while the test reads it, hence
		// a thread-safe list.
		List<String> urls = new CopyOnWriteArrayList<String>();
		// Called before the client is read, so ApiClient is set up first.
		ApiClient.getInstance(app);
		((AbstractHttpClient) ApiClient.getHttpClient().getHttpClient())
				.addRequestInterceptor((request, context) -> urls.add(request.getRequestLine().getUri()));
		typeAndLogin(WeekServer.STUDENT_NAME, WeekServer.PASSWORD);
		waitFor(() -> nextStarted() != null);
		// The first recorded url is the login request, and the message shows it if the check
		// fails.
		assertTrue(urls.get(0), urls.get(0).contains("api/login") && !urls.get(0).contains("password"));
	}

	/**
	 * Each call launches a new login screen, so text from an earlier call can't carry over. It
	 * returns the screen for finishing checks.
	 */
	private LoginActivity typeAndLogin(String name, String password) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_name_edit)).setText(name);
		((EditText) login.findViewById(R.id.login_pwd_edit)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}
}
