/*
 * Keeps every link inside the activity's WebView and drives its loading and failure layouts. A
 * page start shows the progress layout on white and starts the animation. A finish stops the
 * animation, makes the layout transparent and calls onReady. An error shows the failure layout and
 * sets pageLoaded, which the next page start reads and then clears.
 */
package com.renrenor.week.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageClient extends WebViewClient {

	final BaseWebActivity webActivity;

	public WebPageClient(BaseWebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Loading the URL in this same view and returning true keeps navigation in the WebView
		// instead of handing it to another app.
		webView.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// pageLoaded is true here only after an error, so the failure view is hidden when a new
		// load follows a failed one.
		if (webActivity.pageLoaded) {
			webActivity.failureLayout.setVisibility(View.GONE);
		}
		webActivity.progressLayout.setVisibility(View.VISIBLE);
		webActivity.progressLayout.setBackgroundColor(Color.WHITE);
		webActivity.loadingAnimation.start();
		webActivity.pageLoaded = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webActivity.loadingAnimation.stop();
		webActivity.progressLayout.setVisibility(View.GONE);
		// Making the layout transparent after hiding it means it is not white the next time it
		// appears until onPageStarted sets white again.
		webActivity.progressLayout.setBackgroundColor(Color.TRANSPARENT);
		webActivity.onReady();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		webActivity.failureLayout.setVisibility(View.VISIBLE);
		webActivity.loadingAnimation.stop();
		webActivity.progressLayout.setVisibility(View.GONE);
		webActivity.progressLayout.setBackgroundColor(Color.TRANSPARENT);
		webActivity.pageLoaded = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

}
