/*
 * Holder caching a course cell's name, icon and score views.
 */
package com.renrenor.week.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CourseGridHolder
{
  TextView name;
  ImageView icon;
  TextView score;
}
