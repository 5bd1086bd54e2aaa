/*
 * Checks that the messages list merges answers stored on the device with the student's answers
 * fetched from the server. It stores each id once, orders rows newest first and keeps a read flag
 * that was stored earlier. The test seeds the database and the server, then launches the screen
 * and waits until the list reaches the expected size. It then taps the top row and follows the
 * started intent into the lesson's answers tab. Rows are read through VideoAnswersTest's adapter
 * helpers.
 */
package com.renrenor.week.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.MessageActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.WeekServer;

/**
 * J15: the messages screen (MessageActivity): the stored answers for the user, then the server's, saved once each.
 */
@Config(qualifiers = "h2000dp")
public class MessagesTest extends WeekTestCase {

	@Test
	public void storedThenServersAnswersSavedOnceNewestFirstAndARowOpensTheLessonsAnswers() {
		// Signs in the student, whose id the stored answers and the database queries below use as
		// their owner.
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		DatabaseHelper db = new DatabaseHelper(app);
		// Time 1000 is far older than the server's comments, so this row must come last in the
		// list (checked below).
		Answer old = stored(9101, "旧消息", 1000L);
		db.saveAnswer(old);
		JsonObject first = server.addComment(WeekServer.TEACHER_ID, 101, "先收到的回复", "1", WeekServer.STUDENT_ID, "张小明");
		// The same message came before by push and was read: it is not saved a second time.
		Answer pushed = stored(first.get("id").getAsInt(), "先收到的回复", first.get("createData").getAsLong());
		pushed.setIsRead(1);
		db.saveAnswer(pushed);
		JsonObject latest = server.addComment(WeekServer.TEACHER_ID, 102, "最新的回复", "1", WeekServer.STUDENT_ID, "张小明");
		// Insertion-ordered set of every id the list should show: the stored one plus each server
		// comment about the student. An id that is both stored and on the server, such as the
		// pushed one, counts once.
		Set<Integer> expected = new LinkedHashSet<>();
		expected.add(9101);
		for (JsonObject c : server.getComments()) {
			if (c.get("aboutUserId").getAsString().equals(WeekServer.STUDENT_ID)) {
				expected.add(c.get("id").getAsInt());
			}
		}

		MessageActivity messages = launch(MessageActivity.class, new Intent(app, MessageActivity.class));
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.message_list)).getRefreshableView();
		// The row count, not a delay, marks the end of loading. Counting through the unwrapped
		// adapter leaves out the pull-to-refresh header.
		waitFor(() -> VideoAnswersTest.answers(list).getCount() == expected.size());
		// The same count in the database shows that no server answer was stored twice, including
		// the one already pushed.
		assertEquals(expected.size(), db.getAnswersByMyId(WeekServer.STUDENT_ID).size());
		List<Long> times = new ArrayList<>();
		for (int i = 0; i < expected.size(); i++) {
			times.add(((Answer) VideoAnswersTest.answers(list).getItem(i)).getCreateData());
		}
		// Each time must be at least the next one: newest first, with equal times allowed.
		for (int i = 1; i < times.size(); i++) {
			assertTrue(times.get(i - 1) >= times.get(i));
		}
		assertEquals("李红回复了你", VideoAnswersTest.rowText(list, 0, R.id.message_name));
		assertEquals("最新的回复", VideoAnswersTest.rowText(list, 0, R.id.message_content));
		assertEquals("旧消息", VideoAnswersTest.rowText(list, expected.size() - 1, R.id.message_content));
		// The server's copy of the pushed answer must not reset the read flag that was stored for
		// it earlier.
		assertEquals(1, ((Answer) VideoAnswersTest.answers(list).getItem(indexOf(list, first.get("id").getAsInt()))).getIsRead());

		// The newest row (under the list's header) is marked read and opens its lesson on the answers tab.
		list.performItemClick(VideoAnswersTest.row(list, 0), 1, 0);
		// Position 1 is used because the header takes position 0. After the click, no unread
		// answer is left for lesson 102.
		assertEquals(0, db.countAnswersByTopic(WeekServer.STUDENT_ID, 102, 0));
		Intent open = nextStarted();
		assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(102, open.getIntExtra("lessonId", 0));
		assertEquals(1, open.getIntExtra("curriculumId", 0));
		VideoActivity video = launch(VideoActivity.class, open);
		// The third radio button is the answers tab, chosen from the intent's extras.
		assertTrue(((RadioButton) video.findViewById(R.id.video_rabutton3)).isChecked());
		ListView answers = ((PullToRefreshListView) video.findViewById(R.id.video_answer_list)).getRefreshableView();
		// A reply row puts the reply prefix and the name of the person answered before the text.
		waitFor(() -> "回复 张小明:最新的回复".equals(VideoAnswersTest.rowText(answers, 0, R.id.video_answer_content)));
	}

	/**
	 * Scans the unwrapped adapter in order for the answer with this id, and returns -1 when none
	 * matches.
	 */
	private static int indexOf(ListView list, int id) {
		for (int i = 0; i < VideoAnswersTest.answers(list).getCount(); i++) {
			if (((Answer) VideoAnswersTest.answers(list).getItem(i)).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds a teacher's reply (comment type "1") on lesson 101 of course 1, about the student and
	 * owned by the student through myId, which is the key that getAnswersByMyId reads.
	 */
	private static Answer stored(int id, String content, long time) {
		Answer a = new Answer();
		a.setId(id);
		a.setTopicId(101);
		a.setCurriculumId(1);
		a.setContent(content);
		a.setCommentType("1");
		a.setUserId(WeekServer.TEACHER_ID);
		a.setUserName("李红");
		a.setAboutUserId(WeekServer.STUDENT_ID);
		a.setCreateData(time);
		a.setMyId(WeekServer.STUDENT_ID);
		return a;
	}
}
