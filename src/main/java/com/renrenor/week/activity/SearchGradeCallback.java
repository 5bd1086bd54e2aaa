package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.GradeCourseResultBean;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

/**
 * Handler for the grade list; caches it per user and phase, then puts a synthetic entry
 * first.
 */
class SearchGradeCallback extends ApiResponseHandler
{
	SearchGradeCallback(SeachResultActivity parent,Activity context,String phaseId)
	{
		super(context);
		activity=parent;
		this.phaseId=phaseId;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// The cache key is userId + phaseId + "grade", so each phase gets its own cache
		// entry.
		activity.dataCache.put(activity.userId+phaseId+"grade",response);
		activity.grades = JsonUtils.fromJson(response.toString(), GradeCourseResultBean.class).getData();
		IdName idName=new IdName();
		idName.setName("全部年级");
		// Index 0 becomes the synthetic "all grades" entry, which SearchItemClickListener handles
		// specially.
		activity.grades.add(0,idName);
		activity.gradeAdapter.setItems(activity.grades);
		activity.gradeAdapter.setSelectedPosition(0);
		activity.gradeText.setText(activity.grades.get(0).getName());
	}
	
	@Override
	protected void handleError(String errorMessage)
	{
		ToastUtil.show(activity,errorMessage);
	}
	
	final SeachResultActivity activity;
	private final String phaseId;
}
