package com.renrenor.week.activity;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * When page four's animation ends, fades in its button and keeps it shown via fill-after.
 */
class GuideFourAnimListener implements Animation.AnimationListener {

	final LeadActivity leadActivity;

	GuideFourAnimListener(LeadActivity leadActivity2) {
		this.leadActivity = leadActivity2;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AccelerateDecelerateInterpolator accelerateinterpolator = new AccelerateDecelerateInterpolator();
		LeadActivity.pageFourImage2.setImageResource(R.drawable.four_button);
		LeadActivity.pageFourImage2.setVisibility(View.VISIBLE);
		Animation animation2 = AnimationUtils.loadAnimation(leadActivity, R.anim.fade_in_anim2);
		animation2.setFillAfter(true);
		animation2.setInterpolator(accelerateinterpolator);
		// Clearing first prevents a previous animation on the button from overriding this fade.
		LeadActivity.pageFourImage2.clearAnimation();
		LeadActivity.pageFourImage2.startAnimation(animation2);
	}
}
