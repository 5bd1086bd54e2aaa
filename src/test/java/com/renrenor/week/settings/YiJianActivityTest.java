/*
 * Drives the feedback screen through its three outcomes in one sequence. A blank entry and an
 * entry holding a surrogate-pair character each give a toast, leave the server's feedback
 * untouched and keep the screen open. Plain content with a contact is then posted and the screen
 * finishes. The server's feedback count is taken first, so the assertions compare against that
 * count rather than an absolute size, and the test does not depend on feedback the server already
 * holds.
 */
package com.renrenor.week.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.YiJianActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.WeekServer;

/** J24: feedback: content required, no emoji, an optional contact, sent to the server, thanks and close. */
public class YiJianActivityTest extends WeekTestCase {

	@Test
	public void feedbackNeedsPlainContentThenIsSentWithContact() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		int before = server.getFeedback().size();
		YiJianActivity page = launch(YiJianActivity.class, new Intent(app, YiJianActivity.class));
		EditText content = (EditText) page.findViewById(R.id.yijian_conedit);
		EditText contact = (EditText) page.findViewById(R.id.yijian_teledit);

		// Three spaces must count as empty, so the content is checked after trimming rather than
		// by raw length.
		content.setText("   ");
		page.findViewById(R.id.title_right_text).performClick();
		assertEquals("意见不能为空哟~", ShadowToast.getTextOfLatestToast());
		// The two escaped surrogates form one character outside the Basic Multilingual Plane,
		// which is the case the screen rejects.
		content.setText("很好用\uD83D\uDE00");
		page.findViewById(R.id.title_right_text).performClick();
		assertEquals("暂不支持发送表情", ShadowToast.getTextOfLatestToast());
		settle(300);
		// Both rejected taps must have left the count at its starting value.
		assertEquals(before, server.getFeedback().size());
		assertFalse(page.isFinishing());

		content.setText("希望能增加错题本");
		contact.setText("13800000000");
		page.findViewById(R.id.title_right_text).performClick();
		// The screen finishing marks the end of the send, so the thanks toast and the stored entry
		// are checked only after it.
		waitFor(page::isFinishing);
		assertEquals("谢谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
		List<JsonObject> feedback = server.getFeedback();
		// The newest entry is the last in the list; its userId, content and contact are then
		// compared field by field.
		JsonObject sent = feedback.get(feedback.size() - 1);
		assertEquals(before + 1, feedback.size());
		assertEquals(WeekServer.STUDENT_ID, sent.get("userId").getAsString());
		assertEquals("希望能增加错题本", sent.get("content").getAsString());
		assertEquals("13800000000", sent.get("contact").getAsString());
		assertTrue(page.isFinishing());
	}
}
