/*
 * Handles the response to a request for one page of answers to a lesson, writing the results back
 * into the owning VideoAnsweringFragment's fields and views. On success it parses the JSON into an
 * AnswerBean. A first page replaces the adapter's items, and a later page is appended to them. It
 * then copies pageNo and hasMore back to the owner, so LoadMoreListener can ask for the next page.
 * Both the success and error paths stop the progress animation and call owner.onLoadComplete to
 * end any pull-to-refresh state.
 */
package com.renrenor.week.fragment;

import android.app.Activity;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.bean.AnswerBean;
import com.renrenor.week.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.json.JSONObject;

class AnswerCallback extends ApiResponseHandler {
    final VideoAnsweringFragment owner;
    /**
     * Page number the request was made for: 1 marks a first-page load that replaces the list, and
     * any other value marks an appended page.
     */
    private final int loadType;
    private final boolean showProgress;
    private final int lessonId;

    AnswerCallback(VideoAnsweringFragment videoAnsweringFragment,
                   Activity context, int loadType, int lessonId, boolean showProgress) {
        super(context);
        this.owner = videoAnsweringFragment;
        this.loadType = loadType;
        this.lessonId = lessonId;
        this.showProgress = showProgress;
    }

    @Override
    protected void onSuccess(JSONObject response) {
        // The animation and progress view are touched only when the owner's animation exists.
        if (owner.loadingAnimation != null) {
            owner.loadingAnimation.stop();
            owner.progressView.setVisibility(View.GONE);
        }
        AnswerBean answerBean = JsonUtils.fromJson(response.toString(),
                AnswerBean.class);
        // A missing or empty page on the first load shows the empty view. On a later page the list
        // stays visible with the items it already holds.
        if (answerBean.getData().getData() == null
                || answerBean.getData().getData().size() == 0) {
            owner.onLoadComplete();
            if (loadType == 1) {
                owner.emptyView.setVisibility(View.VISIBLE);
                owner.failureView.setVisibility(View.GONE);
                owner.answerList.setVisibility(View.GONE);
            } else {
                owner.emptyView.setVisibility(View.GONE);
                owner.failureView.setVisibility(View.GONE);
                owner.answerList.setVisibility(View.VISIBLE);
            }
        } else {
            owner.emptyView.setVisibility(View.GONE);
            owner.failureView.setVisibility(View.GONE);
            owner.answerList.setVisibility(View.VISIBLE);
            ArrayList<Answer> answers = answerBean.getData().getData();
            if (loadType == 1) {
                owner.answerAdapter.setUserId(owner.userId);
                owner.answerAdapter.setItems(answers);
                // A replaced list scrolls back to the top, for example after a pull-down refresh.
                owner.answerList.getRefreshableView().setSelection(0);
            } else {
                owner.answerAdapter.setUserId(owner.userId);
                owner.answerAdapter.addItems(answers);
            }
            // pageNo comes from the server, so the next load-more request asks for this value plus
            // one.
            owner.pageNo = answerBean.getData().getPageNo();
            owner.hasMore = answerBean.getData().isHasMore();
            // Once the server reports no more pages, the list allows only pull-down from the
            // start.
            if (!owner.hasMore) {
                owner.answerList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            owner.onLoadComplete();
        }
    }

    @Override
    protected void handleError(String error) {
        if (owner.loadingAnimation != null) {
            owner.loadingAnimation.stop();
            owner.progressView.setVisibility(View.GONE);
        }
        ToastUtil.show(owner.getActivity(), error);
        // A failed first page swaps the list for the failure view, which the owner handles as a
        // tap-to-retry target. A failed later page keeps the list and only ends the refresh.
        if (loadType == 1) {
            owner.onLoadComplete();
            owner.emptyView.setVisibility(View.GONE);
            owner.failureView.setVisibility(View.VISIBLE);
            owner.answerList.setVisibility(View.GONE);
        } else {
            owner.onLoadComplete();
        }
    }

}
