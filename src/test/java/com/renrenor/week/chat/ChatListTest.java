/*
 * Checks the voice Q&A list screen and its hold-to-record button by sending raw touch events and
 * reading what the app prints to System.out, which the recording helper captures. Holding the
 * button shows a popup tip, and sliding far up changes the tip's text and cancels. A finished
 * recording shows up as a name ending in .amr in the captured output; a cancelled one leaves no
 * such name.
 */
package com.renrenor.week.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.ChatListActivity;
import com.renrenor.week.activity.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * J26: the voice Q&A list shows its rows, and holding the record button records through the recoding classes.
 */
public class ChatListTest extends WeekTestCase {

	@Test
	public void listShowsRowsAndHoldingRecords() {
		ChatListActivity chat = launch(ChatListActivity.class, new Intent());
		waitFor(() -> true);
		ListView list = (ListView) chat.findViewById(R.id.chatlist_listview);
		// The list holds ten rows, and the first one's course name ends in 0.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("英语0", ((TextView) list.getChildAt(0).findViewById(R.id.item_studing_curriculumNameTv)).getText().toString());

		View button = chat.findViewById(R.id.btn_rcd);
		String printed = recording(button, false);
		// (?s) lets the dot cross line breaks. The output needs a dashed run, then later a name
		// ending in .amr directly followed by equals signs.
		assertTrue(printed, printed.matches("(?s).*-----------.*\\.amr==========.*"));
	}

	/** Mistake: sliding up while holding cancels; the tip says so and no recording is handed on. */
	@Test
	public void slideUpCancelsRecording() {
		ChatListActivity chat = launch(ChatListActivity.class, new Intent());
		waitFor(() -> true);
		String printed = recording(chat.findViewById(R.id.btn_rcd), true);
		assertFalse(printed, printed.contains(".amr"));
	}

	/** Holds the button for a moment (sliding up before letting go when asked), checks the recording tip, and returns what the app printed. */
	private String recording(View button, boolean slideUp) {
		// System.out is swapped for a buffer and restored in the finally block even when an
		// assertion fails, so later tests print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The press starts at y = 10, inside the button.
			touch(button, MotionEvent.ACTION_DOWN, 10);
			settle(500);
			// The tip is the newest popup window the application has shown.
			PopupWindow tip = shadowOf(app).getLatestPopupWindow();
			assertTrue(tip.isShowing());
			assertTrue(texts(tip.getContentView()).contains("手指上滑，取消发送"));
			if (slideUp) {
				// Moves to three button heights above the button's top edge, far enough to count
				// as sliding up.
				touch(button, MotionEvent.ACTION_MOVE, -3 * button.getHeight());
				assertTrue(texts(tip.getContentView()).contains("松开手指，取消发送"));
			}
			// Releases where the last move ended: above the button when sliding up, inside it
			// otherwise.
			touch(button, MotionEvent.ACTION_UP, slideUp ? -3 * button.getHeight() : 10);
			assertFalse(tip.isShowing());
			// After release, the button's background must be the recodebt drawable again.
			assertEquals(R.drawable.recodebt, shadowOf(button.getBackground()).getCreatedFromResId());
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same; x stays at 10, y is the given offset from the
		// view's top, and meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Collects the text of every TextView under the view, depth first; a TextView is treated as a
	 * leaf.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
