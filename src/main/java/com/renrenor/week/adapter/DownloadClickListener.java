/*
 * Queues an offline download of one lesson video when its icon is tapped; nothing happens when
 * isOnLineVedio is true. A download needs wifi, or any connection when the stored "wifi" flag is
 * true. The downloader must hold fewer than 100 tasks, and the task key must be non-empty and not
 * yet queued. The request goes out as a "download_add" broadcast carrying the URL and course and
 * lesson details. The hosting activity then animates a red "+1" label from the icon's position.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.ChageOffLineActivity;
import com.renrenor.week.activity.WeekApplication;
import com.renrenor.week.bean.LessonVideo;
import com.ta.util.netstate.TANetWorkUtil;

class DownloadClickListener implements View.OnClickListener{

	private final String taskKey;
	private final int groupIndex;
	private final int itemIndex;
	private final LessonVideo video;
	private final ImageView icon;
	final ChapterExpandableAdapter owner;
	DownloadClickListener(ChapterExpandableAdapter paramChapterExpandableAdapter,LessonVideo paramLessonVideo,String paramString,int paramInt1,int paramInt2,ImageView paramImageView)
	{
		owner= paramChapterExpandableAdapter;
		video=paramLessonVideo;
		taskKey=paramString;
		groupIndex=paramInt1;
		itemIndex=paramInt2;
		icon=paramImageView;
		
	}
	@Override
	public void onClick(View v) {
		if (!video.isOnLineVedio()) {
			TANetWorkUtil.netType netType = TANetWorkUtil.getAPNType(owner.context);
			boolean isWifi = owner.context.getSharedPreferences(
					WeekApplication.userRole, Context.MODE_PRIVATE)
					.getBoolean("wifi", false);

			// Example: on a mobile connection, a false flag leads to the not-wifi toast and a true
			// flag lets the download go ahead; with no network the no-connection toast shows
			// whatever the flag is.
			if (netType == TANetWorkUtil.netType.wifi
					|| (netType != TANetWorkUtil.netType.noneNet && isWifi)) {

				if (owner.downloader.getTotalCount() >= 100) {
					ToastUtil.show(owner.context,
							"任务列表已满");
				} else {
					if (!TextUtils.isEmpty(taskKey)
							&& !owner.downloader.isTaskExists(taskKey)) {
						Intent intent = new Intent("download_add");
						intent.putExtra("url", video.getVideoUrl());
						intent.putExtra("curriculumId", owner.curriculumId);
						intent.putExtra("curriculumName", owner.curriculumName);
						intent.putExtra("curriculumIcon", owner.curriculumIcon);
						// The title and lesson id are read from the adapter's lessonVideos at the
						// captured group and child indexes, not from video.
						intent.putExtra("videoTitle", owner.lessonVideos
								.get(groupIndex).get(itemIndex).getVideoTitle());
						intent.putExtra("lessonId", owner.lessonVideos
								.get(groupIndex).get(itemIndex).getLessonId());
						owner.context.sendBroadcast(intent);
						
						
						int[] location = new int[2];
                        // location receives the icon's x and y in window coordinates, the start of
                        // the animation; owner.context must be a ChageOffLineActivity for the cast
                        // below.
                        icon.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

                        TextView ivCopy = new TextView(owner.context);// 新建一个显示“+1”的TextView
                        ivCopy.setText("+1");
                        ivCopy.setTextColor(Color.RED);
                        ivCopy.setTextSize(16);
                        ((ChageOffLineActivity) owner.context).animateAddToFolder(ivCopy,location);

					} else {
						ToastUtil.show(owner.context,
										"任务中存在这个任务,或者任务不满足要求");
					}

				}

			} else {
				if (netType == TANetWorkUtil.netType.noneNet) {
					ToastUtil.show(owner.context, "无网络连接 ");

				} else {
					ToastUtil.show(owner.context,
							"当前网络不是wifi");
				}
			}
		}

	}

}
