/*
 * When the third guide page's animation ends, shows pageThreeImage2 and plays its frame animation.
 * It then posts GuideThreeTextRunnable so that page's text fades in as the last frame finishes.
 */
package com.renrenor.week.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class GuideThreeAnimListener implements Animation.AnimationListener {

	final LeadActivity leadActivity;

	GuideThreeAnimListener(LeadActivity leadActivity) {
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
		LeadActivity.pageThreeImage2.setVisibility(View.VISIBLE);
		AnimationDrawable animationdrawable = (AnimationDrawable) LeadActivity.pageThreeImage2.getDrawable();
		// Hiding with restart stops any running frame sequence, so start plays it again from the
		// first frame.
		animationdrawable.setVisible(false, true);
		animationdrawable.start();
		// The delay is the sum of all frame durations; for example, three 150 ms frames give 450
		// ms.
		int totalDuration = 0;
		for (int frame = 0; frame < animationdrawable.getNumberOfFrames(); frame++)
			totalDuration += animationdrawable.getDuration(frame);
		new Handler().postDelayed(new GuideThreeTextRunnable(this), totalDuration);
	}
}
