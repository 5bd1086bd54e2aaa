/*
 * Finishes the pager with RESULT_OK and hands the activity's current image list back to the caller
 * under the "piclist" extra.
 */
package com.renrenor.util.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ImagePagerDoneListener implements View.OnClickListener {
	ImagePagerDoneListener(final ProImagePagerActivity paramProImagePagerActivity) {
		activity = paramProImagePagerActivity;
	}

	public void onClick(View paramView){
		Intent intent = new Intent();
		intent.putExtra("piclist",activity.imageList);
		// The result is set before finish so that it reaches the caller.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	private final ProImagePagerActivity activity;
}
