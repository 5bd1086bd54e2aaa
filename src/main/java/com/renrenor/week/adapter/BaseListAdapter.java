/*
 * Base list adapter over an ArrayList of T. setItems stores the list by reference and notifies,
 * addItems appends through setItems, and the count, item and id reads come from that stored list.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.os.Handler;

import com.renrenor.util.adapter.SwipeItemAdapter;
import com.renrenor.util.common.DisplayOptions;
import com.renrenor.week.util.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends SwipeItemAdapter {

	protected ArrayList<T> items;
	protected Context context;
	protected LoadingDialog loadingDialog;

	public BaseListAdapter(Context context) {
		this.context = context;
		// new Handler() binds to the current thread's Looper, so the adapter has to be built on a
		// thread that has one, normally the UI thread.
		loadingDialog = new LoadingDialog(context, new Handler());
	}

	public DisplayImageOptions getImageOptions(int defaultPic) {
		return DisplayOptions.build(defaultPic);
	}

	public void addItems(ArrayList<T> items) {
		if (this.items == null)
			this.items = new ArrayList<T>();
		// Appends into the stored list itself, which may be the very list a caller earlier passed
		// to setItems.
		this.items.addAll(items);
		setItems(this.items);
	}

	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int i) {
		return this.items.get(i);
	}

	public ArrayList<T> getItems() {
		return this.items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
