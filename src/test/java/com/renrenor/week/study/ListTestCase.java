package com.renrenor.week.study;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.api.ApiClient;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Helpers for the list screens' tests: the user's server-side state set through the API as the app's
 * other screens would, the device going offline, the server becoming unreachable, and the rows a list shows.
 */
public abstract class ListTestCase extends WeekTestCase {

	/** Calls the server's API as the app would (e.g. api("startStudy", session, "lessonId=101")). */
	protected static String api(String name, String session, String query) {
		// Session and query are appended as they are, without URL encoding, so callers pass an
		// already encoded query.
		try (InputStream in = new URL(server.getBaseUrl() + "api/" + name + "?jsessionId=" + session + "&" + query).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			// Any failure, including an HTTP error status, becomes an AssertionError so the test
			// fails at the call.
			throw new AssertionError(e);
		}
	}

	/** Wi-Fi and mobile both connected or both down, as checkNetwork reads them. */
	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState state = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		NetworkInfo.State simple = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// Both types are set to the same state, so checkNetwork sees one answer whichever it
		// reads.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, simple));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, true, simple));
	}

	/** The network is up but the server cannot be reached: the app's requests go to a closed port. */
	protected void serverUnreachable() {
		int port;
		// Binding port 0 gets a free port; closing the socket leaves nothing listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The instance is requested before its static HTTP client is read below.
		ApiClient.getInstance(app);
		// No retries, so each request fails on its first refused connection.
		ApiClient.getHttpClient().setMaxRetriesAndTimeout(0, 0);
		ApiClient.getHttpClient().setProxy("127.0.0.1", port);
	}

	protected void serverReachable() {
		// Only the proxy is removed; the retry setting from serverUnreachable stays as it was.
		ApiClient.getHttpClient().getHttpClient().getParams().removeParameter(org.apache.http.conn.params.ConnRoutePNames.DEFAULT_PROXY);
	}

	/** Pulls a pull-to-refresh list down with a finger and lets go, as a person refreshes it. */
	protected static void pullDown(View list) {
		long time = android.os.SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
		// Down at y 5, then moves from y 25 to 1205 in steps of 60 (21 moves), each timed y ms
		// after the down, and up at 1300 ms: a 1200-pixel pull.
		for (int y = 25; y <= 1205; y += 60) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1300, android.view.MotionEvent.ACTION_UP, x, 1205, 0));
	}

	/** Scrolls a pull-to-refresh list to its last row and lets it come to rest, as a person's fling does. */
	protected static void scrollToEnd(com.handmark.pulltorefresh.library.PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		// Scrolls one list height per step until the last adapter position is on screen.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight());
		}
		// The idle state is passed to the pull-to-refresh view directly, as the end of a fling
		// would.
		pull.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The rows of a list as the app's adapter binds them (header rows left out). */
	protected static List<View> rows(ListView list) {
		Adapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		// The adapter's count includes header and footer rows; e.g. 1 header, 2 rows, 0 footers
		// gives count 3 and positions 1 and 2.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Each row is bound fresh with no convertView, so rows off screen are included too.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** The text of the view with the id in each row. */
	protected static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Taps a row (0 = first row below the pull-to-refresh header) as the list would. */
	protected static void clickRow(ListView list, int row) {
		// Row 0 is the first data row, so the header count is added to get the adapter position.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/**
	 * Every TextView's text in depth-first order, each in brackets, e.g. "[a][b]"; an empty
	 * TextView adds "[]".
	 */
	protected static String allTexts(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			texts.append('[').append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
