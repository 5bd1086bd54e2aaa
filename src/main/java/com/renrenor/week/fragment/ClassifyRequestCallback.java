/*
 * Turns the classify response into ClassifyFragment's grade list, writing straight into the
 * fragment's package-visible fields. On success it stops the loading animation, caches the raw
 * JSON under the user id plus "classify", and parses it. It then either binds the grades to the
 * left list and calls restoreSelection, or picks whether the failure view or the two lists are
 * shown. On error it shows the message in a toast and passes false to the fragment's
 * onNetworkUnavailable.
 */
package com.renrenor.week.fragment;

import android.app.Activity;
import android.view.View;

import com.renrenor.week.adapter.GradeAdapter;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.Grade_CourseBean;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;

import org.json.JSONObject;

class ClassifyRequestCallback extends ApiResponseHandler {

	final ClassifyFragment fragment;

	ClassifyRequestCallback(ClassifyFragment fragment, Activity activity) {
		super(activity);
		this.fragment=fragment;
	}

	@Override
	protected void onSuccess(JSONObject json) {
		fragment.loadingAnimation.stop();
		fragment.progressView.setVisibility(View.GONE);
		LogUtil.log("http", json.toString());
		// The cache is written before the response is checked, so a response without grades also
		// replaces the cached one.
		fragment.cacheManager.put(fragment.userId + "classify", json);
		Grade_CourseBean data = JsonUtils.fromJson(json.toString(), Grade_CourseBean.class);
		if (data.getData() != null && data.getData().size() != 0) {
			fragment.failureView.setVisibility(View.GONE);
			fragment.leftListView.setVisibility(View.VISIBLE);
			fragment.rightListView.setVisibility(View.VISIBLE);
			fragment.grades = data.getData();
			// The first grade is the default selection, and restoreSelection runs only after the
			// new adapter is attached.
			fragment.selectedGrade = fragment.grades.get(0);
			fragment.gradeAdapter = new GradeAdapter(fragment.getActivity());
			fragment.gradeAdapter.setGrades(fragment.grades);
			fragment.leftListView.setAdapter(fragment.gradeAdapter);
			fragment.restoreSelection();
		} else {
			// When the response has no grades, grades from an earlier load keep the lists visible;
			// the failure view appears only when none exist.
			if (fragment.grades != null && fragment.grades.size() != 0) {
				fragment.failureView.setVisibility(View.GONE);
				fragment.leftListView.setVisibility(View.VISIBLE);
				fragment.rightListView.setVisibility(View.VISIBLE);
			} else {
				fragment.failureView.setVisibility(View.VISIBLE);
				fragment.leftListView.setVisibility(View.GONE);
				fragment.rightListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void handleError(String errorMsg) {
		ToastUtil.show(fragment.getActivity(), errorMsg);
		fragment.onNetworkUnavailable(false);
	}

}
