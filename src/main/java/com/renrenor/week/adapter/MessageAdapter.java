/*
 * Binds reply messages to rows: each row shows who replied and the reply text, faded when the
 * message is marked read.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.week.bean.Answer;

public class MessageAdapter extends com.renrenor.util.adapter.BaseListAdapter<Answer> {

	public MessageAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageHolder holder;
		Answer answer = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
			holder = new MessageHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.message_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.message_content);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag on every bind, so fresh and recycled views take the
		// same path.
		holder = (MessageHolder) convertView.getTag();
		holder.nameView.setText(answer.getUserName() + "回复了你");
		holder.contentView.setText(answer.getContent());
		// Only isRead 1 counts as read; the read colours add an 0x80 alpha, about half opacity, to
		// the unread ones.
		if (answer.getIsRead() == 1) {
			holder.nameView.setTextColor(Color.parseColor("#80235a78"));
			holder.contentView.setTextColor(Color.parseColor("#80666666"));
		} else {
			holder.nameView.setTextColor(Color.parseColor("#235a78"));
			holder.contentView.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

}
