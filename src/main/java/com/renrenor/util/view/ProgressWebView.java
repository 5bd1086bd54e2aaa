/*
 * WebView with a thin horizontal progress bar inside it, updated by a ProgressChromeClient
 * installed in the constructor; the chrome client reads progressBar directly.
 */
package com.renrenor.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 
 * @ClassName ProgressWebView
 * @Description WebView
 *
 */
public class ProgressWebView extends WebView {
	ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// Absolute layout params: full width, 10 pixels tall, placed at x 0 and y 0 of the
		// WebView's content.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 10, 0, 0);
		progressBar.setLayoutParams(lp);
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient(this));
	}

	/**
	 * Moves the bar to the new scroll offset, so it stays at the top edge of the visible area
	 * instead of scrolling away with the page.
	 */
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
