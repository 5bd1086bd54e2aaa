/*
 * Applies a curriculum's details to the video screen. A non-empty name becomes both the title text
 * and curriculumName. The reply's icon is loaded into the top image only when the screen has no
 * icon yet, and errors are shown as a toast.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.renrenor.week.api.ApiResponseHandler;
import com.renrenor.week.bean.WeekDetailBean;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.util.common.DisplayOptions;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

class VideoDetailCallback extends ApiResponseHandler {
	private final int curriculumId;
	final VideoActivity activity;

	VideoDetailCallback(VideoActivity activity, Activity context, int curriculumId) {
		super(context);
		this.activity = activity;
		this.curriculumId = curriculumId;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		WeekDetailBean bean = JsonUtils.fromJson(response.toString(), WeekDetailBean.class);
		// A response that does not parse or has no data keeps the current title and icon.
		if (bean == null || bean.getData() == null) {
			return;
		}
		WeekDetailBean.WeekDetail detail = bean.getData();
		if (!TextUtils.isEmpty(detail.getName())) {
			this.activity.titleText.setText(detail.getName());
			this.activity.curriculumName = detail.getName();
		}
		// An icon set earlier wins: a non-empty curriculumIcon leaves the top image untouched,
		// while an empty one takes the reply's icon, displayed with options built from vedio_icon.
		if (TextUtils.isEmpty(this.activity.curriculumIcon)) {
			this.activity.curriculumIcon = detail.getIcon();
			ImageLoader.getInstance().displayImage(this.activity.curriculumIcon, this.activity.topImage,
					DisplayOptions.build(R.drawable.vedio_icon), null);
		}
	}

	@Override
	protected void handleError(String error) {
		ToastUtil.show(this.activity, error);
	}
}
