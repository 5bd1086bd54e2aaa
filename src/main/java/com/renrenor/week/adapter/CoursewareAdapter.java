/*
 * Lists a section's courseware files and mirrors each one's download state from the
 * DownloadManager singleton. Tapping a row opens an online H5 preview. The action button starts,
 * resumes, retries or opens a download, depending on the handler the manager holds for that
 * courseware's URL. The constructor registers a CoursewareDownloadListener, so download events
 * redraw this list. openFile picks a viewer intent by matching the downloaded file name's ending
 * against resource string arrays, checked in a fixed order.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.adapter.BaseListAdapter;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.R;
import com.renrenor.week.bean.Courseware;
import com.renrenor.week.util.FileIntents;
import com.renrenor.week.util.FormatUtils;
import com.ta.util.http.FileHttpResponseHandler;

/**
 * 展示课件
 */
public class CoursewareAdapter extends BaseListAdapter<Courseware> {

	/**
	 * Passed by StartDownloadClickListener to addTask, together with jsessionId and sectionId.
	 */
	int categoryId;
	/**
	 * Obtained through getInstance. The click listeners use it to add, resume and look up tasks by
	 * URL.
	 */
	com.ta.util.download.DownloadManager downloadManager;// 下载工具
	String jsessionId;// 登录标识
	int sectionId;

	public CoursewareAdapter(Context context, int categoryId,
			String jsessionId,int sectionId) {
		super(context);
		this.categoryId = categoryId;
		this.jsessionId = jsessionId;
		this.sectionId=sectionId;
		downloadManager = com.ta.util.download.DownloadManager.getInstance();
		// Download callbacks then call notifyDataSetChanged on this adapter, so the rows re-read
		// their handler state.
		downloadManager.setListener(new CoursewareDownloadListener(this));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_pop, null);
			CoursewareViewHolder holder = new CoursewareViewHolder(this);
			holder.itemLayout = convertView.findViewById(R.id.item_pop_ly);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_pop_name);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.item_pop_state);
			holder.actionButton = (ImageView) convertView
					.findViewById(R.id.item_pop_btn);
			holder.progressView = (TextView) convertView
					.findViewById(R.id.item_pop_pro);
			convertView.setTag(holder);
		}
		// The item at this position in the list inherited from BaseListAdapter.
		Courseware courseware = items.get(position);
		CoursewareViewHolder holder = (CoursewareViewHolder) convertView
				.getTag();
		holder.nameView.setText(courseware.getResourceName());
		holder.itemLayout
				.setOnClickListener(new H5PreviewClickListener(this, courseware));
		String url = courseware.getUrl();
		// The courseware URL is the key that ties a row to its download task. A null handler means
		// there is no task yet.
		FileHttpResponseHandler fileHttpResponseHandler = downloadManager
				.findHandler(url);
		if (fileHttpResponseHandler != null) {
			if (fileHttpResponseHandler.getState() == FileHttpResponseHandler.HandleState.downloading) {
				holder.stateView.setText("下载中");
				holder.actionButton.setVisibility(View.GONE);
				holder.progressView.setVisibility(View.VISIBLE);
				// Guards against division by zero while the total size is unknown. For example,
				// 512 of 2048 bytes gives 512*100/2048 = 25%, because multiplying before dividing
				// keeps the long result at whole percents.
				if (fileHttpResponseHandler.getTotalSize() == 0l) {
					holder.progressView.setText("0%");
				} else {
					holder.progressView.setText(fileHttpResponseHandler.getDownloadSize()
							* 100l / fileHttpResponseHandler.getTotalSize()
							+ "%");
				}
			}
			// A paused task shows the continue icon, and tapping it resumes the task by URL.
			if (fileHttpResponseHandler.getState() == FileHttpResponseHandler.HandleState.pause) {
				holder.stateView.setText("已暂停");
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton
						.setImageResource(R.drawable.pop_video_continue_bg);
				holder.actionButton.setOnClickListener(new ResumeDownloadClickListener(this,url));
				holder.progressView.setVisibility(View.GONE);
			}
			// A finished task binds its handler itself, so the click can open the local file.
			if (fileHttpResponseHandler.getState() == FileHttpResponseHandler.HandleState.success) {
				holder.stateView.setText("完成");
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton
						.setImageResource(R.drawable.pop_video_see_bg);
				holder.progressView.setVisibility(View.GONE);
				holder.actionButton.setOnClickListener(new OpenFileClickListener(this,fileHttpResponseHandler));
			}
			// Waiting is shown like downloading, with the same zero-size guard on the percentage.
			if (fileHttpResponseHandler.getState() == FileHttpResponseHandler.HandleState.waiting) {
				holder.stateView.setText("等待中");
				holder.actionButton.setVisibility(View.GONE);
				holder.progressView.setVisibility(View.VISIBLE);
				if (fileHttpResponseHandler.getTotalSize() == 0l) {
					holder.progressView.setText("0%");
				} else {
					holder.progressView.setText(fileHttpResponseHandler.getDownloadSize()
							* 100l / fileHttpResponseHandler.getTotalSize()
							+ "%");
				}
			}
			// A failed task reuses the continue icon, and RetryDownloadClickListener resumes the
			// same URL.
			if (fileHttpResponseHandler.getState() == FileHttpResponseHandler.HandleState.fail) {
				holder.stateView.setText("失败");
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton
						.setImageResource(R.drawable.pop_video_continue_bg);
				holder.actionButton.setOnClickListener(new RetryDownloadClickListener(this,url));
				holder.progressView.setVisibility(View.GONE);
			}
		} else {
			// With no task, the row shows the formatted resource size and binds the download
			// starter.
			holder.stateView.setText(FormatUtils.formatSize(courseware.getResourceSize()));
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.progressView.setVisibility(View.GONE);
			holder.actionButton
					.setImageResource(R.drawable.pop_video_down_bg);
			holder.actionButton
					.setOnClickListener(new StartDownloadClickListener(this,url, courseware));
		}
		return convertView;
	}

	/**
	 * Returns true at the first entry that is a suffix of the name. endsWith is case-sensitive, so
	 * an upper-case ending matches only an upper-case entry.
	 */
	private boolean endsWithAny(String fileName, String[] exts) {
		boolean flag = false;
		for (String ext : exts) {
			if (fileName.endsWith(ext)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Checks image, web text, package, audio, video, text, PDF, Word, Excel and PPT in that order
	 * and uses the first match, so a name matching two arrays opens as the earlier type. Names
	 * that match nothing fall back to a generic ACTION_VIEW, and a failure there shows a
	 * not-supported toast. Exceptions from the typed branches propagate to the caller, where
	 * OpenFileClickListener catches them.
	 */
	void openFile(String fileName, String filePath) {

		if (endsWithAny(fileName,
				context.getResources().getStringArray(R.array.fileEndingImage))) {

			context.startActivity(FileIntents.getImageFileIntent(filePath));
		} else if (endsWithAny(
				fileName,
				context.getResources().getStringArray(R.array.fileEndingWebText))) {

			context.startActivity(FileIntents.getHtmlFileIntent(filePath));
		} else if (endsWithAny(
				fileName,
				context.getResources().getStringArray(R.array.fileEndingPackage))) {

			context.startActivity(FileIntents.getApkFileIntent(filePath));
		} else if (endsWithAny(fileName, context.getResources().getStringArray(
				R.array.fileEndingAudio))) {

			context.startActivity(FileIntents.getAudioFileIntent(filePath));
		} else if (endsWithAny(fileName, context.getResources().getStringArray(
				R.array.fileEndingVideo))) {

			context.startActivity(FileIntents.getVideoFileIntent(filePath));
		} else if (endsWithAny(fileName, context.getResources().getStringArray(
				R.array.fileEndingText))) {

			context.startActivity(FileIntents.getTextFileIntent(filePath, true));
		} else if (endsWithAny(fileName, context.getResources().getStringArray(
				R.array.fileEndingPdf))) {

			context.startActivity(FileIntents.getPdfFileIntent(filePath));
		} else if (endsWithAny(fileName, context.getResources().getStringArray(
				R.array.fileEndingWord))) {

			context.startActivity(FileIntents.getWordFileIntent(filePath));
		} else if (endsWithAny(fileName, context.getResources().getStringArray(
				R.array.fileEndingExcel))) {
			context.startActivity(FileIntents.getExcelFileIntent(filePath));
		} else if (endsWithAny(fileName, context.getResources().getStringArray(
				R.array.fileEndingPPT))) {
			context.startActivity(FileIntents.getPptFileIntent(filePath));

		} else {
			try {
				Uri uri = Uri.parse(filePath);
				Intent intent= new Intent(Intent.ACTION_VIEW,uri);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context, "暂不支持该课件的查看");
			}
		}

	}
}
