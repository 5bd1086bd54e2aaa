/*
 * The two database tests each build a DatabaseHelper over the app context from WeekTestCase, write
 * rows, then read them back. They pin down duplicate handling, per-user unread counts, and
 * one-row-per-key replacement. The other two tests call ApiUrls.buildUrl and JsonUtils directly
 * with literal inputs and compare exact outputs.
 */
package com.renrenor.week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrenor.week.bean.Answer;
import com.renrenor.week.bean.LoginBean;
import com.renrenor.week.bean.PricticeBean;
import com.renrenor.week.bean.VedioBean;
import com.renrenor.week.bean.WeekBean;
import com.renrenor.week.database.DatabaseHelper;
import com.renrenor.week.util.ApiUrls;
import com.renrenor.week.util.JsonUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;

/** The rules the jobs rest on in the data layer: the local tables, the signed URL and the response envelope. */
public class DataLayerTest extends WeekTestCase {

	/**
	 * Content and createData both derive from id, so two calls with the same arguments give
	 * identical answers. The first test relies on this to save a true duplicate.
	 */
	private static Answer answer(String myId, int id, int topicId) {
		Answer answer = new Answer();
		answer.setMyId(myId);
		answer.setId(id);
		answer.setTopicId(topicId);
		answer.setContent("回答" + id);
		answer.setCreateData(id);
		return answer;
	}

	@Test
	public void messagesAreStoredOnceAndCountedUnreadPerUserAndLesson() {
		DatabaseHelper db = new DatabaseHelper(app);
		// u1 saves id 1 twice and id 2 once, while u2 saves id 3. Only two u1 rows should survive,
		// both unread.
		db.saveAnswer(answer("u1", 1, 101));
		db.saveAnswer(answer("u1", 1, 101));
		db.saveAnswer(answer("u1", 2, 102));
		db.saveAnswer(answer("u2", 3, 101));

		assertEquals(2, db.getAnswersByMyId("u1").size());
		assertEquals(2, db.countAnswers("u1", 0));
		// Of u1's two answers only id 1 is on topic 101, hence 1.
		assertEquals(1, db.countAnswersByTopic("u1", 101, 0));

		// Marking topic 101 read moves id 1 to state 1, leaving id 2, so the count is 1. Marking
		// id 2 brings it to 0. u2's row is untouched, so u2 still counts 1.
		db.markTopicAnswersRead("u1", 101, 1);
		assertEquals(1, db.countAnswers("u1", 0));
		db.markAnswerRead("u1", 2, 1);
		assertEquals(0, db.countAnswers("u1", 0));
		assertEquals(1, db.countAnswers("u2", 0));
	}

	@Test
	public void resumePointAndPracticeKeepOneRowEach() {
		DatabaseHelper db = new DatabaseHelper(app);
		VedioBean first = new VedioBean();
		first.setCurriculumId(1);
		first.setLessonId(101);
		first.setPath("a.mp4");
		first.setSeek(1000);
		db.saveVedio(first);
		// The same bean is saved again for curriculum 1 with lesson 102 and seek 2500. Reading
		// back 102/2500 shows the second save replaced the first.
		first.setLessonId(102);
		first.setSeek(2500);
		db.saveVedio(first);
		VedioBean resume = db.getVedioByCurriculumId(1);
		assertEquals(102, resume.getLessonId());
		assertEquals(2500, resume.getSeek());
		// Curriculum 2 was never saved, so the lookup must give null rather than an empty bean.
		assertNull(db.getVedioByCurriculumId(2));

		PricticeBean practice = new PricticeBean();
		practice.setLessonId(101);
		practice.setIndex(2);
		practice.setCount(5);
		db.savePractice(practice);
		// A second save for lesson 101 must replace the index rather than add a row. After the
		// delete, the lookup gives null.
		practice.setIndex(3);
		db.savePractice(practice);
		assertEquals(3, db.getPracticeByLessonId(101).getIndex());
		db.deletePractice(101);
		assertNull(db.getPracticeByLessonId(101));
	}

	@Test
	public void signedUrlEncodesEveryParameter() {
		// LinkedHashMap keeps insertion order, so the expected query is fixed as searchWord then
		// gradeId.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		// The expected URL shows the text UTF-8 percent-encoded, the space as '+', and '&' as %26.
		// The null value becomes an empty "gradeId=".
		params.put("searchWord", "数学 函数&");
		params.put("gradeId", null);
		assertEquals("http://h/api/search?searchWord=%E6%95%B0%E5%AD%A6+%E5%87%BD%E6%95%B0%26&gradeId=",
				ApiUrls.buildUrl("http://h/api/search", params));
		// The base already holds a query, so the parameter is joined with '&' rather than '?'. An
		// empty value still writes "gradeId=".
		assertEquals("http://h/p?x=1&gradeId=", ApiUrls.buildUrl("http://h/p?x=1", new HashMap<String, String>() {
			{
				put("gradeId", "");
			}
		}));
	}

	@Test
	public void envelopeIsReadByFieldNameAndBadJsonGivesNull() {
		// Fields are matched by JSON name, including the nested data object and its userType.
		LoginBean login = JsonUtils.fromJson(
				"{\"result\":1,\"message\":\"ok\",\"data\":{\"id\":\"1001\",\"jsessionId\":\"s1\",\"userType\":1}}",
				LoginBean.class);
		assertEquals(1, login.getResult());
		assertEquals("s1", login.getData().getJsessionId());
		assertEquals(1, login.getData().getUserType());

		// A page envelope nests a list under data.data. hasMore is read through isHasMore, and
		// curriculumId arrives as a boxed Integer.
		WeekBean page = JsonUtils.fromJson("{\"result\":1,\"data\":{\"data\":[{\"curriculumId\":3}],\"hasMore\":true,\"pageNo\":2}}",
				WeekBean.class);
		assertTrue(page.getData().isHasMore());
		assertEquals(2, page.getData().getPageNo());
		assertEquals(Integer.valueOf(3), page.getData().getData().get(0).getCurriculumId());
		assertFalse(JsonUtils.toJson(page, WeekBean.class).isEmpty());

		// Input that is not JSON yields null instead of an exception.
		assertNull(JsonUtils.fromJson("<html>", LoginBean.class));
	}
}
