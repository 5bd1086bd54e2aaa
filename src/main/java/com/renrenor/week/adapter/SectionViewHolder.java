/*
 * Caches one chapter-list row's views. ChapterAdapter stores it as the row tag and rebinds text,
 * listeners and visibility each time the row is reused.
 */
package com.renrenor.week.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

class SectionViewHolder {
	final ChapterAdapter adapter;
	TextView titleView;// 小节的名称
	View coursewareButton;// 课件按钮
	View practiceButton;// 练习按钮
	ListView videoList;

	SectionViewHolder(ChapterAdapter adapter) {
		this.adapter = adapter;

	}
}
