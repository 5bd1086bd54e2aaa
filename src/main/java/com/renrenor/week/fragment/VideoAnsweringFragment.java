/*
 * Shows the answers posted for the selected lesson in a pull-to-refresh list, swapping in empty,
 * failure and progress views as loads succeed or fail. setSection starts a first-page load when
 * the lesson changes. loadAnswers then sends the request, and AnswerCallback fills answerAdapter
 * and updates pageNo and hasMore. RefreshListener, LoadMoreListener, AnswerHandler and
 * AnswerCallback read and write this fragment's package-visible fields. Both successful and failed
 * responses end in onLoadComplete, which clears loadingMore and closes the refresh header. Answers
 * written in WriteAnswerActivity come back through onActivityResult and go to the top of the list.
 */
package com.renrenor.week.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrenor.week.activity.R;
import com.renrenor.week.activity.WriteAnswerActivity;
import com.renrenor.week.adapter.AnswerAdapter;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.bean.SectionBean;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VideoAnsweringFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * True after a pull-down; LoadMoreListener clears it so only pull-downs update the
     * last-updated label.
     */
    boolean refreshing = true;

    private View rootView;
    View failureView;
    View progressView;
    View emptyView;

    PullToRefreshListView answerList;
    AnswerAdapter answerAdapter;

    SectionBean sectionBean;

    /**
     * Last page number received from the server; a load-more request asks for pageNo + 1.
     */
    int pageNo = 1;

    private ILoadingLayout headerLoadingLayout;
    private ILoadingLayout footerLoadingLayout;

    private ImageView loadingImage;

    AnimationDrawable loadingAnimation;

    /**
     * Server flag copied by AnswerCallback; when false, LoadMoreListener stops requesting pages.
     */
    boolean hasMore;

    /**
     * When true, the next no-more-pages event shows a toast and then clears this flag until the
     * next pull-down.
     */
    boolean tipShown = true;

    Handler handler = new AnswerHandler(this);

    /**
     * Set while a page request is pending, so repeated last-item events send only one request.
     * onLoadComplete clears it, and so does a network failure in loadAnswers.
     */
    boolean loadingMore = false;

    private View addButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_video_answering, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        addButton = rootView.findViewById(R.id.video_answer_add);
        addButton.setOnClickListener(this);
        // The add button stays hidden until setSection provides a lesson to answer.
        addButton.setVisibility(View.GONE);

        failureView = rootView.findViewById(R.id.layout_refresh_failure);
        failureView.setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.layout_no_data);

        progressView = rootView.findViewById(R.id.layout_progress);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_iv);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        answerList = (PullToRefreshListView) rootView
                .findViewById(R.id.video_answer_list);
        setupPullLabels();
        answerList.setOnRefreshListener(new RefreshListener(this));
        answerList.setOnLastItemVisibleListener(new LoadMoreListener(this));
        answerAdapter = new AnswerAdapter(getActivity());
        answerList.setAdapter(answerAdapter);
    }

    /**
     * Sets the texts for the header (pull-down) and footer (pull-up) loading layouts; the header
     * also gets the current time as its first last-updated label.
     */
    private void setupPullLabels() {
        headerLoadingLayout = answerList.getLoadingLayoutProxy(true, false);
        headerLoadingLayout.setPullLabel("下拉刷新...");
        headerLoadingLayout.setRefreshingLabel("正在载入数据...");
        headerLoadingLayout.setReleaseLabel("松开刷新...");
        headerLoadingLayout.setLastUpdatedLabel(DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL));

        footerLoadingLayout = answerList.getLoadingLayoutProxy(false, true);
        footerLoadingLayout.setPullLabel("上拉刷新...");
        footerLoadingLayout.setRefreshingLabel("正在载入数据...");
        footerLoadingLayout.setReleaseLabel("松开刷新...");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Shows the list even if the empty or failure view was up, inserts the answer through the
     * adapter and scrolls to the top.
     */
    public void addAnswer(Answer answer) {
        emptyView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        answerList.setVisibility(View.VISIBLE);
        answerAdapter.setUserId(userId);
        answerAdapter.addAnswer(answer);
        answerList.getRefreshableView().setSelection(0);
    }

    /**
     * A load starts only when no section is held yet or the lesson id differs, so repeated calls
     * with the same lesson keep the current list. Once a section is held, the argument's lesson id
     * is read, so the argument must then be non-null.
     */
    public void setSection(SectionBean sectionBean) {
        if (this.sectionBean == null
                || (sectionBean.getLessonId() != this.sectionBean.getLessonId())) {
            this.sectionBean = sectionBean;
            if (this.sectionBean != null) {
                addButton.setVisibility(View.VISIBLE);
                loadAnswers(this.sectionBean.getLessonId(), 1, true);
            } else {
                addButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * loadType is sent as the page number with a page size of 10, and 1 means a first-page load.
     * Without a network, a first-page load shows the failure view, while a later-page load starts
     * a NoNetworkTask on a new thread.
     */
    void loadAnswers(int lessonId, final int loadType,
                     final boolean showProgress) {
        if (!checkNetwork(false)) {
            loadingMore = false;
            loadingAnimation.stop();
            progressView.setVisibility(View.GONE);
            if (loadType == 1) {
                emptyView.setVisibility(View.GONE);
                failureView.setVisibility(View.VISIBLE);
                answerList.setVisibility(View.GONE);
            } else {
                new Thread(new NoNetworkTask(this)).start();
            }
        } else {
            if (showProgress) {
                progressView.setVisibility(View.VISIBLE);
                loadingAnimation.start();
            }
            // AnswerCallback receives loadType so it can choose between replacing and appending
            // items.
            requestManager.listComments(lessonId, loadType, 10,
                    new AnswerCallback(this, getActivity(), loadType,
                            lessonId, showProgress));
        }
    }

    /**
     * Ends a load: it clears loadingMore, shows the list, updates the last-updated label only
     * after a pull-down, and tells the list that the refresh is finished.
     */
    final void onLoadComplete() {
        loadingMore = false;
        answerList.setVisibility(View.VISIBLE);
        if (refreshing) {
            headerLoadingLayout.setLastUpdatedLabel(DateUtils.formatDateTime(
                    getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL));
        }
        answerList.onRefreshComplete();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_refresh_failure:
                progressView.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                failureView.setVisibility(View.GONE);
                answerList.setVisibility(View.GONE);
                // Retry reloads the first page with the spinner; sectionBean must be set at this
                // point.
                loadAnswers(sectionBean.getLessonId(), 1, true);
                break;
            case R.id.video_answer_add:
                if (sectionBean != null) {
                    Intent intent = new Intent(getActivity(),
                            WriteAnswerActivity.class);
                    intent.putExtra("code", 0);
                    intent.putExtra("sectionBean", sectionBean);
                    // onActivityResult matches request code 1 to pick up the written answer.
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled; the returned "answer" extra goes to the
        // top of the list, as in addAnswer.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK
                && data != null) {
            emptyView.setVisibility(View.GONE);
            failureView.setVisibility(View.GONE);
            answerList.setVisibility(View.VISIBLE);
            Answer answer = (Answer) data.getSerializableExtra("answer");
            answerAdapter.setUserId(userId);
            answerAdapter.addAnswer(answer);
            answerList.getRefreshableView().setSelection(0);
        }
    }

}
