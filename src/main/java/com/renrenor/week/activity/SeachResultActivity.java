package com.renrenor.week.activity;

import android.content.Context;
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
 * The activity registers itself as the click listener, so every view that calls
 * setOnClickListener(this) is handled in one onClick method.
 */
public class SeachResultActivity extends NetworkActivity implements OnClickListener {

	private RadioGroup rdioGroup;
	View seach_title_Layout;
	private RelativeLayout seachRl;
	PopupWindow popup, popup2;
	private ILoadingLayout headerLoadingLayout, footerLoadingLayout;
	boolean isUp = true;
	/**
	 * The handler is built during construction, before onCreate runs, so it receives this activity
	 * while none of the view fields are bound yet.
	 */
	Handler myhandler = new SearchResultHandler(this);
	/**
	 * Starts true for a new instance and is never reset by field initialisation, so only the first
	 * load of this instance sees it set.
	 */
	boolean firstLoad = true;
	PullToRefreshListView xListView;
	GrideViewForScrollView gridViewPop;
	MyAutoCompleteTextView seach_title_et;
	/**
	 * Defaults to false until set elsewhere in the class.
	 */
	boolean isLoadData;
	WeekAdapter xListViewAdapter;
	private ImageView backIcon, titleIcon, seach_title_IV, gradeIcon, loadingIv;
	private TextView titleTV;
	TextView seach_title_TV, gradeText;
	AnimationDrawable loadingIvRotate;
	View seach_title_Layout_unused_placeholder_removed;
}
