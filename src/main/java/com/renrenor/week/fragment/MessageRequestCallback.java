package com.renrenor.week.fragment;

import android.app.Activity;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.MessageBean;
import com.renrenor.week.util.JsonUtils;

import org.json.JSONObject;

/**
 * Receives the message list for the side menu; errors report no network without a toast.
 */
class MessageRequestCallback extends ApiResponseHandler
{

    MessageRequestCallback(LeftMenuFragment leftMenuFragment, Activity activity)
    {
        super(activity);
        owner = leftMenuFragment;
    }

    @Override
	protected void handleError(String error)
    {
        owner.onNetworkUnavailable(false);
    }

    @Override
	protected void onSuccess(JSONObject response)
    {
        MessageBean messageBean = JsonUtils.fromJson(response.toString(), MessageBean.class);
        // A null or empty list leaves the stored answers and badge unchanged.
        if (messageBean.getData() != null && messageBean.getData().size() != 0)
        {
            owner.answers = messageBean.getData();
            (new AnswerSyncTask(owner)).execute(new String[0]);
        }
    }

    final LeftMenuFragment owner;
}
