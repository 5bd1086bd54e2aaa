/*
 * Supplies id-name labels for a popup list and highlights one of them. Selection is tracked in two
 * ways: selectedPosition decides the style each row gets when bound, while selectedView holds the
 * last highlighted TextView. selectView uses selectedView to restore the normal style before
 * highlighting the tapped label.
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

public class PopListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<IdName> items;
	private TextView selectedView=null;
	/**
	 * -1 means no row is selected, so every row is bound with the normal style.
	 */
	private int selectedPosition = -1;

	public PopListAdapter(Activity activity) {
		this.context = activity;
	}
	public void setSelectedPosition(int position){
		selectedPosition=position;
	}
	/**
	 * Replacing the data clears both selection markers, so no row is highlighted until
	 * setSelectedPosition or selectView is called.
	 */
	public void setItems(ArrayList<IdName> data) {
		items = data;
		selectedView=null;
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * view must be a row's label TextView for the cast; selectedPosition is left unchanged, so a
	 * later rebind styles rows by that stored position.
	 */
	public void selectView(View view){

		updateItemStyle(selectedView, false);
		updateItemStyle((TextView) view, true);
		
	}

	private void updateItemStyle(TextView tv, boolean isSelected) {
		if (tv != null) {
			if (isSelected) {
				tv.setBackgroundResource(R.drawable.pop_btn_sel);
				tv.setTextColor(Color.parseColor("#d74c35"));		
				selectedView=tv;
			} else {
				tv.setBackgroundResource(R.drawable.pop_btn_nor);
				tv.setTextColor(context.getResources().getColor(R.color.pop_textcolor_bg));
			} 
		}
	}


	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		IdName idName = items.get(position);
		PopViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pop,
					null);
			viewHolder = new PopViewHolder(this);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.item_pop_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PopViewHolder) convertView.getTag();
		}

		// A recycled label is restyled on every bind, so a highlight never carries over to a row
		// at another position.
		updateItemStyle(viewHolder.label, selectedPosition==position);
		viewHolder.label.setText(idName.getName());

		return convertView;
	}
}
