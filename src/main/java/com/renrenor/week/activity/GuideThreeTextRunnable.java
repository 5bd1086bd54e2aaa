/*
 * Fades in the third guide page's text image once the frame animation has played. It reaches the
 * activity through the listener that posted it, which it needs in order to load the animation
 * resource.
 */
package com.renrenor.week.activity;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class GuideThreeTextRunnable implements Runnable {

	final GuideThreeAnimListener animationListener;

	GuideThreeTextRunnable(GuideThreeAnimListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public void run() {
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

		LeadActivity.pageThreeImage3.setImageResource(R.drawable.three_text);
		LeadActivity.pageThreeImage3.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(animationListener.leadActivity, R.anim.fade_in_anim2);
		// Fill-after holds the faded-in end state, and clearing the view's current animation lets
		// the new fade start from the beginning.
		animation.setFillAfter(true);
		animation.setInterpolator(interpolator);
		LeadActivity.pageThreeImage3.clearAnimation();
		LeadActivity.pageThreeImage3.startAnimation(animation);
	}
}
