/*
 * Caches the child views of one answer row so getView can rebind a recycled row without looking
 * them up again.
 */
package com.renrenor.week.adapter;

import android.widget.TextView;

import com.renrenor.util.view.RoundImageView;

class AnswerViewHolder {

	RoundImageView avatar;
	TextView nameView;
	TextView timeView;
	TextView replyButton;
	TextView contentView;
	final AnswerAdapter owner;
	AnswerViewHolder(AnswerAdapter paramAnswerAdapter)
	{
		owner=paramAnswerAdapter;
	}

}
