/*
 * Lists downloaded courses as folders, each row showing icon, name, video count and total size,
 * with a swipe-menu delete and a row tap handled by OfflineVideoClickListener. deleteFolder
 * removes each file of a folder from the database and from disk, then drops the folder from the
 * list and redraws.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.week.activity.R;
import com.renrenor.week.bean.FileFolderInfo;
import com.renrenor.week.util.FormatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.util.download.FileInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * @ClassName OfflineFolderAdapter
 * 
 */
public class OfflineFolderAdapter extends BaseListAdapter<FileFolderInfo> {

	/**
	 * Shown by the delete confirmation once the last folder is gone.
	 */
	View emptyView;
	/**
	 * Working map filled and emptied within one deleteFolder call.
	 */
	private HashMap<Integer, FileInfo> selectedFiles;

	public OfflineFolderAdapter(Context context, View emptyView) {
		super(context);
		this.emptyView = emptyView;
		this.selectedFiles = new HashMap<Integer, FileInfo>();
	}

	/**
	 * 需要重写的方法
	 *
	 */
	@Override
	public View createItemView(int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.item_offline_ok_folder, parent, false);
	}

	@Override
	public int getSwipeViewId(int position) {
		return R.id.swipe;
	}

	public void deleteFolder(FileFolderInfo info) {
		for (int i = 0; i < info.getFileInfos().size(); i++) {
			// Keys are positions within the folder's file list, 0 to n-1.
			selectedFiles.put(i, info.getFileInfos().get(i));
		}

		// A database taken from the pool must be returned once the loop ends.
		com.ta.util.db.TASQLiteDatabase db = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
		Iterator<Map.Entry<Integer, FileInfo>> it = selectedFiles.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, FileInfo> map = it.next();
			FileInfo file = map.getValue();

			// 删除数据库记录
			db.delete(FileInfo.class, "url='" + String.valueOf(file.getUrl()).replace("'", "''") + "'");
			// 删除文件
			File deleteFile = new File(com.ta.util.download.FileDownloadManager.downloadDir
					+ file.getCurriculumName() + "/", file.getFileName());
			// Files already missing are skipped.
			if (deleteFile.exists()) {
				deleteFile.delete();
			}
		}
		// Removal is by object, not by position.
		items.remove(info);
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().releaseSQLiteDatabase(db);
		// Emptied so the next deleteFolder starts with only that folder's files.
		selectedFiles.clear();
		notifyDataSetChanged();
	}

	/**
	 * 重写
	 * 
	 * @param position
	 *            当前位置
	 * @param view
	 *            当前view
	 */
	@Override
	public void bindItemView(int position, final View view) {
		FileFolderInfo fileFolderInfo = items.get(position);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.offline_item_img);
		TextView nameView = (TextView) view
				.findViewById(R.id.offline_item_name);
		TextView numView = (TextView) view.findViewById(R.id.offline_item_num);
		TextView sizeView = (TextView) view
				.findViewById(R.id.offline_item_size);
		SwipeLayout layout = (SwipeLayout) view
				.findViewById(getSwipeViewId(position));
		layout.addSwipeListener(new SwipeStartListener(this));
		layout.setOnDoubleClickListener(new FolderDoubleClickListener( this));
		/** 添加删除事件 */
		view.findViewById(R.id.ll_menu).setOnClickListener(
				new FolderDeleteClickListener(this, position,layout));
		ImageLoader.getInstance().displayImage(fileFolderInfo.getCurriculumIcon(),  imageView, getImageOptions(R.drawable.ic_launcher),null);
		nameView.setText(fileFolderInfo.getCurriculumName());
		// The count is followed by the text "个视频".
		numView.setText(fileFolderInfo.getFileCount() + "个视频");
		sizeView.setText(FormatUtils.formatSize(fileFolderInfo.getFolderSize()));

		// A tap on the row passes the whole folder to OfflineVideoClickListener.
		view.setOnClickListener(new OfflineVideoClickListener(this, 

				fileFolderInfo));
	}

}
