/*
 * Shows the fourth guide page's button image and fades it in when the animation this listener is
 * attached to ends. It uses LeadActivity's static pageFourImage2, which GuidePagerAdapter fills in
 * when it builds position 3, so that page must already be instantiated by then.
 */
package com.renrenor.week.activity;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class GuideFourAnimListener implements Animation.AnimationListener {

	final LeadActivity leadActivity;

	GuideFourAnimListener(LeadActivity leadActivity) {
		this.leadActivity = leadActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
		LeadActivity.pageFourImage2.setImageResource(R.drawable.four_button);
		LeadActivity.pageFourImage2.setVisibility(View.VISIBLE);
		Animation buttonAnimation = AnimationUtils.loadAnimation(leadActivity, R.anim.fade_in_anim2);
		// Fill-after keeps the view at the animation's end state, and clearing first drops any
		// animation still on the view so the fade starts from the beginning.
		buttonAnimation.setFillAfter(true);
		buttonAnimation.setInterpolator(interpolator);
		LeadActivity.pageFourImage2.clearAnimation();
		LeadActivity.pageFourImage2.startAnimation(buttonAnimation);
	}
}
