/*
 * Handles one page of course results requested by tag type, tag id and sort field. A non-empty
 * page either replaces the list and scrolls to the top (refreshFlag) or is appended. hasMore then
 * sets loaded and either advances pageIndex or restricts the list to pull-down. An empty page or
 * an error ends the refresh and picks the no-data view, the failure view or the list.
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

class SearchPageCallback extends ApiResponseHandler
{
	SearchPageCallback(SeachResultActivity parent,Activity context,boolean refreshFlag,int pageNo,int pageSize,String tagType,String tagId,String sortField)
	{
		super(context);
		activity=parent;
		this.refreshFlag=refreshFlag;
		this.pageNo=pageNo;
		this.pageSize=pageSize;
		this.tagType=tagType;
		this.tagId=tagId;
		this.sortField=sortField;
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
			// weeks now holds only this page's items, not everything in the adapter, so later size
			// checks see the last non-empty page.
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
			// 根据json的具体情况决定是否还有下一页，设置为true或者为false
			// loaded=true表示还可以去取，false反之
			activity.loaded = weekBean.getData().isHasMore();
			activity.onRefreshComplete();

			// 更新页数防止重新变为1
			if (activity.loaded)
			{
				// For example, a response with pageNo 3 and hasMore true sets pageIndex to 4 for
				// the next load-more.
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
			if(refreshFlag)
			{
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.failureView.setVisibility(View.GONE);
				activity.resultList.setVisibility(View.GONE);
			}
			else
			{
				// On an empty load-more page, the list stays visible if weeks still holds items,
				// and the no-data view appears only when weeks is empty.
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
	protected void handleError(String errorMessage)
	{
		activity.loadingAnimation.stop();
		activity.progressView.setVisibility(View.GONE);
		ToastUtil.show(activity,errorMessage);
		// The failure view replaces the list only for a refresh while weeks is empty. Otherwise
		// the existing results stay visible and the toast alone reports the error.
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
	private final int pageNo;
	private final int pageSize;
	private final String tagType;
	private final String tagId;
	private final String sortField;
}
