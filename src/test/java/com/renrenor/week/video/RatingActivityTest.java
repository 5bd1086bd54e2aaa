/*
 * Rates a lesson from the flower on the video screen's detail tab as user 2002. The rating screen
 * shows the practice and courseware bars only for a lesson that has them. With four bars shown it
 * refuses to send while one is unset. A sent rating is looked up on the server by user and lesson,
 * and bars that were not shown are stored as 0. The detail tab must be chosen and its flower shown
 * before the flower is tapped.
 */
package com.renrenor.week.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.RatingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J17: rating a lesson from the flower of the video screen's detail tab. */
public class RatingActivityTest extends VideoTestCase {

	/** Lesson 301 has practice and courseware, so all four bars are required. */
	@Test
	public void allFourBarsAreRequiredWhenTheLessonHasPracticeAndCourseware() {
		RatingActivity rating = openRating(3, 301);
		assertTrue(shown(rating.findViewById(R.id.rating_lianxi)));
		assertTrue(shown(rating.findViewById(R.id.rating_kejian)));
		rate(rating, R.id.rating_bar1, 4);
		rate(rating, R.id.rating_bar2, 5);
		rate(rating, R.id.rating_bar3, 3);
		rating.findViewById(R.id.rating_okBt).performClick();
		// With the courseware bar still unset, the send is refused with a toast, and after settle
		// nothing is stored for lesson 301.
		assertEquals("请对该课课件质量进行评价", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertEquals(null, stored(301));

		rate(rating, R.id.rating_bar4, 2);
		rating.findViewById(R.id.rating_okBt).performClick();
		// The screen finishes once the send succeeds, and the stored fields are checked only after
		// that.
		waitFor(rating::isFinishing);
		assertEquals("谢谢您的评价", ShadowToast.getTextOfLatestToast());
		JsonObject r = stored(301);
		// Each bar maps to one stored field: bar1 contentExplainScore, bar2 interestScore, bar3
		// practiceQualityScore, bar4 coursewareQualityScore.
		assertEquals(4, r.get("contentExplainScore").getAsInt());
		assertEquals(5, r.get("interestScore").getAsInt());
		assertEquals(3, r.get("practiceQualityScore").getAsInt());
		assertEquals(2, r.get("coursewareQualityScore").getAsInt());
	}

	/** Lesson 302 has neither, so two bars are enough. */
	@Test
	public void twoBarsAreEnoughWithoutPracticeAndCourseware() {
		RatingActivity rating = openRating(3, 302);
		assertFalse(shown(rating.findViewById(R.id.rating_lianxi)));
		assertFalse(shown(rating.findViewById(R.id.rating_kejian)));
		rate(rating, R.id.rating_bar1, 3);
		rate(rating, R.id.rating_bar2, 3);
		rating.findViewById(R.id.rating_okBt).performClick();
		waitFor(rating::isFinishing);
		JsonObject r = stored(302);
		// The two hidden bars are stored as 0 rather than left out.
		assertEquals(0, r.get("practiceQualityScore").getAsInt());
		assertEquals(0, r.get("coursewareQualityScore").getAsInt());
	}

	private RatingActivity openRating(int curriculumId, int lessonId) {
		open("2002", "teacher2", curriculumId, lessonId);
		// The first radio button selects the detail tab, and the flower is tapped only once it is
		// shown.
		video.findViewById(R.id.video_rabutton1).performClick();
		waitFor(() -> shown(video.findViewById(R.id.video_detail_flower)));
		video.findViewById(R.id.video_detail_flower).performClick();
		Intent intent = nextStarted();
		assertEquals(RatingActivity.class.getName(), intent.getComponent().getClassName());
		return launch(RatingActivity.class, intent);
	}

	/**
	 * The star count is set straight on the bar, with no touch, as a whole-number rating.
	 */
	private static void rate(RatingActivity rating, int bar, int stars) {
		((RatingBar) rating.findViewById(bar)).setRating(stars);
	}

	/**
	 * Scans every rating and keeps the last match for user 2002 and the lesson, so a later rating
	 * of the same lesson wins. It returns null when there is no match, which the refused-send
	 * check relies on.
	 */
	private static JsonObject stored(int lessonId) {
		JsonObject found = null;
		for (JsonObject r : server.getRatings()) {
			if (r.get("userId").getAsString().equals("2002") && r.get("lessonId").getAsInt() == lessonId) {
				found = r;
			}
		}
		return found;
	}
}
