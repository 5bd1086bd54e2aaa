/*
 * Holder caching the hot-tag cell's title, count and four tag views.
 */
package com.renrenor.week.adapter;

import android.widget.TextView;

class HotTagsHolder
{
  TextView title;
  TextView totalCount;
  TextView tag1;
  TextView tag2;
  TextView tag3;
  TextView tag4;
}
