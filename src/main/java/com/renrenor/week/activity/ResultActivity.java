package com.renrenor.week.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 扫描结果: 显示二维码文字, 是网址时在页面中打开.
 */
public class ResultActivity extends NetworkActivity {

	private TextView resultText;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_result);

		((TextView) findViewById(R.id.title_text)).setText("扫描结果");
		findViewById(R.id.title_back).setOnClickListener(new ResultBackListener(this));

		// CaptureActivity.handleDecode passes the decoded text as "result".
		String result = getIntent().getStringExtra("result");
		resultText = (TextView) findViewById(R.id.result_text);
		resultText.setText(result);

		webView = (WebView) findViewById(R.id.result_webview);
		if (result != null && (result.startsWith("http://") || result.startsWith("https://"))) {
			webView.getSettings().setJavaScriptEnabled(true);
			// A WebViewClient keeps link navigation inside this WebView instead of handing it to
			// another app.
			webView.setWebViewClient(new WebViewClient());
			webView.setDownloadListener(new ResultDownloadListener(this));
			webView.loadUrl(result);
		} else {
			webView.setVisibility(View.GONE);
		}
	}
}
