/*
 * Lists a course's chapters for offline download and animates items into a download-folder icon.
 * onCreate reads the course id, name and icon from the intent, then shows a passed
 * Chapter_SectionBean directly or loads chapters through ApiClient behind a loading animation. The
 * folder badge shows FileDownloadManager's total count and is refreshed on resume and on an
 * "onSuccess" action in handleIntent, each followed by an OffLineLoadTask run; "onAdd" runs only
 * the task. animateAddToFolder flies a view to the folder icon on a transparent overlay.
 */
package com.renrenor.week.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenor.week.adapter.ChapterExpandableAdapter;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.bean.Chapter_SectionBean;
import com.renrenor.week.util.DensityUtil;
import com.handmark.pulltorefresh.library.MyExpandableListView;
import com.ta.util.download.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载
 */
public class ChageOffLineActivity extends ActionReceiverActivity implements
		View.OnClickListener {

	private MyExpandableListView listView;
	ChapterExpandableAdapter adapter;
	private ImageView folderIcon;
	TextView folderCountText;
	private View folderLayout;
	View refreshFailureView;
	View progressView;
	private ViewGroup overlayLayout;
	private ImageView loadingImage;
	/**
	 * Defaults to 0 when the intent has no curriculumId.
	 */
	int curriculumId;
	String curriculumName;
	String curriculumIcon;
	AnimationDrawable loadingAnimation;
	private Animation cartAnimation;
	/**
	 * Last total read from FileDownloadManager; 0 hides the badge.
	 */
	int downloadCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chageoffline);

		initViews();

		curriculumId = getIntent().getIntExtra("curriculumId", 0);
		curriculumName = getIntent().getStringExtra("curriculumName");
		curriculumIcon = getIntent().getStringExtra("curriculumIcon");

		adapter = new ChapterExpandableAdapter(this, curriculumId,
				curriculumName, curriculumIcon);
		listView.setAdapter(adapter);
		// 设置为不上拉、不下拉刷新
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		Chapter_SectionBean chapterBean = (Chapter_SectionBean) getIntent()
				.getSerializableExtra("Chapter_SectionBean");

		// Without a bean from the caller, the progress view and its animation stay up while
		// chapters are fetched.
		if (chapterBean == null) {
			progressView.setVisibility(View.VISIBLE);
			loadingAnimation.start();
			loadChapters();
		} else {
			showChapters(chapterBean);
		}
	}

	/**
	 * 显示章节数据
	 *
	 * @param chapterBean
	 */
	void showChapters(Chapter_SectionBean chapterBean) {
		adapter.setChapters(chapterBean.getData());
		// 默认展开所有列表项
		for (int i = 0; i < chapterBean.getData().size(); i++) {
			listView.expandGroup(i);
		}
		listView.setOnGroupClickListener(new OffLineGroupClickListener(this));
	}

	/**
	 * 加载章节数据
	 */
	private void loadChapters() {
		ApiClient.getInstance(this).listChapters(
				curriculumId,
				new OffLineChapterCallback(this, ChageOffLineActivity.this));
	}

	private void initViews() {
		refreshFailureView = findViewById(R.id.layout_refresh_failure);
		refreshFailureView.setOnClickListener(this);

		progressView = findViewById(R.id.layout_progress);
		loadingImage = (ImageView) findViewById(R.id.loading_iv);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

		folderIcon = (ImageView) findViewById(R.id.offline_folder_iv);
		folderCountText = (TextView) findViewById(R.id.offline_folder_text);

		listView = (MyExpandableListView) findViewById(R.id.offline_list);

		folderLayout = findViewById(R.id.offline_folder_ly);
		folderLayout.setOnClickListener(this);

		findViewById(R.id.offline_back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reread on every resume so downloads finished or removed while away are counted.
		downloadCount = com.ta.util.download.FileDownloadManager.getInstance().getTotalCount();

		folderCountText.setText(downloadCount + "");
		if (downloadCount > 0) {
			folderCountText.setVisibility(View.VISIBLE);
		} else {
			folderCountText.setVisibility(View.GONE);
		}

		new OffLineLoadTask(this).execute();
	}

	/** 下载动画 ***/

	private ViewGroup createOverlayLayer() {
		// The overlay goes into the window's decor view so the flying view can cross the whole
		// screen above the layout.
		ViewGroup androidContentView = (ViewGroup) getWindow().getDecorView();

		LinearLayout overlay = new LinearLayout(this);
		overlay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		overlay.setId(Integer.MAX_VALUE);
		overlay.setBackgroundResource(android.R.color.transparent);

		androidContentView.addView(overlay);
		return overlay;
	}

	/**
	 * The location becomes left and top margins, the offset inside the full-screen overlay;
	 * parentLayer is not read.
	 */
	private View positionView(ViewGroup parentLayer, View view, int[] location) {
		int x = location[0];
		int y = location[1];

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	public void animateAddToFolder(View view, int[] initLocation) {
		// Each call adds a new overlay and replaces the reference to the previous one.
		overlayLayout = null;
		overlayLayout = createOverlayLayer();
		overlayLayout.addView(view);
		View v = positionView(overlayLayout, view, initLocation);

		int[] endLoc = new int[2];
		folderIcon.getLocationInWindow(endLoc);

		// The offset runs from the start point to the folder icon, plus 30 dp on x. With the icon
		// at x 600, a start at x 100 and density 2 (30 dp = 60 px), endX is 560.
		int endX = endLoc[0] - initLocation[0]
				+ DensityUtil.dip2px(getApplicationContext(), 30.0F);
		int endY = endLoc[1]- initLocation[1];
		TranslateAnimation animation = new TranslateAnimation(0, endX, 0, endY);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setRepeatCount(0);

		cartAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);

		// false lets each animation keep its own interpolator, while setDuration(800) sets the
		// length of both; with fill-after off, the view is drawn back at its start when done.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(animation);
		set.addAnimation(cartAnimation);
		set.setDuration(800);
		v.startAnimation(set);
		set.setAnimationListener(new OffLineAnimationListener(this, view));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.offline_folder_ly:
			startActivity(new Intent(this, OffLineActivity.class));
			break;
		case R.id.layout_refresh_failure:
			progressView.setVisibility(View.VISIBLE);
			loadingAnimation.start();
			refreshFailureView.setVisibility(View.GONE);
			loadChapters();
			break;
		case R.id.offline_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Build.VERSION.SDK is parsed as a number; above ECLAIR the screen leaves with a
		// slide-out-to-bottom animation instead of the default.
		if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		}
	}

	/**
	 * Collects the URL of every stored FileInfo row in query order; the database is closed and
	 * handed back to the pool before the list is returned.
	 */
	public ArrayList<String> getDownloadedUrls() {
		com.ta.util.db.TASQLiteDatabase dbhelper = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
		List<FileInfo> list = dbhelper.query(FileInfo.class, false, null, null,
				null, null, null);
		ArrayList<String> urls = new ArrayList<String>();
		for (FileInfo fileInfo : list) {
			urls.add(fileInfo.getUrl());
		}
		dbhelper.close();
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().releaseSQLiteDatabase(dbhelper);
		return urls;
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		String intentAction = intent.getAction();
		// A completed download changes the total, so the badge is updated the same way as in
		// onResume before the task reruns.
		if (intentAction.equals("onSuccess")) {
			downloadCount = com.ta.util.download.FileDownloadManager.getInstance().getTotalCount();
			folderCountText.setText(downloadCount + "");
			if (downloadCount > 0) {
				folderCountText.setVisibility(View.VISIBLE);
			} else {
				folderCountText.setVisibility(View.GONE);
			}
			new OffLineLoadTask(this).execute();
		}
		// An added download reruns only the task; the badge is left as it was.
		if (intentAction.equals("onAdd")) {
			new OffLineLoadTask(this).execute();
		}
	}
}
