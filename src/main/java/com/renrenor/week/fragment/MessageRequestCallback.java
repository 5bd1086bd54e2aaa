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

    MessageRequestCallback(LeftMenuFragment leftmenufragment, Activity activity)
    {
        super(activity);
        owner = leftmenufragment;
    }

    @Override
	protected void handleError(String error)
    {
        owner.onNetworkUnavailable(false);
    }

    @Override
	protected void onSuccess(JSONObject jsonobject)
    {
        MessageBean messagebean = JsonUtils.fromJson(jsonobject.toString(), MessageBean.class);
        // A null or empty list leaves the stored answers and badge unchanged.
        if (messagebean.getData() != null && messagebean.getData().size() != 0)
        {
            owner.answers = messagebean.getData();
            (new AnswerSyncTask(owner)).execute(new String[0]);
        }
    }

    final LeftMenuFragment owner;
}
