/*
 * Tapping the failure view hides it, starts the spinner and refreshes page 1 from the server
 * without reading the cache.
 */
package com.renrenor.week.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MyStudyController controller;

    RetryClickListener(MyStudyController myStudyController) {
        controller = myStudyController;
    }

    @Override
    public void onClick(View v) {
        controller.failureView.setVisibility(View.GONE);
        controller.progressView.setVisibility(View.VISIBLE);
        controller.loadingAnimation.start();
        controller.loadData(controller.courseId, true, false);
    }
}
