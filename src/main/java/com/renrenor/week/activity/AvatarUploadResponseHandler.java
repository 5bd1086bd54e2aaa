/*
 * Handles the server reply to an avatar upload started from SelfActivity, and dismisses the
 * activity's loading dialog on every path. When the parsed state is SUCCESS, it evicts the old
 * icon from the image cache and shows a success toast. It then displays the local picture as the
 * header image and stores the server path of the original-size image in login preferences. Every
 * failure callback, and any exception while parsing, dismisses the dialog and shows the
 * upload-failure toast.
 */
package com.renrenor.week.activity;

import com.renrenor.util.common.DisplayOptions;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.Headimg;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.util.LoginPrefs;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class AvatarUploadResponseHandler extends JsonHttpResponseHandler {

    /**
     * The screen whose loading dialog, header image and cached icon URL this handler updates.
     */
    final SelfActivity activity;

    private final String imagePath;

    AvatarUploadResponseHandler(SelfActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        System.out.println("json1=" + response.toString());
        activity.loadingHelper.dismiss();
        String url = "";
        try {
            Headimg headimg = JsonUtils.fromJson(response.toString(), Headimg.class);
            // Any state other than SUCCESS falls through silently: no toast, no image change and
            // nothing saved.
            if (headimg.getState().equals("SUCCESS")) {
                // Drops the cached image for the previous icon URL so later loads of that URL do
                // not show the old picture.
                DisplayOptions.removeFromCache(activity.userIcon);
                ToastUtil.show(activity, "头像上传成功");
                ImageLoader.getInstance().displayImage("file://" + imagePath, activity.headerImage, DisplayOptions.build(R.drawable.ic_launcher), null);
                // Picks the image flagged as original; if several are flagged the last one wins,
                // and if none is, url keeps its initial value when saved.
                for (int i = 0; i < headimg.getImages().size(); i++) {
                    if (headimg.getImages().get(i).isOriginal()) {
                        url = headimg.getImages().get(i).getPath();
                    }
                }
                System.out.println("--------------url" + url);
                LoginPrefs.getInstance(activity).saveUserIcon(url);
            }
        } catch (Exception e) {
            activity.loadingHelper.dismiss();
            ToastUtil.show(activity, "头像上传失败");
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.loadingHelper.dismiss();
        ToastUtil.show(activity, "头像上传失败");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingHelper.dismiss();
        ToastUtil.show(activity, "头像上传失败");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadingHelper.dismiss();
        ToastUtil.show(activity, "头像上传失败");
    }

}
