/*
 * Lists downloaded videos in two modes. Normally a row tap plays the video; in edit mode each row
 * shows a checkbox and a tap toggles it. The selection map is shared with ItemCheckListener, which
 * fills it, and with DeleteConfirmListener, which adds to it before calling deleteSelected.
 * deleteSelected removes database rows, files and list items for every selected entry, then clears
 * the selection.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.week.activity.R;
import com.renrenor.week.util.FormatUtils;
import com.ta.util.download.FileInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * @ClassName OfflineVideoAdapter
 * @Description 缓存视频列表适配器
 * 
 */
public class OfflineVideoAdapter extends BaseListAdapter<FileInfo> {
	HashMap<Integer, FileInfo> selectedItems; // 选中项 <position,FileInfo>
	/**
	 * Decides whether checkboxes are shown and what a row tap does.
	 */
	private boolean editMode = false;

	public OfflineVideoAdapter(Context context) {
		super(context);
		selectedItems = new HashMap<Integer, FileInfo>();
	}

	@Override
	public int getSwipeViewId(int position) {
		return R.id.swipe;
	}

	@Override
	public View createItemView(int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.item_offline_ok, parent, false);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// Keys each item by its position, the same keys ItemCheckListener uses.
		for (int i = 0; i < items.size(); i++) {
			selectedItems.put(i, items.get(i));
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selectedItems.clear();
		notifyDataSetChanged();
	}

	public void deleteSelected() {

		com.ta.util.db.TASQLiteDatabase db = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
		Iterator<Map.Entry<Integer, FileInfo>> it = selectedItems.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, FileInfo> map = it.next();
			FileInfo info = map.getValue();

			// 删除数据库记录
			db.delete(FileInfo.class, "url='" + String.valueOf(info.getUrl()).replace("'", "''") + "'");
			// 删除文件
			File file = new File(com.ta.util.download.FileDownloadManager.downloadDir + info.getCurriculumName()
					+ "/", info.getFileName());
			// Files already missing are skipped.
			if (file.exists()) {
				file.delete();
			}
			// Removal is by object, so items after it shift to lower positions.
			items.remove(info);
		}
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().releaseSQLiteDatabase(db);
		// Cleared because the position keys no longer match the shortened list.
		selectedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public void bindItemView(int position, View view) {
		FileInfo info = items.get(position);
		final TextView nameView = (TextView) view
				.findViewById(R.id.offline_item_name);
		final TextView sizeView = (TextView) view
				.findViewById(R.id.offline_item_size);
		final CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.offline_check);
		if (editMode) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		// 侧滑菜单
		SwipeLayout layout = (SwipeLayout) view
				.findViewById(getSwipeViewId(position));
		layout.addSwipeListener(new OfflineSwipeListener(this));
		layout.setOnDoubleClickListener(new DoubleClickListener(this));
		/** 添加删除事件 */
		view.findViewById(R.id.ll_menu).setOnClickListener(
				new DeleteClickListener(this, position, layout));
		// Not clickable itself, so in edit mode the row tap is what toggles it.
		checkBox.setClickable(false);
		// The old row's listener is removed before the state is set, so it cannot fire with its
		// stale position.
		checkBox.setOnCheckedChangeListener(null);
		// Check state comes from the selection map by position, since the row view may be
		// recycled.
		checkBox.setChecked(selectedItems.containsKey(position));
		checkBox.setOnCheckedChangeListener(new ItemCheckListener(this,
				position, info));
		nameView.setText(info.getVideoTitle());
		sizeView.setText(FormatUtils.formatSize(info.getFilesize()));

		// Edit mode makes the row toggle the checkbox; otherwise the row plays the video.
		if (editMode) {
			view.setOnClickListener(new CheckBoxToggleListener(this, checkBox));
		} else {
			view.setOnClickListener(new PlayVideoListener(this, info));
		}
	}
}
