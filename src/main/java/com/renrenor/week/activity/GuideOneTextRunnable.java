/*
 * Fades in the first guide page's text image once the pointer frame animation has played. It
 * reaches the activity through the listener that posted it, which it needs in order to load the
 * animation resource.
 */
package com.renrenor.week.activity;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class GuideOneTextRunnable implements Runnable {

	final GuideOneAnimListener animationListener;

	GuideOneTextRunnable(GuideOneAnimListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public void run() {
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

		LeadActivity.pointerImage3.setImageResource(R.drawable.one_text);
		LeadActivity.pointerImage3.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(animationListener.leadActivity, R.anim.fade_in_anim2);
		// Fill-after holds the faded-in end state, and clearing the view's current animation lets
		// the new fade start from the beginning.
		animation.setFillAfter(true);
		animation.setInterpolator(interpolator);
		LeadActivity.pointerImage3.clearAnimation();
		LeadActivity.pointerImage3.startAnimation(animation);
	}
}
