/*
 * Row holder keeping the name TextView so getView finds it once.
 */
package com.renrenor.week.adapter;

import android.widget.TextView;

class ClassifyHolder
{
  TextView nameView;
}
