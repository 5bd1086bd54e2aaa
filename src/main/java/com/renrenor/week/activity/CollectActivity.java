/*
 * Shows the user's favourite courses in a pull-to-refresh list. onCreate first fills the adapter
 * from cached JSON keyed by the user id plus "collect", then requests page 1 of size 10 through
 * requestHelper, with CollectWeekCallback receiving the refresh flag and page numbers. Paging
 * state in weeks, page, hasMore, loading and autoLoad is package-visible for the helper classes
 * given this activity. With no network, an empty refresh shows the failure view, which retries on
 * tap; tapping a row opens VideoActivity for that course.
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

import com.renrenor.week.adapter.CollectAdapter;
import com.renrenor.week.bean.Week;
import com.renrenor.week.bean.WeekBodyBean;
import com.renrenor.week.util.JsonUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的收藏课程
 *
 */
public class CollectActivity extends NetworkActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View titleBack;
	private TextView titleText;
	PullToRefreshListView listView;
	CollectAdapter adapter;
	View refreshFailureView;
	View progressView;
	View noDataView;
	AnimationDrawable loadingAnimation;
	private ILoadingLayout headerLayout;
	private ILoadingLayout footerLayout;
	private ImageView loadingImage;

	ArrayList<Week> weeks = new ArrayList<Week>();
	/**
	 * When true, onRefreshComplete stamps the header's last-updated label with the current time.
	 */
	boolean showLastUpdated = false;
	boolean hasMore;
	int page = 1;
	boolean loading = false;
	boolean autoLoad = true;
	Handler handler = new CollectMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_studing);

		initViews();

		// The cached copy shows at once; the progress view still appears and the fresh load
		// follows.
		JSONObject json = dataCache.get(this.userId+"collect");
		if (json!=null) {
			WeekBodyBean bodyBean = JsonUtils.fromJson(json.toString(),WeekBodyBean.class);
			weeks = bodyBean.getData();
			adapter.setItems(weeks);
		}
		
		progressView.setVisibility(View.VISIBLE);
		loadingAnimation.start();

		loadCollection(1, 10, true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only the first open row is reopened on each resume.
		if (adapter.getOpenItems() != null && adapter.getOpenItems().size() > 0) {
			adapter.openItem(adapter.getOpenItems().get(0));
		}
	}

	private void initViews() {
		refreshFailureView = findViewById(R.id.layout_refresh_failure);
		noDataView = findViewById(R.id.layout_no_data);
		refreshFailureView.setOnClickListener(this);

		progressView = findViewById(R.id.layout_progress);
		loadingImage = (ImageView) findViewById(R.id.loading_iv);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

		titleBack = findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("我的收藏");
		titleBack.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.layout_studing_list);
		listView.setOnItemClickListener(this);
		initPullLabels();

		listView.setOnRefreshListener(new CollectRefreshListener(this));
		listView.setOnLastItemVisibleListener(new CollectLoadMoreListener(this));
		// noDataView is handed to the adapter, which shows it once deletes empty the list.
		adapter = new CollectAdapter(this, 1, userId, noDataView);
		adapter.setItems(weeks);
		listView.setAdapter(adapter);
	}

	private void initPullLabels() {
		headerLayout = listView.getLoadingLayoutProxy(true, false);
		headerLayout.setPullLabel("下拉刷新...");
		headerLayout.setRefreshingLabel("正在载入数据...");
		headerLayout.setReleaseLabel("松开刷新...");
		headerLayout.setLastUpdatedLabel(DateUtils.formatDateTime(
				getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL));

		footerLayout = listView.getLoadingLayoutProxy(false, true);
		footerLayout.setPullLabel("上拉刷新...");
		footerLayout.setRefreshingLabel("正在载入数据...");
		footerLayout.setReleaseLabel("松开刷新...");
	}

	/**
	 * The page parameter shadows the field, and the field is not updated here.
	 */
	final void loadCollection(int page, int pageSize, boolean refresh) {

		requestHelper.listFavorites(page, pageSize, new CollectWeekCallback(
				this, this, refresh, page, pageSize));
	}

	@Override
	public void onNetworkUnavailable(boolean refresh) {
		loadingAnimation.stop();
		progressView.setVisibility(View.GONE);
		loading = false;
		// The failure view appears only when a refresh finds no rows at all; otherwise the rows
		// stay, a CollectRunnable runs on a new thread and the base class handles the rest.
		if (refresh && weeks.size() == 0) {
			refreshFailureView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		} else {
			new Thread(new CollectRunnable(this)).start();
			super.onNetworkUnavailable(refresh);
		}
	}

	/**
	 * Must follow each load, since it clears loading and ends the pull indicator; it also shows
	 * the list again after a retry hid it.
	 */
	final void onRefreshComplete() {
		loading = false;
		listView.setVisibility(View.VISIBLE);
		if (showLastUpdated) {
			headerLayout.setLastUpdatedLabel(DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL));
		}
		listView.onRefreshComplete();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_refresh_failure:
			progressView.setVisibility(View.VISIBLE);
			loadingAnimation.start();
			refreshFailureView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			loadCollection(1, 10, true);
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
		// Positions count the list's header row, so position 1 is item 0.
		intent.putExtra("curriculumName", adapter.getItems().get(position - 1)
				.getCurriculumName());
		intent.putExtra("curriculumIcon", adapter.getItems().get(position - 1)
				.getCurriculumIcon());
		intent.putExtra("curriculumIntro",
				adapter.getItems().get(position - 1).getCurriculumIntro());
		intent.putExtra("curriculumId", adapter.getItems().get(position - 1)
				.getCurriculumId());
		intent.putExtra("lessonId", adapter.getItems().get(position - 1)
				.getLessonId());
		// code 0 is a plain open; VideoActivity opens on its answers tab only for code 2.
		intent.putExtra("code", 0);
		startActivity(intent);
	}
}
