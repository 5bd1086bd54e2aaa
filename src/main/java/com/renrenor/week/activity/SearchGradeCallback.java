package com.renrenor.week.activity;

import android.app.Activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.GradeCourseResultBean;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

/**
 * Handler for the grade list; caches it per user and grade name, then puts a synthetic entry
 * first.
 */
class SearchGradeCallback extends ApiResponseHandler
{
	SearchGradeCallback(SeachResultActivity parent,Activity context,String type)
	{
		super(context);
		activity4=parent;
		gradeName=type;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		// The cache key is userId + gradeName + "grade", so each grade name gets its own cache
		// entry.
		activity4.dataCache.put(activity4.userId+gradeName+"grade",response);
		activity4.grades = JsonUtils.fromJson(response.toString(), GradeCourseResultBean.class).getData();
		IdName idName=new IdName();
		idName.setName("全部年级");
		// Index 0 becomes the synthetic "all grades" entry, which SearchItemClickListener handles
		// specially.
		activity4.grades.add(0,idName);
		activity4.gradeAdapter.setItems(activity4.grades);
		activity4.gradeAdapter.setSelectedPosition(0);
		activity4.gradeText.setText(activity4.grades.get(0).getName());
	}
	
	@Override
	protected void handleError(String errorMessage)
	{
		ToastUtil.show(activity4,errorMessage);
	}
	
	final SeachResultActivity activity4;
	private final String gradeName;
}
