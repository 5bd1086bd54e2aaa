/*
 * Response callback for a mark-studied request on VideoActivity; the success and error handlers
 * are both empty, so the reply changes nothing on screen.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.week.api.ApiResponseHandler;

import org.json.JSONObject;

class MarkStudiedCallback extends ApiResponseHandler {
	private final int lessonId;
	final VideoActivity activity;

	MarkStudiedCallback(VideoActivity activity, Activity context, int lessonId) {
		super(context);
		this.activity = activity;
		this.lessonId = lessonId;
	}

	@Override
	protected void onSuccess(JSONObject response) {}

	@Override
	protected void handleError(String error) {}
}
