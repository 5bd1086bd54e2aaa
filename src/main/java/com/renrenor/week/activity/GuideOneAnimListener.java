/*
 * When the first guide page's opening animation ends, shows pointerImage2 and plays its frame
 * animation. It then posts GuideOneTextRunnable so the page's text fades in just as the last frame
 * finishes.
 */
package com.renrenor.week.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class GuideOneAnimListener implements Animation.AnimationListener {

	final LeadActivity leadActivity;

	GuideOneAnimListener(LeadActivity leadActivity) {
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
		LeadActivity.pointerImage2.setVisibility(View.VISIBLE);
		AnimationDrawable animationdrawable = (AnimationDrawable) LeadActivity.pointerImage2.getDrawable();
		// Hiding with restart stops any running frame sequence, so start plays it again from the
		// first frame.
		animationdrawable.setVisible(false, true);
		animationdrawable.start();
		// The delay is the sum of every frame's duration; for example, frames of 100, 100 and 200
		// ms give a 400 ms wait.
		int totalDuration = 0;
		for (int frame = 0; frame < animationdrawable.getNumberOfFrames(); frame++)
			totalDuration += animationdrawable.getDuration(frame);
		new Handler().postDelayed(new GuideOneTextRunnable(this), totalDuration);
	}
}
