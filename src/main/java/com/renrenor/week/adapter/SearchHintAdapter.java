package com.renrenor.week.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenor.week.activity.R;

/**
 * Adapter showing search hint strings, one TextView per row.
 */
public class SearchHintAdapter extends
		com.renrenor.util.adapter.BaseListAdapter<String> {

	public SearchHintAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String hint = this.items.get(position);
		SearchHintViewHolder holder;
		// Inflates a row only when there is no recycled view; a recycled view gets its holder back
		// from the tag, avoiding repeated findViewById calls.
		if (convertView == null) {
			holder = new SearchHintViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_seachhint, null);
			holder.label = (TextView)convertView.findViewById(R.id.item_seachhint_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SearchHintViewHolder)convertView.getTag();
		}
		holder.label.setText(hint);
		
		
		
		return convertView;
	}
}
