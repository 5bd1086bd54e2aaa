/*
 * Shows the user's in-progress courses in a pull-to-refresh list, ten per page. On start it fills
 * the list from a per-user cache entry, then requests page 1. StudingLoadCallback applies each
 * response, rewrites the cache on reloads and switches between the list, empty and retry views.
 * Pull-down resets paging through StudingRefreshListener, and reaching the last row requests
 * pageNo through StudingLoadMoreListener. The helpers share isLoading, hasMore, pageNo and
 * isRefresh to avoid overlapping loads and to decide between replacing and appending.
 */
package com.renrenor.week.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.renrenor.week.activity.R;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.adapter.StudingCourseAdapter;
import com.renrenor.week.bean.Week;
import com.renrenor.week.bean.WeekBodyBean;
import com.renrenor.week.util.JsonUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class StudingFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ILoadingLayout headerLayout;
    private ILoadingLayout footerLayout;
    PullToRefreshListView listView;
    StudingCourseAdapter adapter;
    View progressView;
    View noDataView;
    View refreshFailureView;
    private ImageView loadingImage;
    AnimationDrawable loadingAnimation;
    /**
     * Holds only the most recently fetched page, because StudingLoadCallback reassigns it; on
     * load-more the adapter, not this list, holds the accumulated rows.
     */
    ArrayList<Week> items = new ArrayList<Week>();
    /**
     * Set true by pull-down and false when the last row is reached; onLoadComplete updates the
     * last-updated label only while it is true.
     */
    boolean isRefresh = true;
    /**
     * Next page to request. It becomes the server's pageNo + 1 when more pages exist (server page
     * 2 gives 3), and pull-down resets it to 1.
     */
    int pageNo = 1;
    /**
     * Stays false until a response reports more pages, so load-more before then takes the no-more
     * path.
     */
    boolean hasMore;
    /**
     * Limits the no-more toast to once per pull-down cycle.
     */
    boolean showNoMoreTip = true;
    /**
     * Blocks a second load-more while one is in flight; it is cleared on completion, on failure,
     * or when checkNetwork fails.
     */
    boolean isLoading = false;
    Handler handler = new StudingHandler(this);
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_studing, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Cached list is shown first, before the network result arrives.
        JSONObject data = cacheManager.get(userId + "studing");
        // The cached entry uses the WeekBodyBean shape that StudingLoadCallback writes on reloads.
        if (data != null && !data.equals("")) {
            WeekBodyBean result = JsonUtils.fromJson(data.toString(),
                    WeekBodyBean.class);
            items = result.getData();
            adapter.setItems(items);
        }
        progressView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        // Parameter order here is (page, size, isCache, reload); the callback's constructor takes
        // them the other way round.
        loadPage(1, 10, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter.getOpenItems() != null && adapter.getOpenItems().size() > 0) {
            adapter.openItem(adapter.getOpenItems().get(0));
        }
    }

    private void initViews() {
        progressView = rootView.findViewById(R.id.layout_progress);
        refreshFailureView = rootView.findViewById(R.id.layout_refresh_failure);
        refreshFailureView.setOnClickListener(this);
        noDataView = rootView.findViewById(R.id.layout_no_data_studing);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_iv);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.fragment_studing_list);
        setupRefreshLabels();
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new StudingRefreshListener(this));
        listView.setOnLastItemVisibleListener(new StudingLoadMoreListener(this));
        adapter = new StudingCourseAdapter(getActivity(), 0, userId, noDataView);
        // Here items is still the initial empty list; the cached list, if any, is set after
        // initViews returns.
        adapter.setItems(items);
        listView.setAdapter(adapter);
    }

    private void setupRefreshLabels() {
        // The flags (true, false) select the header labels for pull-down; (false, true) below
        // selects the footer labels.
        headerLayout = listView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉刷新...");
        headerLayout.setRefreshingLabel("正在载入数据...");
        headerLayout.setReleaseLabel("松开刷新...");
        headerLayout.setLastUpdatedLabel(DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL));
        footerLayout = listView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("上拉刷新...");
        footerLayout.setRefreshingLabel("正在载入数据...");
        footerLayout.setReleaseLabel("松开刷新...");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it shows the spinner and reloads page 1.
        if (!hidden) {
            progressView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
            loadPage(1, 10, false, true);
        }
    }

    // reload is true when the list is reloaded from the first page
    void loadPage(int page, int pageSize, boolean isCache, boolean reload) {
        // If checkNetwork fails, clearing isLoading lets a later scroll retry.
        if (!checkNetwork(reload)) {
            isLoading = false;
            return;
        }
        // Every call site in this package passes isCache as false.
        requestManager.listLearningCurriculums(page, pageSize, isCache,
                new StudingLoadCallback(this, getActivity(), reload, page, pageSize, isCache));
    }

    public void onNetworkUnavailable(boolean reload) {
        loadingAnimation.stop();
        progressView.setVisibility(View.GONE);
        isLoading = false;
        // With nothing to show, display the retry view; otherwise keep the current list and finish
        // loading after a short wait on a worker thread.
        if (reload && (items == null || items.size() == 0)) {
            noDataView.setVisibility(View.GONE);
            refreshFailureView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            new Thread(new StudingDelayTask(this)).start();
            super.onNetworkUnavailable(reload);
        }
    }

    /**
     * Runs after every finished load, whether it brought data, came back empty or hit the end of
     * the list; onRefreshComplete releases the pull-to-refresh indicator.
     */
    final void onLoadComplete() {
        isLoading = false;
        // Any path that needs the list hidden must set that after this call, as the empty-result
        // path in StudingLoadCallback does.
        listView.setVisibility(View.VISIBLE);
        if (isRefresh) {
            headerLayout.setLastUpdatedLabel(DateUtils.formatDateTime(
                    getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL));
        }
        listView.onRefreshComplete();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_refresh_failure:
                // Retry hides every content view and reloads page 1 from scratch.
                progressView.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                noDataView.setVisibility(View.GONE);
                refreshFailureView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadPage(1, 10, false, true);
                break;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        // Uses position - 1 because the pull-to-refresh list's header takes position 0; tapping
        // the first course gives position 1, which is item index 0.
        intent.putExtra("curriculumName", adapter.getItems().get(position - 1)
                .getCurriculumName());
        intent.putExtra("curriculumIcon", adapter.getItems().get(position - 1)
                .getCurriculumIcon());
        intent.putExtra("curriculumIntro", adapter.getItems().get(position - 1)
                .getCurriculumIntro());
        intent.putExtra("curriculumId", adapter.getItems().get(position - 1)
                .getCurriculumId());
        intent.putExtra("code", 0);
        startActivity(intent);
    }
}
