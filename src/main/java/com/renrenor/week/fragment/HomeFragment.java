/*
 * Builds the home screen: a banner pager, a grid of hot courses and a list of courses grouped by
 * school stage. onActivityCreated first binds any cached index JSON for the user, then always asks
 * for fresh data through loadIndex, which hands this fragment to IndexRequestCallback. Failed
 * loads end in onNetworkUnavailable. bindIndexData rebuilds both lists and calls setupBanner,
 * which builds dots and pages from bannerWeeks and may start an auto-scroll thread; bannerRunning
 * is the flag shared with that thread. The hot grid and onItemClick share a rule for where a blank
 * tag entry sits among the hot courses.
 */
package com.renrenor.week.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrenor.util.common.DisplayOptions;
import com.renrenor.week.activity.R;
import com.renrenor.week.adapter.HomeCourseAdapter;
import com.renrenor.week.adapter.WeekAdapter;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.IndexBean;
import com.renrenor.week.bean.IndexBean.IndexData;
import com.renrenor.week.bean.Week;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.view.GrideViewForScrollView;
import com.renrenor.week.view.ListViewForScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements OnClickListener, OnItemClickListener {
	private View rootView;
	View refreshFailureView;
	View progressView;
	View noDataView;
	private ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	private ListViewForScrollView phaseList;
	private GrideViewForScrollView hotGrid;
	private ViewGroup indicatorContainer;
	PullToRefreshScrollView refreshView;
	private ScrollView scrollView;
	ViewPager bannerPager;
	View progressHomeView;
	private View topView;
	private WeekAdapter phaseAdapter;
	private HomeCourseAdapter hotAdapter;
	/**
	 * Never reassigned; bindIndexData clears and refills this same list, which phaseAdapter
	 * received in initViews.
	 */
	private ArrayList<Week> phaseWeeks = new ArrayList<Week>();
	/**
	 * Replaced by the response's hot list in bindIndexData, with a blank tag entry possibly added
	 * to it.
	 */
	private ArrayList<Week> hotWeeks = new ArrayList<Week>();

	DisplayImageOptions bannerOptions;
	private BannerPagerAdapter bannerAdapter;
	private ImageView[] indicatorViews;
	private ImageView[] bannerViews;
	TextView bannerTitle;
	TextView bannerNum;

	/**
	 * Its size drives the indicator and page arrays. Null or empty means no banners have been
	 * loaded, which onNetworkUnavailable uses to decide on the failure view.
	 */
	ArrayList<Week> bannerWeeks = new ArrayList<Week>();
	int currentBanner = 0;
	/**
	 * Set true by setupBanner only when there is more than one banner, and set false by
	 * bindIndexData and onDestroy.
	 */
	boolean bannerRunning = false;
	/**
	 * The auto-scroll thread is started only while this is true.
	 */
	boolean autoScrollEnabled = true;
	Handler handler = new AutoScrollHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bannerOptions = DisplayOptions.build(R.drawable.banner);
		initViews();
		((MainActivity)getActivity()).slidingMenu.addIgnoredView(bannerPager);
		//检查缓存
		JSONObject json = cacheManager.get(userId + "index");
		// Cached index JSON is keyed by userId + "index".
		if (json != null) {
			IndexData data = JsonUtils.fromJson(json.toString(), IndexBean.class).getData();
			//如果有数据，则显示，如果没有数据，则不显示
			if (data != null) {
				// Cached data is bound only if at least one of the five lists has items; otherwise
				// the pull-to-refresh area stays hidden, as initViews left it.
				if ((data.getBannerCurriculums() != null && data
						.getBannerCurriculums().size() > 0)
						|| (data.getHotCurriculums() != null && data
								.getHotCurriculums().size() > 0)
						|| (data.getJuniorPhaseCurriculums() != null && data
								.getJuniorPhaseCurriculums().size() > 0)
						|| (data.getPrimaryPhaseCurriculums() != null && data
								.getPrimaryPhaseCurriculums().size() > 0)
						|| (data.getSeniorPhaseCurriculums() != null && data
								.getSeniorPhaseCurriculums().size() > 0)) {
					bindIndexData(data, 0);
					refreshView.setVisibility(View.VISIBLE);
				}

			}
		}
		// The network load runs even after cached content is shown, with the progress view on top.
		progressView.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		loadIndex(false);
	}

	private void initViews() {	
		refreshFailureView = rootView.findViewById(R.id.layout_refresh_failure);
		refreshFailureView.setOnClickListener(this);
		progressView = rootView.findViewById(R.id.layout_progress);
		noDataView = rootView.findViewById(R.id.layout_no_data);
		noDataView.setOnClickListener(this);
		topView = rootView.findViewById(R.id.fragment_home_topView);
		WindowManager manager = getActivity().getWindowManager();
		// The banner area is 16:9. A 1080-pixel-wide display gives a height of 1080 * 9 / 16 = 607
		// with integer division.
		int width = manager.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, width * 9 / 16);
		topView.setLayoutParams(params);
		loadingImage = (ImageView) rootView.findViewById(R.id.loading_iv);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		refreshView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_refresh_scrollview);
		refreshView.setVisibility(View.GONE);
		phaseList = (ListViewForScrollView) rootView
				.findViewById(R.id.fragment_home_list);
		hotGrid = (GrideViewForScrollView) rootView
				.findViewById(R.id.fragment_home_gridView);
		bannerPager = (ViewPager) rootView
				.findViewById(R.id.fragment_home_pager);
		progressHomeView = rootView.findViewById(R.id.layout_progress_home);
		indicatorContainer = (ViewGroup) rootView
				.findViewById(R.id.fragment_home_viewGroup);
		hotGrid.setOnItemClickListener(this);
		bannerTitle = (TextView) rootView
				.findViewById(R.id.fragment_home_banner_title);
		bannerNum = (TextView) rootView
				.findViewById(R.id.fragment_home_banner_num);
		refreshView.setOnRefreshListener(new HomeRefreshListener(this));
		// The pull-to-refresh label shows the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		scrollView = refreshView.getRefreshableView();
		bannerPager.setOnPageChangeListener(new PageChangeListener(this));
		// Bound once to phaseWeeks; later loads refill that list and call setItems again.
		phaseAdapter = new WeekAdapter(getActivity(), 0);
		phaseAdapter.setItems(phaseWeeks);
		phaseList.setAdapter(phaseAdapter);
		hotAdapter = new HomeCourseAdapter(getActivity());
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	    // 显示时滚动回顶部
	    if(!hidden){
	    	scrollView.smoothScrollTo(0, 0);
	    }
	}

	private void setupBanner() {
		// Reached only from bindIndexData with a non-empty bannerWeeks. It builds one indicator
		// dot and one FIT_XY ImageView page per banner, with the first dot focused.
		indicatorViews = new ImageView[bannerWeeks.size()];
		indicatorContainer.removeAllViews();
		for (int i = 0; i < indicatorViews.length; i++) {
			ImageView imageView = new ImageView(getActivity());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(2, 0, 2, 0);
			imageView.setLayoutParams(params);

			indicatorViews[i] = imageView;
			if (i == 0) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			indicatorContainer.addView(imageView);
		}

		bannerViews = new ImageView[bannerWeeks.size()];
		for (int i = 0; i < bannerViews.length; i++) {
			ImageView view = new ImageView(getActivity());
			view.setScaleType(ImageView.ScaleType.FIT_XY);			
			bannerViews[i] = view;
		}
		bannerPager.removeAllViews();
		bannerAdapter = new BannerPagerAdapter(this, bannerViews);
		bannerPager.setAdapter(bannerAdapter);
		if (bannerWeeks != null && bannerWeeks.size() > 1) {
			int startItem = 0;
			if (bannerWeeks.size() != 2) {
				// For three or more banners the pager starts at an exact multiple of the banner
				// count. With 4 banners, 1073741823 % 4 = 3, so startItem is 1073741820. Two
				// banners start at 0.
				startItem = 1073741823
						- (1073741823 % bannerWeeks.size());
			}
			bannerPager.setCurrentItem(startItem);
			bannerAdapter.notifyDataSetChanged();
			bannerRunning = true;
			if (autoScrollEnabled) {
				// Each setup starts a new thread. bannerRunning, set false in bindIndexData and
				// onDestroy, is what the older task can see to stop.
				new Thread(new AutoScrollTask(this)).start();
			}
		} else if (bannerWeeks != null && bannerWeeks.size() == 1) {
			bannerPager.setCurrentItem(0);
			bannerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Replaces bannerWeeks, rebuilds the hot grid and the stage list, then sets up the banner
	 * again. A named first hot tag adds a blank Week: at index 2 when there are at least three hot
	 * courses, otherwise at the end. For example, 3 courses give 4 items with slot 2 blank, and 1
	 * course gives 2 items with the last one blank. onItemClick relies on this placement.
	 */
	void bindIndexData(IndexData indexData, int networkCallType) {
		bannerWeeks = indexData.getBannerCurriculums();
		hotWeeks.clear();
		// Detaching and reattaching the adapter makes the grid drop its current item views before
		// the new items are set.
		hotGrid.setAdapter(null);
		hotGrid.setAdapter(hotAdapter);

		ArrayList<Week> hotCurriculums = indexData.getHotCurriculums();
		if (hotCurriculums != null && hotCurriculums.size() > 0) {
			hotWeeks = hotCurriculums;
			if (hotCurriculums.size() >= 3) {
				if (indexData.getHotTags() != null
						&& indexData.getHotTags().getTags() != null
						&& indexData.getHotTags().getTags().size() > 0
						&& indexData.getHotTags().getTags().get(0).getName() != null) {
					hotWeeks.add(2, new Week());
				}
			} else {
				hotWeeks = hotCurriculums;
				if (indexData.getHotTags() != null
						&& indexData.getHotTags().getTags() != null
						&& indexData.getHotTags().getTags().size() > 0
						&& indexData.getHotTags().getTags().get(0).getName() != null) {
					hotWeeks.add(new Week());
				}
			}
		} else {

			if (indexData.getHotTags() != null
					&& indexData.getHotTags().getTags() != null
					&& indexData.getHotTags().getTags().size() > 0
					&& indexData.getHotTags().getTags().get(0).getName() != null) {
				hotWeeks.add(new Week());
			}
		}
		phaseWeeks.clear();
		// A missing phase list counts as empty, as the checks before binding treat it.
		for (int i = 0; indexData.getPrimaryPhaseCurriculums() != null && i < indexData.getPrimaryPhaseCurriculums().size(); i++) {
			Week week = indexData.getPrimaryPhaseCurriculums().get(i);
			week.setXuduan("小学");
			phaseWeeks.add(week);
		}
		for (int i = 0; indexData.getJuniorPhaseCurriculums() != null && i < indexData.getJuniorPhaseCurriculums().size(); i++) {
			Week week = indexData.getJuniorPhaseCurriculums().get(i);
			week.setXuduan("初中");
			phaseWeeks.add(week);
		}
		for (int i = 0; indexData.getSeniorPhaseCurriculums() != null && i < indexData.getSeniorPhaseCurriculums().size(); i++) {
			Week week = indexData.getSeniorPhaseCurriculums().get(i);
			week.setXuduan("高中");
			phaseWeeks.add(week);
		}
		phaseAdapter.setItems(phaseWeeks);
		// Without hot items or a hot-tag object, hotAdapter keeps its previous items even though
		// the grid was reset above.
		if(hotWeeks!=null&&hotWeeks.size()>0
				&& indexData.getHotTags() != null){
			hotAdapter.setItems(hotWeeks);
			hotAdapter.setHotTags(indexData.getHotTags());
		}
		// Cleared before setupBanner so that an auto-scroll task from an earlier load sees false.
		// With no banners it stays false and no banner is set up.
		bannerRunning = false;
		if (bannerWeeks != null && bannerWeeks.size() > 0) {
			setupBanner();
		}
		// Scrolls back to the top after a load that has more than one hot entry and a hot-tag
		// object.
		if(hotWeeks != null && hotWeeks.size()>1&& indexData.getHotTags() != null){
			scrollView.smoothScrollTo(0, 0);
		}
	}
	/**
	 * Focuses the dot at position and unfocuses all others. It needs indicatorViews from
	 * setupBanner, and a position outside the array leaves every dot unfocused.
	 */
	void highlightIndicator(int position) {
		for (int i = 0; i < indicatorViews.length; i++) {
			if (i == position) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing the flag when the fragment is destroyed ends the auto-scroll loop.
		bannerRunning = false;

	}

	@Override
	public void onClick(View v) {
		// Both the refresh-failure view and the no-data view act as retry buttons. Each shows the
		// progress view, hides the other states and reloads outside refresh mode.
		switch (v.getId()) {
		case R.id.layout_refresh_failure:
			progressView.setVisibility(View.VISIBLE);
			loadingAnimation.start();
			refreshFailureView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			refreshView.setVisibility(View.GONE);
			loadIndex(false);
			break;
		case R.id.layout_no_data:
			progressView.setVisibility(View.VISIBLE);
			loadingAnimation.start();
			refreshFailureView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			refreshView.setVisibility(View.GONE);
			loadIndex(false);
			break;
		default:
			break;
		}
	}

	/**
	 * No request is sent when checkNetwork returns false; the refresh flag goes to both
	 * checkNetwork and the callback.
	 */
	void loadIndex(boolean isRefresh) {
		if (checkNetwork(isRefresh)) {
			requestManager.fetchIndex(new IndexRequestCallback(this,
					(MainActivity) getActivity(), isRefresh));
		}
	}

	@Override
	public void onNetworkUnavailable(boolean isRefreshing) {
		loadingAnimation.stop();
		progressView.setVisibility(View.GONE);
		// The failure view takes over only when no banners have been loaded, so earlier or cached
		// content stays on screen after a failed reload.
		if (bannerWeeks == null || bannerWeeks.size() == 0) {
			refreshFailureView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		}
		if (isRefreshing) {
			// Ends the pull-to-refresh spinner when the failure came during a pull.
			refreshView.onRefreshComplete();
		}
		super.onNetworkUnavailable(isRefreshing);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the blank tag entry are ignored: index 2 when the grid has 4 or more items,
		// otherwise the last item. With 5 items, position 2 does nothing; with 3 items, position 2
		// also does nothing because it is last. Every other tap opens VideoActivity with the
		// course's name, icon, intro and id, plus code 0.
		if(hotWeeks.size()>=4){
			if(position!=2){
				Intent intent = new Intent(getActivity(),
						VideoActivity.class);
				intent.putExtra("curriculumName",
						hotWeeks.get(position).getCurriculumName());
				intent.putExtra("curriculumIcon",
						hotWeeks.get(position).getCurriculumIcon());
				intent.putExtra("curriculumIntro",
						hotWeeks.get(position).getCurriculumIntro());
				intent.putExtra("curriculumId",
						hotWeeks.get(position).getCurriculumId());
				intent.putExtra("code", 0);
				startActivity(intent);
			}
		}else{
			if(position!=hotWeeks.size()-1){
				Intent intent = new Intent(getActivity(),
						VideoActivity.class);
				intent.putExtra("curriculumName",
						hotWeeks.get(position).getCurriculumName());
				intent.putExtra("curriculumIcon",
						hotWeeks.get(position).getCurriculumIcon());
				intent.putExtra("curriculumIntro",
						hotWeeks.get(position).getCurriculumIntro());
				intent.putExtra("curriculumId",
						hotWeeks.get(position).getCurriculumId());
				intent.putExtra("code", 0);
				startActivity(intent);
			}
		}		
	}
}
