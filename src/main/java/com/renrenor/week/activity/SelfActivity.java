/*
 * Profile screen that shows the inherited userName and userIcon and lets the user replace the
 * avatar. The change button shows a full-screen popup, and its album choice calls pickPhoto, which
 * opens PhotoWallActivity with request code 1. onActivityResult accepts only that code with
 * RESULT_OK and a "code" extra of 100. It then uploads the first returned path through
 * requestHelper and keeps the request handle in requestHandles.
 */
package com.renrenor.week.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrenor.util.activity.PhotoWallActivity;
import com.renrenor.util.common.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 个人资料: 显示头像和姓名, 可从相册选一张图片作为新头像上传.
 */
public class SelfActivity extends NetworkActivity {

	/**
	 * Also the anchor for showPhotoPopup: showAtLocation takes the window from this view, while
	 * the position comes from Gravity.BOTTOM.
	 */
	ImageView headerImage;
	private TextView nameText;
	PopupWindow photoPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self);

		((TextView) findViewById(R.id.title_text)).setText("个人资料");
		findViewById(R.id.title_back).setOnClickListener(new SelfBackListener(this));

		headerImage = (ImageView) findViewById(R.id.self_header);
		nameText = (TextView) findViewById(R.id.self_name);
		nameText.setText(userName);
		ImageLoader.getInstance().displayImage(userIcon, headerImage, DisplayOptions.build(R.drawable.ic_launcher), null);

		findViewById(R.id.self_pick).setOnClickListener(new SelfPickListener(this));
		// Must run in onCreate, because showPhotoPopup and pickPhoto use photoPopup, which stays
		// null until initPopup builds it.
		initPopup();
	}

	private void initPopup() {
		View parent = LayoutInflater.from(this).inflate(R.layout.popup_self, null);
		photoPopup = new PopupWindow(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A background drawable together with focus lets the back key and outside touches close
		// the popup.
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setFocusable(true);
		parent.findViewById(R.id.self_pop_album).setOnClickListener(new SelfAlbumListener(this));
		parent.findViewById(R.id.self_pop_cancel).setOnClickListener(new SelfDialogDismissListener(this));
		parent.setOnClickListener(new SelfDialogDismissListener(this));
	}

	final void showPhotoPopup() {
		photoPopup.showAtLocation(headerImage, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 打开照片墙选择头像
	 */
	final void pickPhoto() {
		photoPopup.dismiss();
		Intent intent = new Intent(this, PhotoWallActivity.class);
		// An empty "paths" list is sent, and the chosen paths come back in the same extra.
		intent.putStringArrayListExtra("paths", new ArrayList<String>());
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PhotoWallDoneListener returns code 100 with the checked paths; the first one is used.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getIntExtra("code", -1) != 100) {
			return;
		}
		ArrayList<String> paths = data.getStringArrayListExtra("paths");
		// An empty or missing list returns before loadingHelper.show, so no spinner or request
		// starts.
		if (paths == null || paths.size() == 0) {
			return;
		}
		uploadAvatar(paths.get(0));
	}

	/**
	 * 上传头像; 文件名取用户id, 服务器上的头像地址因此不变.
	 */
	private void uploadAvatar(String path) {
		if (!super.checkNetwork(false)) {
			return;
		}
		loadingHelper.show();
		requestHandles.add(requestHelper.uploadAvatar(path, userId, new AvatarUploadResponseHandler(this, path)));
	}
}
