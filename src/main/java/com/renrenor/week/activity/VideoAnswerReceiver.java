/*
 * Receives new-answer broadcasts for the video screen. If the answering fragment is current, the
 * Answer in the "answerData" extra is added to it directly. Otherwise the unread count is reloaded
 * from the local database and shown as a badge, which is hidden when the count is zero.
 */
package com.renrenor.week.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renrenor.week.bean.Answer;
import com.renrenor.week.fragment.VideoAnsweringFragment;

public class VideoAnswerReceiver extends BroadcastReceiver {
	final VideoActivity activity;

	public VideoAnswerReceiver(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if ("video".equals(intent.getAction())) {
			Answer answer = (Answer) intent.getSerializableExtra("answerData");
			if (this.activity.currentFragment instanceof VideoAnsweringFragment) {
				((VideoAnsweringFragment) this.activity.currentFragment).addAnswer(answer);
			} else {
				// The count is re-read rather than incremented, so the badge matches the stored
				// answers for this user and lesson, queried with the last argument 0.
				this.activity.unreadCount = this.activity.videoDao
						.countAnswersByTopic(this.activity.userId, this.activity.lessonId, 0);
				if (this.activity.unreadCount > 0) {
					this.activity.tipText.setText(this.activity.unreadCount + "");
					this.activity.tipText.setVisibility(View.VISIBLE);
				} else {
					this.activity.tipText.setVisibility(View.GONE);
				}
			}
		}
	}
}
