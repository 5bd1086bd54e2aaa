/*
 * Runs a four-page first-launch guide in a ViewPager, restarting each page's animations whenever
 * that page is selected. onCreate measures the screen, inflates the four page layouts in index
 * order, hands them to GuidePagerAdapter and plays page 0. It then checks the "config"
 * preferences: on the first launch it clears the "fiststa" flag and stays on the guide; on later
 * launches it opens StartActivity2 and finishes. onPageSelected and onCreate both pass through
 * showPage, which picks the page's animation method by index. The page views are static fields,
 * and the animation listeners are given this activity.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class LeadActivity extends Activity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Filled from the default display's metrics in onCreate; they are public and static, so other
	 * classes can read them once a LeadActivity has been created.
	 */
	public static int screenWidth;
	public static int screenHeight;

	// ###############第1页############
	static ImageView pointerImage1;
	/**
	 * Static, like every page view below, so each value is shared by all instances; onCreate
	 * rebinds only these three page-one pointers on each launch.
	 */
	static ImageView pointerImage2;
	static ImageView pointerImage3;

	// ###############第2页############
	static ImageView secondPageImage;

	/**
	 * onCreate looks up none of the page-two to page-four views; the animation methods read these
	 * static fields as they stand.
	 */
	static ImageView textImage1;

	static ImageView cloudImage1;
	static ImageView cloudImage2;
	static ImageView cloudImage3;

	static ImageView textImage2;

	// ###############第3页############
	static ImageView pageThreeImage1;
	static ImageView pageThreeImage2;
	static ImageView pageThreeImage3;

	// ###############第4页############
	static ImageView pageFourImage1;
	static ImageView textImage4;
	static ImageView pageFourImage2;
	static ImageView pageFourImage3;
	static ImageView pageFourImage4;
	static ImageView pageFourImage5;

	public Context context;
	
	private ViewPager viewPager;

	/**
	 * Updated by showPage only after the chosen page's animations have started without throwing.
	 */
	private int currentPage = 0;
	/**
	 * List position is the page index: showPage's cases 0 to 3 assume the same order that onCreate
	 * adds the layouts in.
	 */
	List<View> pageViews = new ArrayList<View>();

	private GuidePagerAdapter pagerAdapter;
	
	private SharedPreferences prefs;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		 // Kept as a public field so that code holding this activity can get at it as a Context.
		 context = this;
		DisplayMetrics dm = new DisplayMetrics();
		// widthPixels and heightPixels come from the default display, so they describe the whole
		// screen rather than this activity's layout.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		LayoutInflater inflater = LayoutInflater.from(this);
		// A null parent with attachToRoot false leaves each page unattached, so the pager adapter
		// can add it to the pager itself.
		View guideFragmentMain1 = inflater.inflate(R.layout.guide_fragment_main_1, null, false);
		View guideFragmentMain2 = inflater.inflate(R.layout.guide_fragment_main_2, null, false);
		View guideFragmentMain3 = inflater.inflate(R.layout.guide_fragment_main_3, null, false);
		View guideFragmentMain4 = inflater.inflate(R.layout.guide_fragment_main_4, null, false);
		

		// All three pointer views come from page one's layout, which is the only page whose views
		// are looked up here.
		pointerImage1 = (ImageView) guideFragmentMain1
				.findViewById(R.id.one_pointer_iv1);
		pointerImage2 = (ImageView) guideFragmentMain1
				.findViewById(R.id.one_pointer_iv2);
		pointerImage3 = (ImageView) guideFragmentMain1
				.findViewById(R.id.one_pointer_iv3);

		 pageViews.add(guideFragmentMain1);
		 pageViews.add(guideFragmentMain2);
		 pageViews.add(guideFragmentMain3);
		 pageViews.add(guideFragmentMain4);
		
		 
		 viewPager = (ViewPager)findViewById(R.id.container);
		 pagerAdapter = new GuidePagerAdapter(this, pageViews);
		 // The adapter is built over pageViews, so the pager shows exactly those four pages in
		 // list order.
		 viewPager.setAdapter(pagerAdapter);
		 
		 // Registered before showPage(0), so later page changes run the same animation path as the
		 // first page.
		 viewPager.setOnPageChangeListener(this);
		
		 // Plays page one's animations before the launch check below, so they start even when this
		 // activity then finishes on a later launch.
		 showPage(0);
		 
		// 初始化
		 prefs = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install or cleared data counts as a first
		// launch.
		boolean isFirst = prefs.getBoolean("fiststa", true);
		if (isFirst) {
			Editor mEditor = prefs
					.edit();
			 
			// 向文件中写入一个名称为fiststa的Boolean变量
			mEditor.putBoolean("fiststa", false);
			 
			// The first launch writes exit = true and a later launch writes exit = false; commit
			// writes synchronously before the branch goes on.
			mEditor.putBoolean("exit", true);
			// 提交修改，相当于保存了变量值到config.xml文件中
			mEditor.commit();
		 } else {
			 Editor mEditor = prefs
						.edit();
			 mEditor.putBoolean("fiststa", false);
			 mEditor.putBoolean("exit", false); 
			 mEditor.commit();
		 // On a later launch the guide is skipped: StartActivity2 is opened and finish() takes
		 // this activity off the back stack.
		 Intent intent = new Intent(this, StartActivity2.class);
		  startActivity(intent);
		  finish();
		 }
		 
	}
	

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		showPage(position);
	}
	

	/**
	 * 根据翻页的情况执行相关的动画
	 * 
	 * @param page 当前页码
	 */
	private void showPage(int page) {
		// Any exception thrown while setting up a page's animations finishes the activity; an
		// index outside 0 to 3 matches no case and only updates currentPage.
		try {
			switch (page) {
			case 0:
				pageOneAnim(page);
				break;
			case 1:
				pageTwoAnim(page);
				break;
			case 2:
				pageThreeAnim(page);
				break;
			case 3:
				pageFourAnim(page);
				break;
			}
			currentPage = page;
		} catch (Exception e) {
			finish();
		}
	}

	private void pageOneAnim(int page) {
		// Resets the page: the third pointer loses its image and the first two are hidden, so each
		// visit replays the sequence from the start.
		pointerImage3.setImageDrawable(null);
		pointerImage1.setVisibility(View.GONE);
		pointerImage2.setVisibility(View.GONE);

		AccelerateDecelerateInterpolator mAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

		Animation pageOneAnimation1 = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_anim);

		// fillAfter keeps the fade's final frame on screen once it ends, instead of snapping back
		// to the view's state before the animation.
		pageOneAnimation1.setFillAfter(true);
		pageOneAnimation1.setInterpolator(mAccelerateDecelerateInterpolator);

		pointerImage1.clearAnimation();
		pointerImage3.clearAnimation();
		pointerImage2.clearAnimation();

		pointerImage1.setVisibility(View.VISIBLE);
		pointerImage1.startAnimation(pageOneAnimation1);

		// Attached after startAnimation, so the listener only acts on events that happen after
		// this line.
		pageOneAnimation1.setAnimationListener(new GuideOneAnimListener(
				this));

	}

	private void pageTwoAnim(int page) {
		LinearInterpolator linearInterpolator = new LinearInterpolator();

		// Scales from 100% to 106% around the view's bottom-left corner (pivot x = 0, y = 1.0 of
		// its own size). With REVERSE and INFINITE it swells for 500 ms, shrinks for 500 ms and
		// loops until cleared.
		Animation pageTwoAnimation1 = new ScaleAnimation(1.0f, 1.06f, 1.0f,
				1.06f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		pageTwoAnimation1.setRepeatCount(Animation.INFINITE);
		pageTwoAnimation1.setRepeatMode(Animation.REVERSE);
		pageTwoAnimation1.setDuration(500);
		pageTwoAnimation1.setInterpolator(linearInterpolator);
		textImage1.clearAnimation();
		textImage1.startAnimation(pageTwoAnimation1);

		// Runs from 106% down to 100%, the reverse of the text's pulse, so this cloud shrinks
		// while textImage1 grows.
		Animation pageTwoAnimation2 = new ScaleAnimation(1.06f, 1.0f, 1.06f,
				1.0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		pageTwoAnimation2.setRepeatCount(Animation.INFINITE);
		pageTwoAnimation2.setRepeatMode(Animation.REVERSE);
		pageTwoAnimation2.setDuration(500);
		pageTwoAnimation2.setInterpolator(linearInterpolator);
		cloudImage1.clearAnimation();
		cloudImage1.startAnimation(pageTwoAnimation2);

		Animation pageTwoAnimation3 = new ScaleAnimation(1.0f, 1.06f, 1.0f,
				1.06f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		pageTwoAnimation3.setRepeatCount(Animation.INFINITE);
		pageTwoAnimation3.setRepeatMode(Animation.REVERSE);
		pageTwoAnimation3.setDuration(500);
		pageTwoAnimation3.setInterpolator(linearInterpolator);
		cloudImage2.clearAnimation();
		cloudImage2.startAnimation(pageTwoAnimation3);

		Animation pageTwoAnimation4 = new ScaleAnimation(1.06f, 1.0f, 1.06f,
				1.0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		pageTwoAnimation4.setRepeatCount(Animation.INFINITE);
		pageTwoAnimation4.setRepeatMode(Animation.REVERSE);
		pageTwoAnimation4.setDuration(500);
		pageTwoAnimation4.setInterpolator(linearInterpolator);
		cloudImage3.clearAnimation();
		cloudImage3.startAnimation(pageTwoAnimation4);

		// The image is set and made visible before the fade starts, so the fade has content to
		// show.
		textImage2.setImageResource(R.drawable.two_text);
		textImage2.setVisibility(View.VISIBLE);

		AccelerateDecelerateInterpolator mAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_anim2);

		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setInterpolator(mAccelerateDecelerateInterpolator);

		textImage2.clearAnimation();
		textImage2.startAnimation(fadeInAnimation);
		

	}

	private void pageThreeAnim(int page) {
		// Same reset as page one: the third image is emptied and the first two are hidden before
		// the first one fades in again.
		pageThreeImage3.setImageDrawable(null);
		pageThreeImage1.setVisibility(View.GONE);
		pageThreeImage2.setVisibility(View.GONE);

		AccelerateDecelerateInterpolator mAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_anim);

		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setInterpolator(mAccelerateDecelerateInterpolator);

		pageThreeImage3.clearAnimation();
		pageThreeImage1.clearAnimation();
		pageThreeImage2.clearAnimation();

		pageThreeImage1.setVisibility(View.VISIBLE);
		pageThreeImage1.startAnimation(fadeInAnimation);

		fadeInAnimation.setAnimationListener(new GuideThreeAnimListener(
				this));

	}

	private void pageFourAnim(int page) {
		// Both views are emptied first; textImage4 gets its image back a few steps later, just
		// before it fades in.
		textImage4.setImageDrawable(null);
		pageFourImage2.setImageDrawable(null);

		LinearInterpolator linearInterpolator = new LinearInterpolator();

		Animation pageFourAnimation1 = new ScaleAnimation(1.0f, 1.06f, 1.0f,
				1.06f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		pageFourAnimation1.setRepeatCount(Animation.INFINITE);
		pageFourAnimation1.setRepeatMode(Animation.REVERSE);
		pageFourAnimation1.setDuration(500);
		pageFourAnimation1.setInterpolator(linearInterpolator);
		pageFourImage3.clearAnimation();
		pageFourImage3.startAnimation(pageFourAnimation1);

		Animation pageFourAnimation2 = new ScaleAnimation(1.0f, 1.06f, 1.0f,
				1.06f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		pageFourAnimation2.setRepeatCount(Animation.INFINITE);
		pageFourAnimation2.setRepeatMode(Animation.REVERSE);
		// The three pulses last 500, 800 and 600 ms, so they fall out of step with one another
		// instead of moving together.
		pageFourAnimation2.setDuration(800);
		pageFourAnimation2.setInterpolator(linearInterpolator);
		pageFourImage4.clearAnimation();
		pageFourImage4.startAnimation(pageFourAnimation2);

		Animation pageFourAnimation3 = new ScaleAnimation(1.0f, 1.06f, 1.0f,
				1.06f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		pageFourAnimation3.setRepeatCount(Animation.INFINITE);
		pageFourAnimation3.setRepeatMode(Animation.REVERSE);
		pageFourAnimation3.setDuration(600);
		pageFourAnimation3.setInterpolator(linearInterpolator);
		pageFourImage5.clearAnimation();
		pageFourImage5.startAnimation(pageFourAnimation3);

		textImage4.setImageResource(R.drawable.four_text);

		AccelerateDecelerateInterpolator mAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_anim2);

		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setInterpolator(mAccelerateDecelerateInterpolator);

		textImage4.clearAnimation();
		textImage4.startAnimation(fadeInAnimation);

		// The listener receives this activity and so can work on the rest of page four's views
		// when the fade's events fire.
		fadeInAnimation.setAnimationListener(new GuideFourAnimListener(
				this));
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key press is swallowed, so the guide can only be left through code in this
		// activity or its listeners.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	

}
