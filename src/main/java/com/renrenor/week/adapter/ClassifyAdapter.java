/*
 * Single-choice list of IdName entries shown as text rows. getView styles the row whose position
 * equals selectedPosition as selected. selectView restyles rows directly on a tap, unmarking the
 * TextView remembered in selectedView and marking the new one, and updateItemStyle records each
 * newly selected view there. setItems clears both kinds of selection.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.week.bean.IdName;

import java.util.ArrayList;

public class ClassifyAdapter extends BaseAdapter {

	private TextView selectedView = null;
	private ArrayList<IdName> items;
	private Context context;
	/**
	 * -1 means no row is selected; setSelectedPosition does not notify, so a change shows on the
	 * next getView.
	 */
	private int selectedPosition = -1;

	public ClassifyAdapter(Activity activity) {
		this.context = activity;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setItems(ArrayList<IdName> items) {
		this.items = items;
		selectedView = null;
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * view must be a TextView; selectedPosition is left unchanged, so a later rebind restyles rows
	 * from it.
	 */
	public void selectView(View view) {
		updateItemStyle(selectedView, false);
		updateItemStyle((TextView) view, true);
	}

	private void updateItemStyle(TextView itemTV, boolean isSelected) {
		if (itemTV != null) {
			if (isSelected) {
				itemTV.setBackgroundColor(Color.parseColor("#f6f6f6"));
				itemTV.setTextColor(Color.parseColor("#db4a33"));
				// Height is the dimension in pixels truncated to int, minus one; a 48.5 px
				// dimension gives 47.
				itemTV.setHeight((int) context.getResources().getDimension(R.dimen.classify_hight) - 1);
				selectedView = itemTV;
			} else {
				itemTV.setBackgroundColor(Color.parseColor("#ffffff"));
				itemTV.setTextColor(Color.parseColor("#333333"));
				itemTV.setHeight((int) context.getResources().getDimension(R.dimen.classify_hight) - 1);
			}
		}
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		if (items == null)
			return null;
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyHolder holder;
		IdName dataItem = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_idname, null);
			holder = new ClassifyHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.item_classify_tv);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyHolder) convertView.getTag();
		}
		// Rebinding a recycled row restyles it, so a view that showed a selection is reset unless
		// its new position is the selected one.
		updateItemStyle(holder.nameView, selectedPosition == position);
		holder.nameView.setText(dataItem.getName());
		return convertView;
	}
}
