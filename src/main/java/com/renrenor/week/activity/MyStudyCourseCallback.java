package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.GradeCourseResultBean;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

/**
 * Response handler for the course list request of MyStudyActivity; fills the subject picker and
 * caches the raw response.
 */
class MyStudyCourseCallback extends ApiResponseHandler
{
	MyStudyCourseCallback(MyStudyActivity parent,Activity context)
	{
		super(context);
		activity2=parent;
	}
	
	@Override
	public void onSuccess(JSONObject response)
	{
		// Cached under the user id plus "course" so the list can be shown again without a new
		// request.
		activity2.dataCache.put(activity2.userId+"course", response);

		activity2.grades = JsonUtils.fromJson(response.toString(), GradeCourseResultBean.class).getData();
		// A synthetic first entry with no id stands for all subjects, so real subjects start at
		// index 1.
		IdName idName=new IdName();
		idName.setName("全部学科");
		activity2.grades.add(0,idName);
		activity2.gradeAdapter.setItems(activity2.grades);
		// Selection and label are reset to the synthetic entry after every successful load.
		activity2.gradeAdapter.setSelectedPosition(0);
		activity2.courseText.setText(activity2.grades.get(0).getName());
	}
		
	@Override
	protected void handleError(String errorMessage)
	{
		ToastUtil.show(activity2, errorMessage);
	}
	
	final MyStudyActivity activity2;
}
