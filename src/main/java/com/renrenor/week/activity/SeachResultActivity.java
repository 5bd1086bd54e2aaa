/*
 * Shows a paged list of courses, either from a keyword search with grade, sort and course-type
 * filters or from one hot tag, depending on the "seachType" extra. onCreate reads the query from
 * the intent, then builds the views and the two popups. It restores the search history and a
 * cached grade list from dataCache, then requests page 1 through searchCourses or loadHotCourses.
 * Each request's handle is kept in requestHandles, and its callback gets this activity and the
 * query values. A missing network is reported back through onNetworkUnavailable. Pull-to-refresh
 * is ended in onRefreshComplete, which also clears the requesting flag.
 */
package com.renrenor.week.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenor.week.adapter.PopListAdapter;
import com.renrenor.week.adapter.SearchHintAdapter;
import com.renrenor.week.adapter.WeekAdapter;
import com.renrenor.week.bean.GradeCourseResultBean;
import com.renrenor.week.bean.HisBean;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.bean.IndexBean;
import com.renrenor.week.bean.Week;
import com.renrenor.week.util.HistoryUtil;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.view.GrideViewForScrollView;
import com.renrenor.week.view.MyAutoCompleteTextView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * onClick serves the back icon, the search-type area, the search icon, the grade area and the
 * failure view; initViews and initPopup register it, and other events go to small listener classes
 * built with this activity.
 */
public class SeachResultActivity extends NetworkActivity implements OnClickListener {

	private RadioGroup sortGroup;
	View titleLayout;
	private RelativeLayout searchBarLayout;
	PopupWindow searchPopup, gradePopup;
	private ILoadingLayout headerLoadingLayout, footerLoadingLayout;
	boolean isUp = true;
	Handler handler = new SearchResultHandler(this);
	boolean firstLoad = true;
	PullToRefreshListView resultList;
	GrideViewForScrollView gridViewPop;
	MyAutoCompleteTextView searchInput;
	boolean isLoadData;
	WeekAdapter resultAdapter;
	private ImageView backIcon, titleIcon, searchTypeIcon, gradeIcon, loadingIcon;
	private TextView titleText;
	TextView searchTitleText, gradeText;
	AnimationDrawable loadingAnimation;

	View contentLayout, historyLayout, progressView, failureView, noDataView;
	private View searchTypeLayout, gradeLayout;
	ListView historyList;
	SearchHintAdapter historyAdapter;
	PopListAdapter gradeAdapter;
	/**
	 * This is the list handed to resultAdapter in initViews; onNetworkUnavailable checks its size
	 * to decide between the failure view and keeping the rows.
	 */
	ArrayList<Week> weeks = new ArrayList<Week>();
	/**
	 * It starts empty when initPopup gives it to gradeAdapter; onCreate replaces it with the
	 * cached list and hands that list to the adapter again.
	 */
	ArrayList<IdName> grades = new ArrayList<IdName>();
	/**
	 * Replaced in onCreate by the cached history when the cache holds data, so the adapter is
	 * given the list only after that step.
	 */
	ArrayList<String> historyWords = new ArrayList<String>();
	/** 0 = search box in the title, 1 = fixed title (hot tag, classify) */
	int classCode;
	/** "seach", "hot", "more" or "fenlei" */
	String searchType;
	IndexBean.Tag hotTags;
	String title;
	// The search parameters, in the order ApiClient.searchCourses sends them:
	// gradeId, phaseId, courseId, searchWord (keyword),
	// sortField, sortType, searchWordType (courseType).
	String gradeId = "";
	String phaseId = "";
	String courseId = "";
	String keyword = "";
	String sortField = "";
	String sortType = "";
	/**
	 * This is not read from the intent, so each screen starts with "curriculum".
	 */
	String courseType = "curriculum";
	/**
	 * Pages count from 1; reloadData sets it back to 1.
	 */
	int pageIndex = 1;
	/** true while the server says more pages remain */
	boolean loaded;
	/** true while a request is running */
	boolean requesting;
	/** true for a pull-down refresh, so the "last updated" label is renewed */
	boolean updateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_seachresult);

		Intent intent = getIntent();
		// A missing extra gives 0, so the search box layout is the default.
		classCode = intent.getIntExtra("classCode", 0);
		// There is no default here, and both onCreate and reloadData call equals on this value, so
		// the intent must carry "seachType".
		searchType = intent.getStringExtra("seachType");
		// Read only on the "hot" path, where getType and getId supply the request's type and id.
		hotTags = (IndexBean.Tag) intent.getSerializableExtra("tags");
		title = intent.getStringExtra("title");
		gradeId = intent.getStringExtra("gradeId");
		phaseId = intent.getStringExtra("phaseId");
		courseId = intent.getStringExtra("courseId");
		keyword = intent.getStringExtra("searchWord");
		sortField = intent.getStringExtra("sortField");
		sortType = intent.getStringExtra("sortType");

		initViews();
		initPopup();

		// 历史记录
		JSONObject his = dataCache.get(userId + "his");
		// The cache key is userId + "his"; historyWords is replaced only when both the cached
		// object and its data are non-null.
		if (his != null) {
			HisBean hisBean = JsonUtils.fromJson(his.toString(), HisBean.class);
			if (hisBean.getData() != null) {
				historyWords = hisBean.getData();
			}
		}
		// historyAdapter is created without items in initViews, so this call is what fills the
		// history list.
		historyAdapter.setItems(historyWords);

		if (classCode == 0) {
			// 年级列表: the cached one first, then the server's
			JSONObject grade = dataCache.get(userId + phaseId + "grade");
			if (grade != null) {
				grades = JsonUtils.fromJson(grade.toString(), GradeCourseResultBean.class).getData();
				// An IdName with only a name, "全部年级", is put at index 0; the adapter selection and
				// gradeText both start on that entry.
				IdName idName = new IdName();
				idName.setName("全部年级");
				grades.add(0, idName);
				gradeAdapter.setItems(grades);
				gradeAdapter.setSelectedPosition(0);
				gradeText.setText(grades.get(0).getName());
			}
			if (checkNetwork(false)) {
				// The server's list is requested even when a cached one was shown; the callback is
				// given phaseId so its result can be tied to that phase.
				requestHandles.add(requestHelper.listGrades(phaseId, new SearchGradeCallback(this, this, phaseId)));
			}
		}

		// The spinner starts before the request; onNetworkUnavailable hides and stops it when
		// there is no network.
		progressView.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		if (searchType.equals("hot")) {
			// The hot path sends only the tag type, tag id and sortField, with no grade, keyword
			// or sortType, using page size 10.
			loadHotCourses(pageIndex, 10, true, hotTags.getType(), hotTags.getId(), sortField);
		} else {
			// emptyOnFail is true, so an empty first page of the initial search shows the empty
			// view.
			searchCourses(pageIndex, 10, true, gradeId, phaseId, courseId, keyword, sortField, sortType, courseType, true);
		}
	}

	/**
	 * Must run before initPopup's caller goes on to fill historyAdapter and start
	 * loadingAnimation, since both objects are created here.
	 */
	private void initViews() {
		searchBarLayout = (RelativeLayout) findViewById(R.id.seach_rl);
		titleLayout = findViewById(R.id.seach_title_layout);
		backIcon = (ImageView) findViewById(R.id.title_back);
		backIcon.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleIcon = (ImageView) findViewById(R.id.seach_title_icon);
		titleIcon.setOnClickListener(this);
		searchTypeLayout = findViewById(R.id.seach_title_ly);
		searchTypeLayout.setOnClickListener(this);
		searchTitleText = (TextView) findViewById(R.id.seach_title_tv);
		searchTypeIcon = (ImageView) findViewById(R.id.seach_title_iv);

		// 搜索框
		searchInput = (MyAutoCompleteTextView) findViewById(R.id.seach_title_et);
		searchInput.setFatherRelativeLayouyt(searchBarLayout);
		searchInput.setText(keyword);
		searchInput.setOnFocusChangeListener(new FocusChangeListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnTouchListener(new SearchTouchListener(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		// A global layout listener fires on every layout pass of the title layout, not once.
		titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SearchLayoutListener(this));

		gradeLayout = findViewById(R.id.seach_grade_ly);
		gradeLayout.setOnClickListener(this);
		gradeText = (TextView) findViewById(R.id.seach_grade_tv);
		gradeIcon = (ImageView) findViewById(R.id.seach_grade_iv);

		// A fixed title (hot tag, classify) replaces the search box and the grade choice.
		if (classCode == 1) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
			searchTypeLayout.setVisibility(View.GONE);
			searchInput.setVisibility(View.GONE);
			titleIcon.setVisibility(View.GONE);
			gradeLayout.setVisibility(View.GONE);
		}

		// 排序
		sortGroup = (RadioGroup) findViewById(R.id.layout_seachresult_radiogroup);
		sortGroup.setOnCheckedChangeListener(new SortChangeListener(this));

		contentLayout = findViewById(R.id.seach_content_ly);
		noDataView = findViewById(R.id.layout_no_data);
		failureView = findViewById(R.id.layout_refresh_failure);
		failureView.setOnClickListener(this);
		progressView = findViewById(R.id.layout_progress);
		loadingIcon = (ImageView) findViewById(R.id.loading_iv);
		// The background of loading_iv must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();

		resultList = (PullToRefreshListView) findViewById(R.id.layout_seachresult_list);
		initPullLabels();
		resultList.setOnRefreshListener(new SearchRefreshListener(this));
		resultList.setOnLastItemVisibleListener(new SearchLoadMoreListener(this));
		// Rows open VideoActivity through the adapter's own click listener.
		resultAdapter = new WeekAdapter(this, 1);
		// The adapter is given the same weeks list that onNetworkUnavailable checks.
		resultAdapter.setItems(weeks);
		resultList.setAdapter(resultAdapter);

		// 历史记录
		historyLayout = findViewById(R.id.seach_history_ly);
		historyList = (ListView) findViewById(R.id.seach_history_list);
		historyAdapter = new SearchHintAdapter(this);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	private void initPullLabels() {
		// The flags (true, false) pick only the pull-down header, and (false, true) below pick
		// only the pull-up footer, so each set of labels applies to one end.
		headerLoadingLayout = resultList.getLoadingLayoutProxy(true, false);
		headerLoadingLayout.setPullLabel("下拉刷新...");
		headerLoadingLayout.setRefreshingLabel("正在载入数据...");
		headerLoadingLayout.setReleaseLabel("松开刷新...");
		// The header starts with the current time as its last-updated text; onRefreshComplete
		// renews it only when updateTime is set, and the footer never gets one.
		headerLoadingLayout.setLastUpdatedLabel(DateUtils.formatDateTime(
				getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL));

		footerLoadingLayout = resultList.getLoadingLayoutProxy(false, true);
		footerLoadingLayout.setPullLabel("上拉刷新...");
		footerLoadingLayout.setRefreshingLabel("正在载入数据...");
		footerLoadingLayout.setReleaseLabel("松开刷新...");
	}

	/**
	 * 初始化弹出菜单: the search type popup and the grade popup
	 */
	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View typeView = inflater.inflate(R.layout.popup_seachtype, null);
		searchPopup = new PopupWindow(typeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// PopupWindow handles outside touches and the back key by its background, so an empty
		// BitmapDrawable is set for setOutsideTouchable to take effect.
		searchPopup.setBackgroundDrawable(new BitmapDrawable());
		searchPopup.setOutsideTouchable(true);
		typeView.findViewById(R.id.seach_type_curriculum).setOnClickListener(new SearchCurriculumTypeListener(this));
		typeView.findViewById(R.id.seach_type_lesson).setOnClickListener(new SearchLessonTypeListener(this));
		typeView.findViewById(R.id.seach_type_teacher).setOnClickListener(new SearchTeacherTypeListener(this));

		View gradeView = inflater.inflate(R.layout.popup_window, null);
		// The grade popup fills the window; a tap on pop_ly or on pop_cancelLy goes to its own
		// listener.
		gradePopup = new PopupWindow(gradeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gradePopup.setBackgroundDrawable(new BitmapDrawable());
		gradePopup.setAnimationStyle(R.style.anim_pop);
		gradeView.findViewById(R.id.pop_ly).setOnClickListener(new SearchPopupDismissListener(this));
		gradeView.findViewById(R.id.pop_cancelLy).setOnClickListener(new SearchPopupCloseListener(this));
		gridViewPop = (GrideViewForScrollView) gradeView.findViewById(R.id.pop_gridView);
		gradeAdapter = new PopListAdapter(this);
		// grades is still the empty field value here; onCreate gives the adapter the cached list
		// later.
		gradeAdapter.setItems(grades);
		gradeAdapter.setSelectedPosition(0);
		gridViewPop.setAdapter(gradeAdapter);
		gridViewPop.setOnItemClickListener(new SearchItemClickListener(this));
	}

	/**
	 * 搜索课程 (searchUrl); emptyOnFail: an empty first page always shows the empty view
	 */
	final void searchCourses(int pageNo, int pageSize, boolean refresh, String gradeId, String phaseId,
			String courseId, String searchWord, String sortField, String sortType, String searchWordType,
			boolean emptyOnFail) {
		// No request is made when checkNetwork fails; the callback gets all the query values and
		// the page, so a response can be matched to the request that made it.
		if (checkNetwork(refresh)) {
			requestHandles.add(requestHelper.searchCourses(pageNo, pageSize, gradeId, phaseId, courseId,
					searchWord, sortField, sortType, searchWordType,
					new SearchResultCallback(this, this, refresh, emptyOnFail, pageNo, pageSize, searchWord,
							gradeId, phaseId, courseId, sortField, sortType, searchWordType)));
		}
	}

	/**
	 * 热门标签的课程 (hotSearchUrl)
	 */
	final void loadHotCourses(int pageNo, int pageSize, boolean refresh, String type, String id, String sortField) {
		if (checkNetwork(refresh)) {
			// Same pattern as searchCourses, with the tag's type and id in place of the search
			// filters.
			requestHandles.add(requestHelper.hotSearch(pageNo, pageSize, type, id, sortField,
					new SearchPageCallback(this, this, refresh, pageNo, pageSize, type, id, sortField)));
		}
	}

	/**
	 * Reloads page 1 (after the sort changed or the failure view was tapped).
	 */
	final void reloadData() {
		// Only page 1 is reset; the query fields are read as they stand now, so a new sort or
		// grade already stored in them is applied.
		pageIndex = 1;
		failureView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		if (searchType.equals("hot")) {
			loadHotCourses(pageIndex, 10, true, hotTags.getType(), hotTags.getId(), sortField);
		} else {
			searchCourses(pageIndex, 10, true, gradeId, phaseId, courseId, keyword, sortField, sortType, courseType, true);
		}
	}

	@Override
	public void onNetworkUnavailable(boolean refresh) {
		// The spinner is always hidden first. For example, a first load with no network has
		// refresh true and zero rows, so the failure view appears, and tapping it calls
		// reloadData.
		loadingAnimation.stop();
		progressView.setVisibility(View.GONE);
		// With nothing shown a refresh shows the failure view; otherwise the rows stay and the
		// pull-to-refresh is ended through the handler.
		if (refresh && weeks.size() == 0) {
			// requesting is cleared only on this branch; the other branch leaves it to whatever
			// handles message 1.
			requesting = false;
			failureView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	final void onRefreshComplete() {
		// Clearing requesting here lets the next load request go out.
		requesting = false;
		if (updateTime) {
			headerLoadingLayout.setLastUpdatedLabel(DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL));
		}
		// This ends the pull-to-refresh indicator on the list.
		resultList.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.seach_title_ly:
			// 搜索类型
			if (searchPopup.isShowing()) {
				searchPopup.dismiss();
			} else {
				// Focusable is set before showing, so the popup takes key and touch focus while
				// open and shows below searchTypeLayout.
				searchPopup.setFocusable(true);
				searchPopup.showAsDropDown(searchTypeLayout);
			}
			break;
		case R.id.seach_title_icon:
			hideSoftInput();
			// The keyboard is hidden first, and then the typed text is passed to
			// SearchSubmitListener.onSearch.
			new SearchSubmitListener(this).onSearch(searchInput.getText().toString());
			break;
		case R.id.seach_grade_ly:
			// 年级
			if (gradePopup.isShowing()) {
				gradePopup.dismiss();
			} else {
				gradePopup.setFocusable(true);
				// showAtLocation uses backIcon only for its window, so the popup sits at the
				// bottom of this window.
				gradePopup.showAtLocation(backIcon, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.layout_refresh_failure:
			reloadData();
			break;
		default:
			break;
		}
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from the history list returns to the results.
		if (keyCode == KeyEvent.KEYCODE_BACK && historyLayout.getVisibility() == View.VISIBLE) {
			hideSoftInput();
			historyLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			// Returning true consumes the back key, so the activity is not finished while the
			// history list is open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
