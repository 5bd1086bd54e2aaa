package com.renrenor.util.swipview;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * @Description 列表中各行 SwipeLayout 的展开状态: 同时只展开一行. 行的位置记在 SwipeLayout 的 tag
 *              (key 为 getSwipeViewId) 中, 复用的行按新位置恢复展开或关闭.
 *
 */
public class SwipeItemMangerImpl {

	final SwipeAdapterCallback adapter;
	/**
	 * Every row layout seen so far, so opening one row can close the others.
	 */
	final Set<SwipeLayout> layouts = new HashSet<SwipeLayout>();
	int openPosition = -1;

	public SwipeItemMangerImpl(SwipeAdapterCallback adapter) {
		this.adapter = adapter;
	}

	public void initialize(View view, int position) {
		int id = adapter.getSwipeViewId(position);
		SwipeLayout layout = (SwipeLayout) view.findViewById(id);
		if (layout == null) {
			return;
		}
		layout.setTag(id, position);
		layout.addSwipeListener(new SwipeStateListener(this, id));
		layouts.add(layout);
		restore(layout, position);
	}

	public void updateConvertView(View view, int position) {
		int id = adapter.getSwipeViewId(position);
		SwipeLayout layout = (SwipeLayout) view.findViewById(id);
		if (layout == null) {
			return;
		}
		layout.setTag(id, position);
		restore(layout, position);
	}

	private void restore(SwipeLayout layout, int position) {
		if (position == openPosition) {
			layout.open();
		} else {
			layout.close();
		}
	}

	/**
	 * Opens the row at position if its layout is on screen, and closes the others.
	 */
	public void openItem(int position) {
		openPosition = position;
		for (SwipeLayout layout : new ArrayList<SwipeLayout>(layouts)) {
			Object tag = layout.getTag(adapter.getSwipeViewId(position));
			if (tag != null && ((Integer) tag).intValue() == position) {
				layout.open();
			}
		}
	}

	public List<Integer> getOpenItems() {
		List<Integer> items = new ArrayList<Integer>();
		if (openPosition != -1) {
			items.add(openPosition);
		}
		return items;
	}

	/**
	 * Called when a row has opened: it becomes the open row and the others close.
	 */
	final void onRowOpened(SwipeLayout opened, int position) {
		openPosition = position;
		for (SwipeLayout layout : new ArrayList<SwipeLayout>(layouts)) {
			if (layout != opened) {
				layout.close();
			}
		}
	}

	final void onRowClosed(int position) {
		if (position == openPosition) {
			openPosition = -1;
		}
	}
}
