/*
 * Opens a finished download by passing its local file name and absolute path to
 * CoursewareAdapter.openFile.
 */
package com.renrenor.week.adapter;

import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.ta.util.http.FileHttpResponseHandler;

class OpenFileClickListener implements View.OnClickListener {
	final CoursewareAdapter adapter;
	private final FileHttpResponseHandler fileHttpResponseHandler;
	OpenFileClickListener(CoursewareAdapter adapter,FileHttpResponseHandler fileHttpResponseHandler) {
		this.adapter = adapter;
		this.fileHttpResponseHandler=fileHttpResponseHandler;
	}

	@Override
	public void onClick(View v) {
		// Any exception, including none of the typed viewer intents finding an app, is caught and
		// reported as a no-viewer toast instead of crashing.
		try {
			adapter.openFile(fileHttpResponseHandler.getFile().getName(),
					fileHttpResponseHandler.getFile()
							.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(adapter.context, "没找到可浏览该课件的应用");
		}
	}

}
