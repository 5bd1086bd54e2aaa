/*
 * Screen listing the courses the user has studied, with pull-to-refresh and loading at the end of
 * the list. onCreate shows any cached page stored under userId + "mystuding" at once, then starts
 * the progress animation and requests page 1 of 10 items. Results, refreshes and end-of-list loads
 * go through WeekDataResponseHandler, StudingRefreshListener, StudingLoadMoreListener and
 * StudingHandler, which share the paging flags kept here with onRefreshComplete. When the network
 * is down, the failure panel replaces the list only if nothing is shown yet.
 */
package com.renrenor.week.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.common.DataCache;
import com.renrenor.week.adapter.StudingCourseAdapter;
import com.renrenor.week.bean.Week;
import com.renrenor.week.bean.WeekBodyBean;
import com.renrenor.week.util.JsonUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudingActivity extends NetworkActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	PullToRefreshListView studyList;

	/**
	 * Starts empty so the adapter has a list before any cache or server data arrives; a cached
	 * page replaces it.
	 */
	ArrayList<Week> weeks = new ArrayList<Week>();
	private TextView titleText;
	private View backButton;

	StudingCourseAdapter adapter;

	// 刷新完成后是否更新刷新时间
	boolean showUpdateTime = true;

	private ILoadingLayout loadingLayout;
	View emptyView;
	View failureView;
	View progressView;
	boolean hasLoadedOnce;
	boolean hasMore;
	/**
	 * Paging state; within this class only loadData, onNetworkUnavailable and onRefreshComplete
	 * touch isLoading, and each of them clears it.
	 */
	int pageIndex = 1;
	boolean isLoading = false;
	boolean canLoadMore = true;

	private ImageView loadingIcon;
	AnimationDrawable loadingAnimation;
	Handler handler = new StudingHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_studing);

		initViews();
		// 加载缓存
		JSONObject weeksObj = DataCache.getInstance(this).get(userId + "mystuding");
		// A cached page is shown before the network request so the list is not blank while
		// loading; without a cache the adapter keeps the empty list.
		if (weeksObj != null) {
			WeekBodyBean bean = JsonUtils.fromJson(weeksObj.toString(),
					WeekBodyBean.class);
			weeks = bean.getData();
			adapter.setItems(weeks);
		}
		progressView.setVisibility(View.VISIBLE);
		loadingAnimation.start();

		// Arguments are page 1, page size 10, show toasts, show progress.
		loadData(1, 10, true, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<Integer> openItems = adapter.getOpenItems();
		// On each resume, re-opens the first of the adapter's open items; any later entries are
		// not re-opened.
		if (openItems != null && openItems.size() > 0) {
			int openItemIndex = openItems.get(0);
			adapter.openItem(openItemIndex);
		}
	}

	private void initViews() {
		emptyView = findViewById(R.id.layout_no_studing_hisLy);
		failureView = findViewById(R.id.layout_refresh_failure);
		failureView.setOnClickListener(this);
		progressView = findViewById(R.id.layout_progress);// 显示加载数据中的图片
		loadingIcon = (ImageView) findViewById(R.id.loading_iv);
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		backButton = findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("我学过的");
		backButton.setOnClickListener(this);

		studyList = (PullToRefreshListView) findViewById(R.id.layout_studing_list);
		studyList.setOnItemClickListener(this);
		initPullToRefresh();
		studyList.setOnRefreshListener(new StudingRefreshListener(this));
		studyList.setOnLastItemVisibleListener(new StudingLoadMoreListener(this));
		// The adapter receives the empty-state view so it can use it alongside the list; the value
		// 1 and userId are passed through as given.
		adapter = new StudingCourseAdapter(StudingActivity.this, 1, userId,
				emptyView);
		adapter.setItems(weeks);
		// 显示在界面上的数据适配器数据源
		studyList.setAdapter(adapter);
	}

	private void initPullToRefresh() {
		// Labels are set only on the pull-from-start layout (true, false); the end layout keeps
		// its defaults.
		loadingLayout = studyList.getLoadingLayoutProxy(true, false);
		loadingLayout.setPullLabel("下拉刷新...");
		loadingLayout.setRefreshingLabel("正在载入数据...");
		loadingLayout.setReleaseLabel("松开刷新...");
		loadingLayout.setLastUpdatedLabel(DateUtils.formatDateTime(
				getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL));
	}

	 // 加载数据
	final void loadData(int pageIndex, int pageSize,
			boolean showToast, boolean showProgress) {
		// A failed check clears isLoading so a later refresh or load-more can start again, and
		// skips the request.
		boolean netConnected = super.checkNetwork(showProgress);
		if (!netConnected) {
			isLoading = false;
			return;
		}
		requestHelper.listLearningCurriculums(pageIndex,
				pageSize, showToast, new WeekDataResponseHandler(this, this,
						showProgress, pageIndex, pageSize,
						showToast));
	}

	@Override
	public void onNetworkUnavailable(boolean isAlert) {
		loadingAnimation.stop();
		progressView.setVisibility(View.GONE);
		isLoading = false;
		// With an alert and no items shown, the failure panel replaces both the empty view and the
		// list, and tapping it reloads page 1. Otherwise the existing rows stay, and
		// StudingNetworkRunnable runs on a new thread before the base class handles the alert.
		if (isAlert && (weeks == null || weeks.size() == 0)) {
			emptyView.setVisibility(View.GONE);
			failureView.setVisibility(View.VISIBLE);
			studyList.setVisibility(View.GONE);
		} else {
			new Thread(new StudingNetworkRunnable(this)).start();
			super.onNetworkUnavailable(isAlert);
		}
	}

	// 刷新完成后想要执行的操作
	final void onRefreshComplete() {
		isLoading = false;
		studyList.setVisibility(View.VISIBLE);
		// showUpdateTime decides whether the "last updated" label is moved to the current time.
		if (showUpdateTime) {
			loadingLayout.setLastUpdatedLabel(DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL));
		}
		// Ends the pull-to-refresh spinner; the list was made visible just before.
		studyList.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_refresh_failure:
			// A retry hides the failure panel and the list, shows the progress animation and
			// reloads page 1.
			progressView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadingAnimation.start();

			failureView.setVisibility(View.GONE);
			studyList.setVisibility(View.GONE);

			loadData(1, 10, true, true);
			break;
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, VideoActivity.class);
		// Position is shifted by one because the pull-to-refresh list counts its header row as
		// position 0, so tapped row 1 is item 0 in the adapter.
		intent.putExtra("curriculumName", adapter.getItems().get(position - 1)
				.getCurriculumName());
		intent.putExtra("curriculumIcon", adapter.getItems().get(position - 1)
				.getCurriculumIcon());
		intent.putExtra("curriculumIntro", adapter.getItems().get(position - 1)
				.getCurriculumIntro());
		intent.putExtra("curriculumId", adapter.getItems().get(position - 1)
				.getCurriculumId());
		// "code" 0 is passed to VideoActivity along with the course's name, icon, intro and id.
		intent.putExtra("code", 0);
		startActivity(intent);
	}
}
