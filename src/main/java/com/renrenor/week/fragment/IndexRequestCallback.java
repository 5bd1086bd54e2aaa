package com.renrenor.week.fragment;

import android.app.Activity;
import android.view.View;

import com.renrenor.util.common.LogUtil;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.IndexBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

/**
 * Handles the home index response; refresh is true when the request came from pull-to-refresh.
 */
class IndexRequestCallback extends ApiResponseHandler
{

    IndexRequestCallback(HomeFragment homefragment, Activity activity, boolean isRefresh)
    {
        super(activity);
        owner = homefragment;
        refresh = isRefresh;
    }

    @Override
	protected void handleError(String error)
    {
        ToastUtil.show(owner.getActivity(), error);
        owner.onNetworkUnavailable(refresh);
    }

    @Override
	protected void onSuccess(JSONObject jsonobject)
    {
        owner.loadingAnimation.stop();
        owner.progressView.setVisibility(View.GONE);
        LogUtil.log("http", jsonobject.toString());
        // A null data section means the server returned nothing usable, which is handled
        // separately from an empty but present data section.
        IndexBean.IndexData indexdata = JsonUtils.fromJson(jsonobject.toString(), IndexBean.class).getData();
        // Only a pull-to-refresh started the gesture, so only then is it completed.
        if (refresh) { 
            owner.refreshView.onRefreshComplete();
        }
        if (indexdata == null) 
        {
            // Without new data, banners already on screen stay shown; only a screen with no
            // banners switches to the no-data view.
            if (owner.bannerWeeks == null || owner.bannerWeeks.size() == 0)
            {
                owner.refreshFailureView.setVisibility(View.GONE);
                owner.refreshView.setVisibility(View.GONE);
                owner.noDataView.setVisibility(View.VISIBLE);
            } else
            {
                owner.refreshFailureView.setVisibility(View.GONE);
                owner.noDataView.setVisibility(View.GONE);
                owner.refreshView.setVisibility(View.VISIBLE);
            }
        } else
        {
            owner.refreshFailureView.setVisibility(View.GONE);
            owner.noDataView.setVisibility(View.GONE);
            owner.refreshView.setVisibility(View.VISIBLE);
            // The raw response is cached per user, under the user id followed by "index", e.g.
            // user 42 gives "42index".
            owner.cacheManager.put(owner.userId + "index", jsonobject);
            if (indexdata != null)
            {
                // Any one non-empty section is enough to show the data; only when all five lists
                // are null or empty is the no-data view shown instead.
                if (indexdata.getBannerCurriculums() == null || indexdata.getBannerCurriculums().size() <= 0)
                {
                    if (indexdata.getHotCurriculums() == null || indexdata.getHotCurriculums().size() <= 0)
                    {
                        if (indexdata.getJuniorPhaseCurriculums() == null || indexdata.getJuniorPhaseCurriculums().size() <= 0)
                        {
                            if (indexdata.getPrimaryPhaseCurriculums() == null || indexdata.getPrimaryPhaseCurriculums().size() <= 0)
                            {
                                if (indexdata.getSeniorPhaseCurriculums() == null || indexdata.getSeniorPhaseCurriculums().size() <= 0)
                                {
                                    owner.refreshFailureView.setVisibility(View.GONE);
                                    owner.noDataView.setVisibility(View.VISIBLE);
                                    owner.refreshView.setVisibility(View.GONE);
                                    return;
                                }else{
                                    owner.bindIndexData(indexdata, 1);
                                }
                            }else{
                                owner.bindIndexData(indexdata, 1);
                            }
                        }else{
                            owner.bindIndexData(indexdata, 1);
                        }
                    }else{
                        owner.bindIndexData(indexdata, 1);
                    }
                }else{
                    owner.bindIndexData(indexdata, 1);
                }
            } else
            {
                owner.refreshFailureView.setVisibility(View.GONE);
                owner.noDataView.setVisibility(View.VISIBLE);
                owner.refreshView.setVisibility(View.GONE);
            }
        }
    }

    final HomeFragment owner;
    private final boolean refresh;
}
