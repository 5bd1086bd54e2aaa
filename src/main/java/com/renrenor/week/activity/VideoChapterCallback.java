/*
 * Loads the chapter and section list into the video screen. Both success and error first stop the
 * loading animation and hide the progress view. A parsed reply hides the failure view, resolves
 * the current lesson, fills the lesson tab and selects the chapter, section and part indices. When
 * a current section exists, it then takes the selected part's video URL and online flag, handles
 * launch code 2, calls saveLastLesson and refreshUnreadCount, and loads the section's lesson
 * details. An unparsed reply or an error shows the retry view.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.view.View;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.Chapter_SectionBean;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.util.common.ToastUtil;

import org.json.JSONObject;

class VideoChapterCallback extends ApiResponseHandler {

	final VideoActivity activity;

	VideoChapterCallback(VideoActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		this.activity.loadingAnimation.stop();
		activity.progressLayout.setVisibility(View.GONE);
		this.activity.chapterSection = JsonUtils.fromJson(response.toString(),
				Chapter_SectionBean.class);
		if (this.activity.chapterSection != null) {
			activity.refreshFailureLayout.setVisibility(View.GONE);
			// Runs before the tab is filled and before currentSection and the indices are read
			// below.
			this.activity.resolveCurrentLesson();
			this.activity.lessonTab.showChapters(this.activity.chapterSection.getData());
			this.activity.lessonTab.selectChapter(this.activity.chapterIndex,
					this.activity.sectionIndex, this.activity.partIndex);
			if (this.activity.currentSection != null) {
				if (this.activity.currentSection.getLessonVideos() != null
						&& this.activity.currentSection.getLessonVideos().size() > 0) {
					// partIndex must be a valid position in the section's video list; for example,
					// partIndex 1 with a single video throws.
					this.activity.videoPath = this.activity.currentSection.getLessonVideos()
							.get(this.activity.partIndex).getVideoUrl();
					this.activity.isOnline = this.activity.currentSection.getLessonVideos()
							.get(this.activity.partIndex).isOnLineVedio();
				}
				// Launch code 2 opens on the comment side: the badge is reset to 0 and hidden,
				// this lesson's answers are marked read in the database, tab 2 is shown and the
				// section is handed to the comment tab.
				if (this.activity.launchCode == 2) {
					this.activity.unreadCount = 0;
					this.activity.tipText.setText(this.activity.unreadCount + "");
					this.activity.tipText.setVisibility(View.GONE);
					this.activity.videoDao.markTopicAnswersRead(this.activity.userId,
							this.activity.lessonId, 1);
					this.activity.switchTab(2);
					this.activity.commentTab.setSection(this.activity.currentSection);
				}
				this.activity.saveLastLesson();
				this.activity.refreshUnreadCount();
				this.activity.loadLessonDetail(this.activity.currentSection.getLessonId());
			}
		} else {
			activity.refreshFailureLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void handleError(String error) {
		this.activity.loadingAnimation.stop();
		activity.progressLayout.setVisibility(View.GONE);
		activity.refreshFailureLayout.setVisibility(View.VISIBLE);
		ToastUtil.show(this.activity, error);
	}
}
