/*
 * Builds and drives one paged pull-to-refresh list of study items. The list is filtered by course,
 * by source type (0 sends "class", any other value "group") and by whether it shows finished
 * items. getView inflates the layout once and starts the first load. loadData checks the network,
 * resets to page 1 on refresh and can show cached data first. It then asks ApiClient for ten items
 * per page, using a MyStudyLoadCallback that writes back into this object's package-visible
 * fields. The refresh, load-more and retry listeners, the callback and the handler all share
 * pageNo, hasMore, items and the loading flags. RefreshDelayTask runs on its own thread and
 * reaches the views only through handler.
 */
package com.renrenor.week.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renrenor.util.common.DataCache;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.R;
import com.renrenor.week.adapter.MyStudyAdapter;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.bean.MyWeekBean;
import com.renrenor.week.bean.MyWeekBean.MyWeek;
import com.renrenor.week.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyStudyController {
	Context context;
	private ApiClient requestManager;
	DataCache cacheManager;
	/**
	 * This is the next page to request. It is reset to 1 on every refresh, and after a page that
	 * reports more it becomes the server's page number plus one.
	 */
	int pageNo = 1;
	/**
	 * True while the last gesture was a pull-down, and only then does onRefreshComplete update the
	 * header's last-updated time. Load-more sets it false.
	 */
	boolean isRefreshing = true;

	private View rootView;
	PullToRefreshListView listView;
	View failureView;
	View noDataMystudyView, noDataHistoryView;
	View progressView;
	
    private ImageView loadingIcon;
    AnimationDrawable loadingAnimation;
	
	private ILoadingLayout headerLayout;
	private ILoadingLayout footerLayout;
	MyStudyAdapter adapter;
	String courseId = "";
	/**
	 * isLoadingMore stops a second load-more from starting before the first ends. showEmptyHint
	 * lets the end-of-list toast appear once per pull-down.
	 */
	boolean hasMore, showEmptyHint = true,isLoadingMore = false;
	
	/**
	 * isFinishedList 0 selects the in-progress list, its cache key and its empty view. Any other
	 * value selects the finished list.
	 */
	int sourceType, isFinishedList = 0;
	
	String cacheKeyPrefix;
	
	/**
	 * Holds only the last page parsed, from cache or server, not the whole list on screen.
	 * onLoadFailed uses its size to decide whether a failed refresh leaves anything to show.
	 */
	ArrayList<MyWeek> items = new ArrayList<MyWeek>();

	/**
	 * Created with the controller, so it binds to the looper of the thread that constructs it.
	 */
	Handler handler = new MyStudyHandler(this);

	public MyStudyController(Context context, int type, String courseId, String cacheKeyPrefix, int isFinishedList) {
		this.context = context;
		this.sourceType = type;
		this.courseId = courseId;
		this.cacheKeyPrefix = cacheKeyPrefix;
		this.isFinishedList = isFinishedList;
	}
	/**
	 * Changing the course reloads from page 1 and shows cached data first.
	 */
	public void setCourseId(String courseId)
	{
		this.courseId = courseId;
		loadData(courseId, true, true);
	}

	public View getView() {
		// Views are inflated only once, and later calls return the same root, so the looked-up
		// view fields stay valid.
		if (rootView != null)
			return rootView;

		rootView = LayoutInflater.from(context).inflate(R.layout.item_mystudylist, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_mystuding_list);
		listView.setVisibility(View.GONE);
		failureView = rootView.findViewById(R.id.layout_refresh_failure);
		progressView = rootView.findViewById(R.id.layout_progress);
		loadingIcon = (ImageView) rootView.findViewById(R.id.loading_iv);
		// The cast requires the loading icon's background in the layout to be an
		// AnimationDrawable.
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		noDataMystudyView = rootView.findViewById(R.id.layout_no_data_mystudy);
		noDataHistoryView = rootView.findViewById(R.id.layout_no_data_his);
		
		listView.setVisibility(View.VISIBLE);
		failureView.setVisibility(View.GONE);
		failureView.setOnClickListener(new RetryClickListener(this));
		progressView.setVisibility(View.GONE);
		// Must run after the view lookups, because initViews uses listView, progressView and
		// loadingAnimation.
		initViews();

		return rootView;
	}

	public void initViews() {
		cacheManager = DataCache.getInstance(context);
		requestManager = ApiClient.getInstance(context);

		adapter = new MyStudyAdapter(context, isFinishedList);
		listView.setAdapter(adapter);
		
		progressView.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		// Both flags are true, so cached items appear under the spinner while the server request
		// runs.
		loadData(this.courseId, true, true);
		
		setupRefreshLabels();
		listView.setOnRefreshListener(new MyStudyRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MyStudyLoadMoreListener(this));
	}

	private void setupRefreshLabels() {
		headerLayout = listView.getLoadingLayoutProxy(true, false);
		headerLayout.setPullLabel("下拉刷新...");
		headerLayout.setRefreshingLabel("正在载入数据...");
		headerLayout.setReleaseLabel("松开刷新...");
		headerLayout.setLastUpdatedLabel(DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

		footerLayout = listView.getLoadingLayoutProxy(false, true);
		footerLayout.setPullLabel("上拉刷新...");
		footerLayout.setRefreshingLabel("正在载入数据...");
		footerLayout.setReleaseLabel("松开刷新...");
	}

	public void loadData(String courseId, boolean isRefresh, boolean shouldLoadFromCache) {
		
		// With no network, checkNetwork has already shown a toast and called onLoadFailed.
		// Clearing isLoadingMore here lets the next last-item event try again.
		if (!checkNetwork(isRefresh)) {
			isLoadingMore = false;
			return;
		}
		
		String containerType = "";
		if (sourceType == 0)
			containerType = "class";
		else
			containerType = "group";
		
		// Only a refresh restarts at page 1. A load-more keeps the pageNo set by the previous
		// successful response.
		if (isRefresh) {
			pageNo = 1;
			if (shouldLoadFromCache) {
				// Cached items are appended to the adapter, and a successful refresh response
				// later replaces them through setItems.
				loadFromCache();

				progressView.setVisibility(View.VISIBLE);
				loadingAnimation.start();
			}
		}
		// The finished flag is sent as the string "true" or "false".
		if (isFinishedList == 0)
			requestPage(isRefresh, containerType, courseId, "false");
		else
			requestPage(isRefresh, containerType, courseId, "true");
	}

	private void requestPage(boolean isRefresh, String containerType, String courseId, String isFinish) {
		// The page size is fixed at 10. The callback captures this call's isRefresh, courseId and
		// flags, so a late response is applied with the values it was sent with.
		requestManager.listRecommended(pageNo, 10, containerType, courseId, isFinish,
				new MyStudyLoadCallback(this, (Activity) context, isRefresh, courseId, containerType, isFinish));
	}

	/**
	 * The key is prefix + courseId + "mystudy_" or "mystudy_finish_" + sourceType, and it must match
	 * what MyStudyLoadCallback writes.
	 */
	private void loadFromCache() {
		JSONObject cache = null;
		if (isFinishedList == 0){
			cache = cacheManager.get(cacheKeyPrefix + this.courseId + "mystudy_" + this.sourceType);
			System.out.println("-------"+this.courseId+"mystudy_" + this.sourceType);
		}else{
			cache = cacheManager.get(cacheKeyPrefix + this.courseId + "mystudy_finish_" + this.sourceType);
			System.out.println("-------"+this.courseId+"mystudy_finish_" + this.sourceType);
		}
		System.out.println("-------"+this.courseId+"mystudy_" + this.sourceType);
		// With no cache entry, items and all views are left as they were.
		if (cache != null) {
			MyWeekBean data = JsonUtils.fromJson(cache.toString(), MyWeekBean.class);
			items = data.getData().getData();
			if (items.size() > 0) {
				adapter.addItems(items);

				failureView.setVisibility(View.GONE);
				noDataMystudyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	final void onRefreshComplete(boolean isRefresh) {
		listView.setVisibility(View.VISIBLE);
		isLoadingMore = false;

		if (isRefreshing)
			headerLayout.setLastUpdatedLabel(DateUtils.formatDateTime(context, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
		
		listView.onRefreshComplete();
		// After a refresh the list scrolls back to the first row, while a load-more keeps the
		// scroll position.
		if (isRefresh)
			listView.getRefreshableView().setSelection(0);
	}

	/**
	 * Uses the same Wi-Fi-or-mobile test as BaseFragment, but on failure it routes to onLoadFailed
	 * instead of a hook.
	 */
	public boolean checkNetwork(boolean isRefresh) {
		boolean hasConnectedNetwork = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		hasConnectedNetwork |= wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		hasConnectedNetwork |= mobileInfo != null && mobileInfo.isConnectedOrConnecting();

		if (!hasConnectedNetwork) {
			ToastUtil.show(context, "无网络连接，请检测网络");
			onLoadFailed(isRefresh);
		}

		return hasConnectedNetwork;
	}

	public void onLoadFailed(boolean isRefresh) {
	    loadingAnimation.stop();
	    progressView.setVisibility(View.GONE);
		isLoadingMore = false;

		// A failed refresh with an empty last page shows the retry view in place of the list. For
		// example, a first load offline with no cache leaves items empty, so the failure view
		// appears. Otherwise the list stays and the pull indicator is closed later.
		if (isRefresh && (items == null || items.size() == 0)) {
			failureView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			if(isFinishedList == 0)
				noDataMystudyView.setVisibility(View.GONE);
			else
				noDataHistoryView.setVisibility(View.GONE);
		} else {
			failureView.setVisibility(View.GONE);
			if(isFinishedList == 0)
				noDataMystudyView.setVisibility(View.GONE);
			else
				noDataHistoryView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// onRefreshComplete runs on the handler's thread about 400 ms later, via
			// RefreshDelayTask.
			new Thread(new RefreshDelayTask(this, isRefresh)).start();
		}
	}
}
