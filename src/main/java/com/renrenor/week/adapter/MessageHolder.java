/*
 * Holder caching a message row's name and content views.
 */
package com.renrenor.week.adapter;

import android.widget.TextView;

class MessageHolder
{
  TextView nameView;
  TextView contentView;
}
