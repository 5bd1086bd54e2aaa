package com.renrenor.week.view;

import android.text.TextWatcher;

/**
 * 搜索框文字变化回调 (the TextWatcher methods)
 */
public interface OnTextChangeListener extends TextWatcher {
}
