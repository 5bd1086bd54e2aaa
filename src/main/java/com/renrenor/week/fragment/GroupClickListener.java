/*
 * Group click handler that VideoSectionFragment attaches to its chapter list, so the groups that
 * showChapters expands all stay open while their headers are tapped.
 */
package com.renrenor.week.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

/**
 * 扩展列表分组点击事件：消费点击，分组不随点击展开或折叠
 */

class GroupClickListener implements OnGroupClickListener {
	
	final VideoSectionFragment owner;
	GroupClickListener(VideoSectionFragment owner){
		this.owner=owner;
	}
	@Override  
    public boolean onGroupClick(ExpandableListView parent, View v,  
            int groupPosition, long id) {  
        return true;  
    }
	
}
