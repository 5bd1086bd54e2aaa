/*
 * Keeps the label TextView of one search hint row for reuse.
 */
package com.renrenor.week.adapter;

import android.widget.TextView;

class SearchHintViewHolder {

	TextView label;

	final SearchHintAdapter owner;
	
	SearchHintViewHolder(SearchHintAdapter paramSearchHintAdapter)
	{
		owner=paramSearchHintAdapter;
	}

	
}
