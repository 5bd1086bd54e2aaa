/*
 * Drives the progress bar that ProgressWebView adds to itself: any progress below 100 shows the
 * bar if it is hidden and sets its value, and 100 hides it until the next page starts loading.
 */
package com.renrenor.util.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 
 * @ClassName ProgressChromeClient
 * @Description WebView加载进度条
 *
 */
public class ProgressChromeClient extends WebChromeClient {
	final ProgressWebView webView;

	public ProgressChromeClient(ProgressWebView webview) {
		this.webView = webview;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			webView.progressBar.setVisibility(View.GONE);
		} else {
			if (webView.progressBar.getVisibility() == View.GONE)
				webView.progressBar.setVisibility(View.VISIBLE);
			webView.progressBar.setProgress(newProgress);

		}
		super.onProgressChanged(view, newProgress);
	}
}
