/*
 * Handles one page of keyword search results. A non-empty page either replaces the list and
 * scrolls to the top (refreshFlag) or is appended to it. hasMore then sets loaded and either
 * advances pageIndex or restricts the list to pull-down. An empty page ends the refresh and picks
 * the no-data view or the list, depending on refreshFlag, emptyOnFailFlag and whether weeks still
 * holds items. An error shows a toast and uses the failure view only for a refresh with nothing in
 * weeks.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.WeekBean;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import org.json.JSONObject;

class SearchResultCallback extends ApiResponseHandler
{
	SearchResultCallback(SeachResultActivity parent,Activity context,boolean refreshFlag,boolean emptyOnFailFlag,int pageNo,int pageSize,String keyword,String gradeId,String phaseId,String courseId,String sortField,String sortType,String searchWordType)
	{
		super(context);
		activity=parent;
		this.refreshFlag=refreshFlag;
		this.emptyOnFailFlag=emptyOnFailFlag;
		this.pageNo=pageNo;
		this.pageSize=pageSize;
		this.keyword=keyword;
		this.gradeId=gradeId;
		this.phaseId=phaseId;
		this.courseId=courseId;
		this.sortField=sortField;
		this.sortType=sortType;
		this.searchWordType=searchWordType;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		activity.loadingAnimation.stop();
		activity.progressView.setVisibility(View.GONE);
		WeekBean weekBean = JsonUtils.fromJson(response.toString(), WeekBean.class);
		// A null item list and an empty one take the same path.
		if(weekBean.getData().getData()!=null&&weekBean.getData().getData().size()!=0)
		{
			activity.failureView.setVisibility(View.GONE);
			activity.noDataView.setVisibility(View.GONE);
			activity.resultList.setVisibility(View.VISIBLE);
			// weeks is replaced by this page's items alone, so the empty checks below look at the
			// last page that returned data, not the whole adapter.
			activity.weeks = weekBean.getData().getData();
			if(refreshFlag)
			{
				activity.resultAdapter.setItems(activity.weeks);
				activity.resultList.getRefreshableView().setSelection(0);
			}
			else
			{
				activity.resultAdapter.addItems(activity.weeks);
			}
			activity.onRefreshComplete();
			// 根据json的具体情况决定是否还有下一页，设置为true或者为false
			// loaded=true表示还可以去取，false反之
			activity.loaded = weekBean.getData().isHasMore();
			// 更新页数防止重新变为1
			if (activity.loaded)
			{
				// For example, a response with pageNo 1 and hasMore true sets pageIndex to 2, so
				// the next load-more asks for page 2.
				activity.pageIndex = weekBean.getData().getPageNo()+1;
			}
			else
			{
				// With no pages left, only pull from start stays enabled.
				activity.resultList.setMode(Mode.PULL_FROM_START);
			}
		}
		else
		{
			activity.onRefreshComplete();
			// Only a refresh with emptyOnFailFlag set forces the no-data view. Otherwise the
			// result depends on weeks: a refresh with the flag false that follows earlier results
			// keeps the list visible.
			if(refreshFlag&&emptyOnFailFlag)
			{
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.failureView.setVisibility(View.GONE);
				activity.resultList.setVisibility(View.GONE);
			}
			else
			{
				if(activity.weeks.size()==0)
				{
					activity.noDataView.setVisibility(View.VISIBLE);
					activity.failureView.setVisibility(View.GONE);
					activity.resultList.setVisibility(View.GONE);
				}
				else
				{
					activity.noDataView.setVisibility(View.GONE);
					activity.failureView.setVisibility(View.GONE);
					activity.resultList.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void handleError(String message)
	{
		activity.loadingAnimation.stop();
		activity.progressView.setVisibility(View.GONE);
		ToastUtil.show(activity,message);
		// The failure view replaces the list only for a refresh while weeks is empty. Otherwise
		// the current results stay visible and the toast alone reports the error.
		if(refreshFlag&&activity.weeks.size()==0)
		{
			activity.onRefreshComplete();
			activity.noDataView.setVisibility(View.GONE);
			activity.failureView.setVisibility(View.VISIBLE);
			activity.resultList.setVisibility(View.GONE);
		}
		else
		{
			activity.onRefreshComplete();
		}
	}
	
	final SeachResultActivity activity;
	private final boolean refreshFlag;
	private final boolean emptyOnFailFlag;
	private final int pageNo;
	private final int pageSize;
	private final String keyword;
	private final String gradeId;
	private final String phaseId;
	private final String courseId;
	private final String sortField;
	private final String sortType;
	private final String searchWordType;
}
