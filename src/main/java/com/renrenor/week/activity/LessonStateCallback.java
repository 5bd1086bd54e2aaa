/*
 * Response callback for a lesson state request on VideoActivity; the success and error handlers
 * are both empty, so the reply changes nothing on screen.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.week.api.ApiResponseHandler;

import org.json.JSONObject;

class LessonStateCallback extends ApiResponseHandler {
	final VideoActivity activity;
	private final int lessonId;

	LessonStateCallback(VideoActivity activity, Activity context, int lessonId) {
		super(context);
		this.activity = activity;
		this.lessonId = lessonId;
	}

	@Override
	protected void onSuccess(JSONObject response) {}

	@Override
	protected void handleError(String error) {}
}
