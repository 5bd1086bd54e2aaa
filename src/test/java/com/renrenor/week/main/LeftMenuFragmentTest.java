/*
 * Tests the side menu as the teacher sees it. The test adds one comment addressed to the teacher
 * on the server and counts the teacher's messages from the server's own list. It then checks that
 * the fetched messages fill both unread badges and are stored once each by DatabaseHelper, even
 * after a second start. Last, it walks the menu entries: some swap the fragment held in
 * main.fragments and change the title, the others start activities.
 */
package com.renrenor.week.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.CollectActivity;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.MessageActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.SelfActivity;
import com.renrenor.week.database.DatabaseHelper;
import com.renrenor.week.fragment.ClassifyFragment;
import com.renrenor.week.fragment.HomeFragment;
import com.renrenor.week.fragment.OfflineFragment;
import com.renrenor.week.fragment.SettingsFragment;

import org.junit.Test;

import server.WeekServer;

/** J5: the side menu: the user, the tabs and screens it opens, the messages it fetches into the badge. */
public class LeftMenuFragmentTest extends WeekTestCase {

	@Test
	public void menuShowsUserSyncsMessagesAndOpensTabsAndScreens() {
		// The teacher has the seed answer on lesson 101 and a new one from the student.
		server.addComment(WeekServer.STUDENT_ID, 103, "几分之几怎么读？", "0", WeekServer.TEACHER_ID, "李红");
		// The expected count comes from the server's whole comment list, counting those whose
		// aboutUserId is the teacher. With one seeded answer plus the comment just added, the
		// count would be 2 and the badge text "2".
		int messages = 0;
		for (com.google.gson.JsonObject c : server.getComments()) {
			messages += c.get("aboutUserId").getAsString().equals(WeekServer.TEACHER_ID) ? 1 : 0;
		}
		String expected = String.valueOf(messages);
		signIn(WeekServer.TEACHER_ID, WeekServer.TEACHER_NAME);
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		assertEquals("李红", ((TextView) main.findViewById(R.id.left_name)).getText().toString());
		TextView menuBadge = (TextView) main.findViewById(R.id.left_left_tip);
		TextView mainBadge = (TextView) main.findViewById(R.id.main_left_tip);
		// Messages are fetched asynchronously, so this waits until the menu badge is shown with
		// the count; the title-bar badge must then hold the same text.
		waitFor(() -> shown(menuBadge) && expected.equals(menuBadge.getText().toString()));
		assertEquals(expected, mainBadge.getText().toString());
		DatabaseHelper db = new DatabaseHelper(app);
		assertEquals(messages, db.getAnswersByMyId(WeekServer.TEACHER_ID).size());

		// A second start fetches the same messages: none is stored twice.
		MainActivity again = launch(MainActivity.class, new Intent(app, MainActivity.class));
		// settle gives the second fetch time to finish before the stored count is checked again
		// for duplicates.
		settle(1000);
		assertEquals(messages, db.getAnswersByMyId(WeekServer.TEACHER_ID).size());
		assertEquals(expected, ((TextView) again.findViewById(R.id.left_left_tip)).getText().toString());
		db.close();

		TextView title = (TextView) main.findViewById(R.id.main_titleTv);
		main.findViewById(R.id.left_classifyLy).performClick();
		// Menu entries map to fixed slots: classify at 2, offline at 4, settings at 5.
		assertTrue(main.fragments[2] instanceof ClassifyFragment);
		assertEquals("课程分类", title.getText().toString());
		main.findViewById(R.id.left_offlineLy).performClick();
		assertTrue(main.fragments[4] instanceof OfflineFragment);
		assertEquals("离线缓存", title.getText().toString());
		main.findViewById(R.id.left_setLy).performClick();
		assertTrue(main.fragments[5] instanceof SettingsFragment);
		assertEquals("设置", title.getText().toString());
		main.findViewById(R.id.left_homeLy).performClick();
		assertTrue(main.currentFragment instanceof HomeFragment);
		assertEquals("微课", title.getText().toString());
		// One pass of pending work lets the fragment switch commit before visibility is read.
		waitFor(() -> true);
		assertTrue(main.fragments[0].isVisible() && !main.fragments[5].isVisible());

		// These entries start activities rather than switching tabs.
		main.findViewById(R.id.left_collectLy).performClick();
		assertEquals(CollectActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.left_messageLy).performClick();
		assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.left_headIv).performClick();
		assertEquals(SelfActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
