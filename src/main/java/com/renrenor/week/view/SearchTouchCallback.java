package com.renrenor.week.view;

import android.view.MotionEvent;

/**
 * 搜索框触摸回调
 */
public interface SearchTouchCallback {
	void onTouch(MotionEvent e);
}
