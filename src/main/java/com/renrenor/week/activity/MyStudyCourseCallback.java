/*
 * Handles the course-list response for MyStudyActivity. It caches the raw JSON for the user,
 * parses it into the activity's grades list, puts an "all subjects" entry first, and selects that
 * entry in both the adapter and the label.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.GradeCourseResultBean;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

class MyStudyCourseCallback extends ApiResponseHandler
{
	MyStudyCourseCallback(MyStudyActivity activity,Activity responseActivity)
	{
		super(responseActivity);
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(JSONObject response)
	{
		// The key is userId followed by "course", so each user has a separate cached copy.
		activity.dataCache.put(activity.userId+"course", response);

		activity.grades = JsonUtils.fromJson(response.toString(), GradeCourseResultBean.class).getData();
		IdName idName=new IdName();
		idName.setName("全部学科");
		// Inserting at index 0 shifts every server entry down by one, so position 0 is the
		// synthetic entry.
		activity.grades.add(0,idName);
		activity.gradeAdapter.setItems(activity.grades);
		activity.gradeAdapter.setSelectedPosition(0);
		activity.courseText.setText(activity.grades.get(0).getName());
	}
		
	@Override
	protected void handleError(String errorMessage)
	{
		ToastUtil.show(activity, errorMessage);
	}
	
	final MyStudyActivity activity;
}
