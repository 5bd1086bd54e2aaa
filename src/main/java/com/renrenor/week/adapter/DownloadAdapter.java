package com.renrenor.week.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.week.util.FormatUtils;
import com.ta.util.http.FileHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * @ClassName DownloadAdapter
 * @Description 正在缓存列表适配器
 * 
 */
public class DownloadAdapter extends BaseAdapter {
	Context context;
	/**
	 * Checked rows, keyed by list position; ChildCheckListener keeps it in step with the checkboxes.
	 */
	Map<Integer, FileHttpResponseHandler> checkedHandlers;
	private ArrayList<FileHttpResponseHandler> items;
	private boolean editMode = false;

	public DownloadAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<FileHttpResponseHandler>();
		this.checkedHandlers = new HashMap<Integer, FileHttpResponseHandler>();
	}

	/**
	 * Shows the given tasks; the list is the download manager's whole task list, so it replaces the
	 * rows shown before.
	 */
	public void addItems(ArrayList<FileHttpResponseHandler> handlers) {
		// The selection is cleared together with the rows, because old positions may now point to
		// other tasks.
		items.clear();
		checkedHandlers.clear();
		if (handlers != null) {
			items.addAll(handlers);
		}
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (!editMode) {
			// Leaving edit mode drops the selection. Entering edit mode keeps it.
			checkedHandlers.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// Keyed by position, the same way getView and ChildCheckListener read the map.
		for (int i = 0; i < items.size(); i++) {
			checkedHandlers.put(i, items.get(i));
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		checkedHandlers.clear();
		notifyDataSetChanged();
	}

	/**
	 * 删除选中的任务: each one is deleted by the download service through "download_delete".
	 */
	public void deleteSelected() {
		Iterator<Map.Entry<Integer, FileHttpResponseHandler>> it = checkedHandlers
				.entrySet().iterator();
		while (it.hasNext()) {
			FileHttpResponseHandler handler = it.next().getValue();
			// The service is told which task to delete only by its url.
			Intent intent = new Intent("download_delete");
			intent.putExtra("url", handler.getUrl());
			context.sendBroadcast(intent);
			// items.remove matches by equals. Positions shift after removal, so the map is cleared
			// below instead of being kept.
			items.remove(handler);
		}
		checkedHandlers.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;
		// Rows are reused. The holder is kept as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_download, parent, false);
			holder = new DownloadViewHolder(this);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_download_check);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.item_download_progress);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_download_name);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.item_download_size);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.item_download_status);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		FileHttpResponseHandler handler = items.get(position);

		// The old listener is removed first, so setting the state of a reused row does not touch
		// the selection of the row it showed before.
		holder.checkBox.setOnCheckedChangeListener(null);
		// The checkbox is not clickable, so only the row click in edit mode changes it.
		holder.checkBox.setClickable(false);
		holder.checkBox.setChecked(checkedHandlers.containsKey(position));
		holder.checkBox.setOnCheckedChangeListener(new ChildCheckListener(this,
				position, handler));
		// The checkbox is hidden outside edit mode but keeps its checked state.
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

		holder.nameView.setText(handler.getFileName());
		// A total of 0 means the size is not known yet.
		if (handler.getTotalSize() > 0) {
			// Multiplying before dividing keeps the percent exact. For example, 3,000,000 of
			// 12,000,000 bytes gives 25.
			holder.progressBar.setProgress((int) (handler.getDownloadSize() * 100 / handler.getTotalSize()));
		} else {
			holder.progressBar.setProgress(0);
		}
		holder.sizeView.setText(FormatUtils.formatSize(handler.getDownloadSize()) + "/"
				+ FormatUtils.formatSize(handler.getTotalSize()));
		FileHttpResponseHandler.HandleState state = handler.getState();
		if (state == FileHttpResponseHandler.HandleState.downloading) {
			holder.statusView.setText(FormatUtils.formatSpeed(handler.getNetSpeed()));
		} else if (state == FileHttpResponseHandler.HandleState.waiting) {
			holder.statusView.setText("等待中");
		} else if (state == FileHttpResponseHandler.HandleState.fail) {
			holder.statusView.setText("下载失败");
		} else if (state == FileHttpResponseHandler.HandleState.success) {
			holder.statusView.setText("已完成");
		} else {
			// Every other state falls through to "已暂停".
			holder.statusView.setText("已暂停");
		}

		// In edit mode a row click flips the checkbox; otherwise it pauses or continues the task.
		if (editMode) {
			// A new listener is bound each time, so it points at this row's holder.
			convertView.setOnClickListener(new ToggleClickListener(this, holder));
		} else {
			// The listener holds the task itself, not its position.
			convertView.setOnClickListener(new DownloadToggleListener(this, handler));
		}
		return convertView;
	}
}
