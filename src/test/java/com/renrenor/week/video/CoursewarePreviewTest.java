/*
 * Opens the video screen as user 2002 and taps a lesson's courseware button, then checks the
 * popup's first row. In one lesson the row starts the in-app web screen, which loads the preview
 * page under the test server's base URL, is titled with the file name and hides its right-hand
 * title action. In the other lesson the row only shows a toast and starts nothing. showCourseware
 * asserts that the button is visible and the popup is showing before it returns a row.
 */
package com.renrenor.week.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrenor.week.activity.H5WebActivity;
import com.renrenor.week.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J14 (preview): the "课件" button of the current lesson lists its courseware; a row opens its preview page. */
public class CoursewarePreviewTest extends VideoTestCase {

	@Test
	public void aCoursewareRowOpensItsPreview() {
		open("2002", "teacher2", 3, 0);
		View row = showCourseware("正数和负数");
		// The first courseware row of 正数和负数 is 有理数.doc, whose preview is checked below.
		assertEquals("有理数.doc", ((TextView) row.findViewById(R.id.item_pop_name)).getText().toString());
		row.findViewById(R.id.item_pop_ly).performClick();
		Intent preview = nextStarted();
		assertEquals(H5WebActivity.class.getName(), preview.getComponent().getClassName());

		H5WebActivity page = launch(H5WebActivity.class, preview);
		assertEquals(server.getBaseUrl() + "web/h5/rational.html",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("有理数.doc", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		// The preview screen hides the title's right-hand action, and its back button finishes it.
		assertFalse(shown(page.findViewById(R.id.title_right_text)));
		page.findViewById(R.id.title_back).performClick();
		assertTrue(page.isFinishing());
	}

	/** Courseware without a preview page only says so. */
	@Test
	public void coursewareWithoutAPreviewPageOnlySaysSo() {
		open("2002", "teacher2", 1, 103);
		View row = showCourseware("认识几分之几");
		row.findViewById(R.id.item_pop_ly).performClick();
		assertEquals("该课件暂不支持在线预览", ShadowToast.getTextOfLatestToast());
		// nextStarted gives null, meaning the row started no activity.
		assertNull(nextStarted());
	}

	/** Taps the lesson's "课件" button and returns the popup's first row. */
	private View showCourseware(String lessonName) {
		View button = lessonRow(lessonName).findViewById(R.id.video_section_item_kejian);
		assertTrue(shown(button));
		button.performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.video_pop_list);
		// The popup's list fills after it opens, so rows are read only once it has a child, and
		// only the first is returned.
		waitFor(() -> list.getChildCount() > 0);
		return list.getChildAt(0);
	}
}
