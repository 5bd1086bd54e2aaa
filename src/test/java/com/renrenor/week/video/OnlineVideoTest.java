/*
 * Checks an online video lesson. Tapping play on the video screen starts the web screen with the
 * lesson's page URL instead of playing, and the server then records curriculum 2 as studied by
 * user 2001. On that page user 2001 gets a mark-as-learned action. It records lesson 201 on the
 * server, hides itself and returns a result carrying mark=true, and the video screen responds by
 * showing its top image layout. For user 2002 the page shows no such action.
 */
package com.renrenor.week.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.renrenor.week.activity.R;
import com.renrenor.week.activity.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J12b: an online video opens its page, where another user's lesson can be marked learned. */
public class OnlineVideoTest extends VideoTestCase {

	@Test
	public void anOnlineVideoOpensItsPageWhichMarksTheLessonLearned() {
		String url = server.getBaseUrl() + "web/online/l201.html";
		open("2001", "teacher", 2, 0);
		video.findViewById(R.id.video_top_playBtn).performClick();
		Intent page = nextStarted();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(url, page.getStringExtra("url"));
		// The player must not be playing, since an online video leaves the screen rather than
		// playing in place.
		assertFalse(player().isPlaying());
		// Opening the page adds curriculum 2 to user 2001's studying list on the server.
		waitFor(() -> server.getStudying("2001").contains(2));

		WebActivity web = launch(WebActivity.class, page);
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("五年级语文：古诗词赏析", ((android.widget.TextView) web.findViewById(R.id.title_text)).getText().toString());
		android.view.View mark = web.findViewById(R.id.title_right_text);
		assertTrue(shown(mark));
		assertEquals("标为已学", ((android.widget.TextView) mark).getText().toString());
		mark.performClick();
		// The action hides itself once the mark has gone through; the toast and the learned lesson
		// 201 are checked after that.
		waitFor(() -> !shown(mark));
		assertEquals("标为已学成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getLearnedLessons("2001").contains(201));

		web.findViewById(R.id.title_back).performClick();
		assertTrue(web.isFinishing());
		// Back must finish the page with RESULT_OK and mark=true in the result intent.
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		assertTrue(shadowOf(web).getResultIntent().getBooleanExtra("mark", false));
		// The result is fed to the video screen by hand, as the screen that started the page would
		// receive it.
		shadowOf(video).receiveResult(page, Activity.RESULT_OK, shadowOf(web).getResultIntent());
		assertTrue(shown(video.findViewById(R.id.video_top_imgLy)));
	}

	/** The owner's own online lesson: its page offers no "标为已学". */
	@Test
	public void theOwnersPageHasNoMarkButton() {
		open("2002", "teacher2", 2, 0);
		video.findViewById(R.id.video_top_playBtn).performClick();
		WebActivity web = launch(WebActivity.class, nextStarted());
		assertFalse(shown(web.findViewById(R.id.title_right_text)));
	}
}
