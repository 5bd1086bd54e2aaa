/*
 * Once layout is done, places the account field's drop-down just below nameView on LoginActivity,
 * using nameView's window position less the status bar height.
 */
package com.renrenor.week.activity;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;

class LoginPopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoginActivity activity;

    LoginPopupLayoutListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the measurement runs on the first layout pass only.
        activity.nameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int[] location = new int[2];
        // 获取nameView在窗体的坐标
        activity.nameView.getLocationInWindow(location);

        Log.i("CDH", "Global W:" + activity.nameView.getMeasuredWidth() + "  H:" + activity.nameView.getBottom() + "-----" + location[1] + "===" + location[0]);

        // For example, nameView at y 300 in the window, 120 tall, with a 60 px status bar gives an
        // offset of 360.
        activity.nameEdit.setPopupOffset(0, location[1] + activity.nameView.getHeight() - statusBarHeight, 0);
    }
}
