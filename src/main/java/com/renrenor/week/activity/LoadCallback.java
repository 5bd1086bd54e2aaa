/*
 * Handles the message list response for MessageActivity. It stops the loading animation, parses a
 * MessageBean and picks which of the empty, failure and list views to show. Non-empty data goes to
 * MessageSortTask, which saves, re-sorts and displays it. Errors show a toast and call
 * onNetworkUnavailable(false).
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.view.View;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.MessageBean;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.util.common.ToastUtil;

import org.json.JSONObject;

class LoadCallback extends ApiResponseHandler {

    final MessageActivity activity;

    LoadCallback(MessageActivity activity, Activity responseActivity) {
        super(responseActivity);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        activity.loadingAnim.stop();
        activity.loadingView.setVisibility(View.GONE);
        MessageBean messageBean = JsonUtils.fromJson(response.toString(),
                MessageBean.class);
        // With no new data, the answers already held stay on screen and the empty view shows only
        // when there are none. The refresh ends here because no sort task runs.
        if (messageBean.getData() == null || messageBean.getData().size() == 0) {
            if(activity.answers == null || activity.answers.size() == 0){
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.failView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.GONE);
            }else {
                activity.emptyView.setVisibility(View.GONE);
                activity.failView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
            }
            activity.finishRefresh();
            return;
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.failView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
        }
        // answers must be replaced before the task starts, because MessageSortTask reads and saves
        // activity.answers in the background.
        activity.answers = messageBean.getData();
        // 在异步任务排序数据库
        new MessageSortTask(activity).execute();
    }

    @Override
    protected void handleError(String message) {
        ToastUtil.show(activity, message);
        activity.onNetworkUnavailable(false);
    }
}
