/*
 * Offline tab that shows the current download and the finished downloads grouped by course.
 * onActivityCreated builds the views and registers an OfflineEventHandler with MainActivity, so
 * download events update the count and the current-download row. loadOfflineFolders reads the
 * folder list, and OfflineLoadTask runs it off the main thread and also uses downloadCount to
 * choose the empty view. The task runs on setup, on each resume and after each finished download.
 */
package com.renrenor.week.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.OffLineInActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.adapter.OfflineFolderAdapter;
import com.renrenor.week.bean.FileFolderInfo;
import com.renrenor.week.util.FormatUtils;
import com.ta.util.download.FileInfo;
import com.ta.util.http.FileHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class OfflineFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private TextView countText; // 下载文件数
	private TextView nameText; // 当前下载文件名
	private TextView speedText; // 当前下载文件速度
	private TextView tipText;
	private View contentLayout; // 上层布局

	private ProgressBar progressBar; // 当前下载文件进度条
	private ListView listView;

	// 已下载文件适配器
	OfflineFolderAdapter folderAdapter;

	// 下载文件总数
	int downloadCount;

	View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_offline, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		((MainActivity) getActivity()).setFragmentCallback(new OfflineEventHandler(this));
	}

	private void initViews() {
		tipText = (TextView) rootView.findViewById(R.id.tv1);
		emptyView = rootView.findViewById(R.id.layout_no_data);
		Drawable downloadIcon = getResources().getDrawable(R.drawable.download_icon);
        // Bounds must be set because ImageSpan draws the drawable at its bounds, here its natural
        // size.
        downloadIcon.setBounds(0, 0, downloadIcon.getIntrinsicWidth(), downloadIcon.getIntrinsicHeight());
        
        SpannableString tipSpan = new SpannableString("点击课程详情页面底部的" + "[smile]" + "可以在连接WiFi时将视频下载到手机上，网络断开时也能观看哦~");

        // The span runs from the prefix length, 11 chars, to 11 + 7 = 18, covering the placeholder
        // exactly. ALIGN_BASELINE sets the icon on the text baseline.
        ImageSpan span = new ImageSpan(downloadIcon, ImageSpan.ALIGN_BASELINE);

        // the "[smile]" placeholder is drawn as the download icon
        tipSpan.setSpan(span, "点击课程详情页面底部的".length(), "点击课程详情页面底部的".length() + "[smile]".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipText.setText(tipSpan);
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
		
		countText = (TextView) rootView.findViewById(R.id.offline_folder_text);

		progressBar = (ProgressBar) rootView.findViewById(R.id.offline_top_pro);
		nameText = (TextView) rootView.findViewById(R.id.offline_top_name);
		speedText = (TextView) rootView.findViewById(R.id.offline_top_speed);
		contentLayout = rootView.findViewById(R.id.offline_in_contentLy);
		contentLayout.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.layout_offline_ok_list);
		folderAdapter = new OfflineFolderAdapter(getActivity(), emptyView);
		listView.setAdapter(folderAdapter);
		// The empty-view choice uses whatever downloadCount holds when the task finishes.
		new OfflineLoadTask(this).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-opens the first entry of the adapter's open-item list, if there is one.
		if (folderAdapter.getOpenItems() != null && folderAdapter.getOpenItems().size() > 0)
			folderAdapter.openItem(folderAdapter.getOpenItems().get(0));
		// 更新下载总数
		refreshDownloadCount();
		// 获取当前正在下载的文件名
		refreshCurrentDownload();
		// Reloads the folders on every resume, so files finished while away show up.
		new OfflineLoadTask(this).execute();
	};

	/**
	 * 更新下载总数
	 */
	final void refreshDownloadCount() {
		downloadCount = com.ta.util.download.FileDownloadManager.getInstance().getTotalCount();
		countText.setText(downloadCount + "");
		// A positive count shows both the badge and the current-download row. Zero hides both, so
		// the row can be tapped only while downloads exist.
		if (downloadCount > 0) {
			countText.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			countText.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * 刷新当前下载的
	 */
	final void refreshCurrentDownload() {
		List<com.ta.util.http.AsyncHttpResponseHandler> handlers = com.ta.util.download.FileDownloadManager.getInstance().getRunningTasks();
		com.ta.util.download.FileDownloadManager.getInstance().getRunningCount();

		// Only the first running task is shown. The cast below requires running tasks to be
		// FileHttpResponseHandler instances.
		if (handlers.size() > 0) {
			FileHttpResponseHandler handler = (FileHttpResponseHandler) handlers.get(0);
			// Progress is multiplied before dividing, in long arithmetic: 3 MB of 12 MB gives
			// 3*100/12 = 25. A total of zero shows 0 instead of dividing by zero.
			if (handler.getTotalSize() > 0)
				progressBar.setProgress((int) (handler.getDownloadSize() * 100 / handler.getTotalSize()));
			else
				progressBar.setProgress(0);
			nameText.setText(handler.getFileName());
			speedText.setText(FormatUtils.formatSpeed(handler.getNetSpeed()));
		} else {
			// With nothing running, the row shows the paused label and zero speed.
			progressBar.setProgress(0);
			nameText.setText("已暂停");
			speedText.setText("0kb/s");
		}
	}

	/**
	 * 离线的文件夹
	 */
	public ArrayList<FileFolderInfo> loadOfflineFolders() {
		// 读取数据库
		com.ta.util.db.TASQLiteDatabase dbHelper = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
		ArrayList<FileFolderInfo> folders = new ArrayList<FileFolderInfo>();
		List<FileInfo> finishedFiles = dbHelper.query(FileInfo.class, false,
				"isFinish=1", "curriculumName", null, null, null);
		// Each finished file from the outer query supplies a course name and icon. A second query
		// then fetches all finished files of that course.
		for (FileInfo fileInfo : finishedFiles) {
			System.out.println("---fileinfows---" + fileInfo.toString());

			List<FileInfo> folderFiles;
			String curriculumName;
			FileFolderInfo folderInfo = new FileFolderInfo();

			// 每一个文件夹
			curriculumName = fileInfo.getCurriculumName();
			folderFiles = dbHelper.query(FileInfo.class, false,
					"isFinish=1 and curriculumName='" + String.valueOf(curriculumName).replace("'", "''") + "'",
					null, null, null, null);
			// A course with no matching files adds no folder.
			if (folderFiles == null || folderFiles.size() <= 0) {
			} else {
				// 设置文件
				folderInfo.setFileInfos(folderFiles);
				// 设置文件夹的显示信息：图标、名称、子项数、总大小
				folderInfo.setCurriculumIcon(fileInfo.getCurriculumIcon());
				folderInfo.setCurriculumName(curriculumName);
				folderInfo.setFileCount(folderFiles.size());

				// 计算总大小
				long folderSize = 0;
				// Sizes are summed in a long, so files of 100 and 250 bytes give 350.
				for (FileInfo folderFile : folderFiles) {
					folderSize += folderFile.getFilesize();
					System.out.println("---1111fileinfows---"
							+ folderFile.toString());
				}
				folderInfo.setFolderSize(folderSize);

				folders.add(folderInfo);
			}
		}

		// The database is closed and returned to the pool only after the loop, because every query
		// reuses dbHelper.
		dbHelper.close();
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().releaseSQLiteDatabase(dbHelper);
		return folders;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the current-download row opens OffLineInActivity.
		case R.id.offline_in_contentLy:
			startActivity(new Intent(getActivity(),
					OffLineInActivity.class));
			break;

		default:
			break;
		}
	}

}
