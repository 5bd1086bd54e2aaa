package com.renrenor.week.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Opens plain http downloads in an external viewer, then always closes the result screen.
 */
class ResultDownloadListener implements DownloadListener
{
	ResultDownloadListener(ResultActivity parent)
	{
		activity=parent;
	}

	@Override
	public void onDownloadStart(String url,String userAgent,String contentDisposition,String mimetype,long contentLength)
	{
		if (url!=null&&url.startsWith("http://"))
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
		}
		activity.finish();
	}

	final ResultActivity activity;
}
