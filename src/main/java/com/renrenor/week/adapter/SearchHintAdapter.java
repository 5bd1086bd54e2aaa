/*
 * Shows search hint strings, one per row, reusing recycled rows through SearchHintViewHolder so
 * each label is looked up only once.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenor.week.activity.R;

public class SearchHintAdapter extends
		com.renrenor.util.adapter.BaseListAdapter<String> {

	public SearchHintAdapter(Activity paramActivity) {
		super(paramActivity);
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		String str = this.items.get(paramInt);
		SearchHintViewHolder localSearchHintViewHolder;
		// A row is inflated and its holder stored as the tag only when no recycled view is
		// offered; otherwise the tag stored earlier is read back.
		if (paramView == null) {
			localSearchHintViewHolder = new SearchHintViewHolder(this);
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.item_seachhint, null);
			localSearchHintViewHolder.label = (TextView)paramView.findViewById(R.id.item_seachhint_tv);
			paramView.setTag(localSearchHintViewHolder);
		}
		else
		{
			localSearchHintViewHolder = (SearchHintViewHolder)paramView.getTag();
		}
		localSearchHintViewHolder.label.setText(str);
		
		
		
		return paramView;
	}
}
