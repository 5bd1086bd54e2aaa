/*
 * Drives the answers tab of a lesson end to end. Answers are seeded on the server, the lesson is
 * opened and the tab chosen, and results are read from the list's unwrapped adapter while waitFor
 * keeps the main looper running until the server's replies show. Writing goes through a separately
 * launched WriteAnswerActivity, whose result is handed back by hand. commentsOn counts the
 * server's comments on a lesson, so each step can check what was sent or deleted. The static row
 * helpers are shared with the package's other answer tests.
 */
package com.renrenor.week.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrenor.week.WeekTestCase;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.activity.WriteAnswerActivity;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WeekServer;

/**
 * J13: the answers tab of a lesson (VideoActivity's third tab, VideoAnsweringFragment) and WriteAnswerActivity.
 */
@Config(qualifiers = "h2000dp")
public class VideoAnswersTest extends WeekTestCase {

	/** Course 6 (the teacher's) has one lesson, 601. */
	private static final int COURSE = 6;
	private static final int LESSON = 601;

	@Test
	public void answersPagedNewestFirstWrittenRepliedAndDeleted() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		// Eleven answers from another user, one more than a first page of ten, so a second page is
		// needed. The last one added is the newest and tops the list.
		for (int i = 1; i <= 11; i++) {
			server.addComment("2002", LESSON, "答疑" + i, "0", "", "");
		}
		// Counted after seeding, so the total also covers any answers the server's seed data
		// already holds on the lesson.
		int onServer = commentsOn(LESSON);
		VideoActivity video = openCourse();
		clickAnswersTab(video);
		ListView list = answerList(video);
		waitFor(() -> answers(list).getCount() == 10);
		assertEquals("王强", rowText(list, 0, R.id.video_answer_name));
		assertEquals("答疑11", rowText(list, 0, R.id.video_answer_content));
		// Another user's answer offers a reply button; one's own answer offers delete instead, as
		// checked below.
		assertEquals("回复", rowText(list, 0, R.id.video_answer_btn));

		// The list's end shown, a stopped scroll asks for the next page.
		((PullToRefreshListView) video.findViewById(R.id.video_answer_list)).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page brings the list up to every answer on the lesson.
		waitFor(() -> answers(list).getCount() == onServer);

		// A new answer: blank text is refused, a sent one is on top at once and can be deleted.
		video.findViewById(R.id.video_answer_add).performClick();
		Intent write = nextStarted();
		assertEquals(WriteAnswerActivity.class.getName(), write.getComponent().getClassName());
		WriteAnswerActivity writer = launch(WriteAnswerActivity.class, write);
		// Spaces alone count as blank: the writer stays open and nothing reaches the server.
		send(writer, "   ");
		assertEquals("写点什么再发吧~", ShadowToast.getTextOfLatestToast());
		assertFalse(writer.isFinishing());
		assertEquals(onServer, commentsOn(LESSON));
		send(writer, "老师，三分之一怎么画？");
		waitFor(writer::isFinishing);
		// The server appends comments, so the last one is the answer just sent. Type "0" marks an
		// answer, and it is about user "2001".
		JsonObject sent = server.getComments().get(server.getComments().size() - 1);
		assertEquals("0", sent.get("commentType").getAsString());
		assertEquals("2001", sent.get("aboutUserId").getAsString());
		// Without this step the answers tab never sees the new answer, because the writer was
		// launched apart from the video screen.
		returnResult(video, write, writer);
		waitFor(() -> "老师，三分之一怎么画？".equals(rowText(list, 0, R.id.video_answer_content)));
		assertEquals("删除", rowText(list, 0, R.id.video_answer_btn));

		// The button on one's own answer opens a confirm dialog. Its positive button deletes the
		// answer on the server and in the list.
		row(list, 0).findViewById(R.id.video_answer_btn).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "答疑11".equals(rowText(list, 0, R.id.video_answer_content)));
		// The server is back to the count it had before the new answer.
		assertEquals(onServer, commentsOn(LESSON));

		// A reply to another's answer names them.
		row(list, 0).findViewById(R.id.video_answer_btn).performClick();
		Intent reply = nextStarted();
		WriteAnswerActivity replier = launch(WriteAnswerActivity.class, reply);
		send(replier, "谢谢王老师");
		waitFor(replier::isFinishing);
		sent = server.getComments().get(server.getComments().size() - 1);
		// Type "1" marks a reply, and it is about the author of the answer being replied to.
		assertEquals("1", sent.get("commentType").getAsString());
		assertEquals("2002", sent.get("aboutUserId").getAsString());
		returnResult(video, reply, replier);
		// Reply rows put the reply prefix and the other user's name before the text.
		waitFor(() -> rowText(list, 0, R.id.video_answer_content).equals("回复 王强:谢谢王老师"));
	}

	/** An answer pushed in while a delete is on its way: the deleted answer goes, the pushed one stays. */
	@Test
	public void deleteRemovesItsAnswerWhenOneArrivesMeanwhile() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		server.addComment(WeekServer.STUDENT_ID, LESSON, "我的答疑", "0", "", "");
		VideoActivity video = openCourse();
		clickAnswersTab(video);
		ListView list = answerList(video);
		waitFor(() -> "我的答疑".equals(rowText(list, 0, R.id.video_answer_content)));
		int count = answers(list).getCount();
		int onServer = commentsOn(LESSON);
		// The delete is confirmed, and before its reply is handled an answer arrives through the
		// screen's "video" broadcast with extra "answerData".
		row(list, 0).findViewById(R.id.video_answer_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The pushed answer is inserted on top and shifts the rows, so the delete must still
		// remove the answer it was asked for and leave the pushed one.
		Answer pushed = new Answer();
		pushed.setUserId("2002");
		pushed.setCommentType("0");
		pushed.setContent("新的答疑");
		video.sendBroadcast(new Intent("video").putExtra("answerData", pushed));
		// One fewer comment on the server and an unchanged row count together mean one row went
		// and one came.
		waitFor(() -> commentsOn(LESSON) == onServer - 1 && answers(list).getCount() == count);
		assertEquals("新的答疑", rowText(list, 0, R.id.video_answer_content));
	}

	@Test
	public void emojiRefusedAndTextCutAt300() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		int onServer = server.getComments().size();
		VideoActivity video = openCourse();
		clickAnswersTab(video);
		video.findViewById(R.id.video_answer_add).performClick();
		WriteAnswerActivity writer = launch(WriteAnswerActivity.class, nextStarted());
		// The text ends in an escaped character that the writer refuses with a toast, so nothing
		// is sent.
		send(writer, "好难\uD83D\uDE2D");
		assertEquals("暂不支持发送表情", ShadowToast.getTextOfLatestToast());
		EditText edit = (EditText) writer.findViewById(R.id.writeanswer_conedit);
		edit.setText("");
		// Appending 310 characters to the emptied field keeps only 300, and the counter then shows
		// none left.
		edit.append("长".repeat(310));
		assertEquals(300, edit.getText().length());
		assertEquals("还可输入0字", ((TextView) writer.findViewById(R.id.writeanswer_tv)).getText().toString());
		// Gives any stray send time to reach the server; the comment count must not move.
		settle(500);
		assertEquals(onServer, server.getComments().size());
	}

	@Test
	public void openingTheAnswersTabMarksTheLessonsAnswersRead() {
		signIn(WeekServer.STUDENT_ID, WeekServer.STUDENT_NAME);
		DatabaseHelper db = new DatabaseHelper(app);
		// Two teacher replies (type "1") are stored for the student on this lesson, left at the
		// default read flag that the badge counts.
		for (int id = 9001; id <= 9002; id++) {
			Answer a = new Answer();
			a.setId(id);
			a.setTopicId(LESSON);
			a.setCurriculumId(COURSE);
			a.setMyId(WeekServer.STUDENT_ID);
			a.setCommentType("1");
			db.saveAnswer(a);
		}
		VideoActivity video = openCourse();
		TextView badge = (TextView) video.findViewById(R.id.videotab_tip);
		waitFor(() -> shown(badge));
		assertEquals("2", badge.getText().toString());
		clickAnswersTab(video);
		assertFalse(shown(badge));
		// The last argument of countAnswersByTopic selects the read flag, 0 or 1. Opening the tab
		// turns both stored replies from unread to read.
		assertEquals(0, db.countAnswersByTopic(WeekServer.STUDENT_ID, LESSON, 0));
		assertEquals(2, db.countAnswersByTopic(WeekServer.STUDENT_ID, LESSON, 1));
	}

	/** Opens the lesson as a study task or a favourite does (MyStudyAdapter, CollectActivity). */
	private VideoActivity openCourse() {
		// Extras match those the course screens send. The settle call lets the lesson load before
		// the tab is used.
		Intent intent = new Intent(app, VideoActivity.class);
		intent.putExtra("curriculumName", "什么是函数");
		intent.putExtra("curriculumIcon", "");
		intent.putExtra("curriculumIntro", "");
		intent.putExtra("curriculumId", COURSE);
		intent.putExtra("lessonId", LESSON);
		intent.putExtra("code", 0);
		VideoActivity video = launch(VideoActivity.class, intent);
		settle(1000);
		return video;
	}

	private static void clickAnswersTab(VideoActivity video) {
		video.findViewById(R.id.video_rabutton3).performClick();
		// The condition is already true, so this runs the main looper for one 20 ms pass and lets
		// the click's posted work run.
		waitFor(() -> true);
	}

	private static ListView answerList(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.video_answer_list)).getRefreshableView();
	}

	private static void send(WriteAnswerActivity writer, String text) {
		((EditText) writer.findViewById(R.id.writeanswer_conedit)).setText(text);
		// title_right_text is the writer's send button.
		writer.findViewById(R.id.title_right_text).performClick();
		waitFor(() -> true);
	}

	/** Hands the finished writer's result back to the screen that opened it, as the system does. */
	private static void returnResult(VideoActivity video, Intent request, WriteAnswerActivity writer) {
		// Passes the writer's result code and intent to the video screen, answering the request
		// that started the writer.
		shadowOf(video).receiveResult(request, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
		waitFor(() -> true);
	}

	/**
	 * Counts the server's comments whose topicId is the given lesson.
	 */
	private static int commentsOn(int lesson) {
		int n = 0;
		for (JsonObject c : server.getComments()) {
			if (c.get("topicId").getAsInt() == lesson) {
				n++;
			}
		}
		return n;
	}

	/** The list's answers (without the pull-to-refresh header and footer). */
	static ListAdapter answers(ListView list) {
		// ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
		// added. Unwrapping gives indices that start at the first answer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row the list shows for the answer at this index. */
	static View row(ListView list, int index) {
		// A null convertView makes the adapter build a fresh row, so any index can be read whether
		// or not it is on screen.
		return answers(list).getView(index, null, list);
	}

	static String rowText(ListView list, int index, int id) {
		// Returns null when the index is past the end. Waiting conditions written as
		// constant.equals(rowText(...)) then keep waiting while the list is still short instead of
		// throwing.
		return answers(list).getCount() <= index ? null : ((TextView) row(list, index).findViewById(id)).getText().toString();
	}
}
