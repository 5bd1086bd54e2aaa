/*
 * Opens a courseware's HTML5 preview in H5WebActivity, passing "url" and "name" extras. When there
 * is no preview URL, it shows a not-supported toast instead.
 */
package com.renrenor.week.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.H5WebActivity;
import com.renrenor.week.bean.Courseware;

class H5PreviewClickListener implements View.OnClickListener {
	final CoursewareAdapter adapter;
	private final Courseware courseware;
	H5PreviewClickListener(CoursewareAdapter adapter,
			Courseware courseware) {
		this.adapter = adapter;
		this.courseware=courseware;
	}

	@Override
	public void onClick(View v) {
		// TextUtils.isEmpty treats both null and the empty string as having no preview.
		if (!TextUtils.isEmpty(courseware.getHtml5url())) {
			Intent intent = new Intent(adapter.context, H5WebActivity.class);
			intent.putExtra("url", courseware.getHtml5url());
			intent.putExtra("name", courseware.getResourceName());
			adapter.context.startActivity(intent);
		}else{
			ToastUtil.show(adapter.context, "该课件暂不支持在线预览");
		}
	}

}
