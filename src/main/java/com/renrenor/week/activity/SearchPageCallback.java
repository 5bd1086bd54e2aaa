package com.renrenor.week.activity;

import android.app.Activity;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.WeekBean;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import org.json.JSONObject;

/**
 * Like SearchResultCallback, but any refresh with an empty result shows the empty view, with no
 * extra flag.
 */
class SearchPageCallback extends ApiResponseHandler
{
	SearchPageCallback(SeachResultActivity parent,Activity context,boolean refreshFlag,int pageNo,int pageSize,String keyword,String gradeId,String subjectId)
	{
		super(context);
		activity6=parent;
		this.refreshFlag=refreshFlag;
		this.pageNo=pageNo;
		this.pageSize=pageSize;
		this.keyword=keyword;
		this.gradeId=gradeId;
		this.subjectId=subjectId;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		activity6.loadingAnimation.stop();
		activity6.progressView.setVisibility(View.GONE);

		WeekBean weekBean = JsonUtils.fromJson(response.toString(), WeekBean.class);

		if(weekBean.getData().getData()!=null&&weekBean.getData().getData().size()!=0)
		{
			activity6.failureView.setVisibility(View.GONE);
			activity6.noDataView.setVisibility(View.GONE);
			activity6.resultList.setVisibility(View.VISIBLE);
			activity6.weeks = weekBean.getData().getData();
			if(refreshFlag)
			{
				activity6.resultAdapter.setItems(activity6.weeks);
				activity6.resultList.getRefreshableView().setSelection(0);
			}
			else
			{
				activity6.resultAdapter.addItems(activity6.weeks);
			}
			// 根据json的具体情况决定是否还有下一页，设置为true或者为false
			// loaded=true表示还可以去取，false反之
			activity6.loaded = weekBean.getData().isHasMore();
			// Here loaded is set before the refresh ends, unlike in SearchResultCallback.
			activity6.onRefreshComplete();

			// 更新页数防止重新变为1
			if (activity6.loaded)
			{
				// Next page number comes from the server, e.g. pageNo 1 sets pageIndex to 2.
				activity6.pageIndex = weekBean.getData().getPageNo()+1;
			}
			else
			{
				// Turns off pull-up so no more pages are requested.
				activity6.resultList.setMode(Mode.PULL_FROM_START);
			}
		}
		else
		{
			activity6.onRefreshComplete();
			// On refresh an empty result always clears the list and shows the empty view.
			if(refreshFlag)
			{
				activity6.noDataView.setVisibility(View.VISIBLE);
				activity6.failureView.setVisibility(View.GONE);
				activity6.resultList.setVisibility(View.GONE);
			}
			else
			{
				if(activity6.weeks.size()==0)
				{
					activity6.noDataView.setVisibility(View.VISIBLE);
					activity6.failureView.setVisibility(View.GONE);
					activity6.resultList.setVisibility(View.GONE);
				}
				else
				{
					activity6.noDataView.setVisibility(View.GONE);
					activity6.failureView.setVisibility(View.GONE);
					activity6.resultList.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	protected void handleError(String errorMessage)
	{
		activity6.loadingAnimation.stop();
		activity6.progressView.setVisibility(View.GONE);
		ToastUtil.show(activity6,errorMessage);
		// The failure view is shown only for a refresh with no rows; otherwise rows stay and only
		// a toast shows.
		if(refreshFlag&&activity6.weeks.size()==0)
		{
			activity6.onRefreshComplete();
			activity6.noDataView.setVisibility(View.GONE);
			activity6.failureView.setVisibility(View.VISIBLE);
			activity6.resultList.setVisibility(View.GONE);
		}
		else
		{
			activity6.onRefreshComplete();
		}
	}
	
	final SeachResultActivity activity6;
	private final boolean refreshFlag;
	private final int pageNo;
	private final int pageSize;
	private final String keyword;
	private final String gradeId;
	private final String subjectId;
}
