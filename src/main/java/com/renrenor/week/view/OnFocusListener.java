package com.renrenor.week.view;

import android.view.View;

/**
 * 搜索框焦点变化回调
 */
public interface OnFocusListener {
	void onFocusChanged(View v, boolean hasFocus);
}
