/*
 * Holds the label view of one popup row for reuse by PopListAdapter.
 */
package com.renrenor.week.adapter;

import android.widget.TextView;

class PopViewHolder {

	TextView label;

	final PopListAdapter owner;
	PopViewHolder(PopListAdapter adapter)
	{
		owner=adapter;
	}
	
}
