/*
 * Shows a course's chapters in an ExpandableListView, with a header above it that names the
 * current chapter. The host passes data to showChapters after onActivityCreated has created the
 * ChapterAdapter. It then drives state with markVideoSelected, selectChapter, markLessonStudied
 * and updateVideoColors, which change the shared chapters list in place and notify the adapter.
 * onScroll keeps the header title in step with the group at the top of the list. Video colors
 * follow one rule: -1 comes from markVideoSelected and is never turned to 0, 1 marks the video
 * chosen in updateVideoColors, and the rest are 0.
 */
package com.renrenor.week.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.week.adapter.ChapterAdapter;
import com.renrenor.week.bean.Chapter_SectionBean.ChapterBean;
import com.renrenor.week.util.FormatUtils;

import java.util.ArrayList;

public class VideoSectionFragment extends BaseFragment implements OnScrollListener{
	
	ChapterAdapter adapter;
	View rootView;
	ExpandableListView listView;
	/**
	 * Holds the list object given to showChapters, so every marking method edits the data the
	 * adapter shows.
	 */
	ArrayList<ChapterBean> chapters;
	private View topView;
	private TextView groupTitle;
	/**
	 * Since -1 matches no group, the first onScroll with a valid position always sets the title.
	 */
	private int lastGroup=-1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.frag_video_section, null);
		listView=(ExpandableListView) rootView.findViewById(R.id.cacheselect_list);
		listView.setOnScrollListener(this);
		topView=rootView.findViewById(R.id.topView);
		groupTitle=(TextView) rootView.findViewById(R.id.video_section_groupTv);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnGroupClickListener(new GroupClickListener(this));
		// showChapters and the marking methods call this adapter, so they depend on this method
		// having run.
		adapter = new ChapterAdapter(getActivity(), jsessionId);
		listView.setAdapter(adapter);	
	}
	
	public void showChapters(ArrayList<ChapterBean> chapters){
		this.chapters=chapters;
		// A null or empty list is still stored, but the adapter, title and expansion are left as
		// they were.
		if(this.chapters!=null&&this.chapters.size()>0){
			adapter.setChapters(this.chapters);
			groupTitle.setText(this.chapters.get(0).getCsName());
			// Every group is expanded, and GroupClickListener keeps taps from collapsing them.
			for (int i = 0; i < this.chapters.size(); i++) {  
	            listView.expandGroup(i);  
	        }
		}
	}
	
	/**
	 * 标记当前视频
	 * @param groupPosition
	 * @param childPosition
	 * @param grandchildPosition
	 */
	public void markVideoSelected(int groupPosition,int childPosition,int grandchildPosition){
		// The video changes only when its lesson and video exist at the given indexes. It gets
		// color -1, which updateVideoColors never resets to 0, and the header shows its chapter's
		// name.
		if(chapters!=null&&chapters.size()>0){
			if(chapters.get(groupPosition).getLessons()!=null&&chapters.get(groupPosition).getLessons().size()>0
					&&chapters.get(groupPosition).getLessons().size()>childPosition){
				if(chapters.get(groupPosition).getLessons().get(childPosition).getLessonVideos()!=null
						&&chapters.get(groupPosition).getLessons().get(childPosition).getLessonVideos().size()>0
						&&chapters.get(groupPosition).getLessons().get(childPosition).getLessonVideos().size()>grandchildPosition){
					groupTitle.setText(chapters.get(groupPosition).getCsName());
					chapters.get(groupPosition).getLessons().get(childPosition).getLessonVideos().get(grandchildPosition).setColor(-1);
					adapter.notifyDataSetChanged();
				}				
			}
		}		
	}
	/**
	 * 选中哪个章节，滑动到那个章节
	 * @param groupPosition
	 * @param childPosition
	 * @param grandchildPosition
	 */
	public void selectChapter(int groupPosition,int childPosition,int grandchildPosition){
		// Scrolls only for a group index inside the list. The child is selected within that group
		// only when the group has lessons.
		if(chapters!=null&&chapters.size()>0){
			if(chapters.size()>groupPosition){
				listView.setSelectedGroup(groupPosition);  
				groupTitle.setText(chapters.get(groupPosition).getCsName());
				if(chapters.get(groupPosition).getLessons()!=null&&chapters.get(groupPosition).getLessons().size()>0){
					// The child is only selected when it is not the first lesson, so the first
					// lesson of any group stays at the group selection.
					if(childPosition!=0)
						listView.setSelectedChild(groupPosition,childPosition, true);	
				}	
			}			
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		ExpandableListView elv = (ExpandableListView) view;  
        // The item at the list's top-left corner decides the group: its flat position is turned
        // into a packed position, and the group index is taken from that.
        int firstVisiblePosition=view.pointToPosition(0,0);
        if(firstVisiblePosition!=AdapterView.INVALID_POSITION){
        	long packedPosition = elv.getExpandableListPosition(firstVisiblePosition);  
            int group = ExpandableListView.getPackedPositionGroup(packedPosition);  
            Object groupItem=adapter.getGroup(group);  
            // The floating header is shown only when the top group's item is a ChapterBean.
            if(groupItem instanceof ChapterBean){
            	topView.setVisibility(View.VISIBLE);
            }else{
            	topView.setVisibility(View.GONE);
            }
            if(group!=lastGroup){
            	lastGroup=group;
            	// The title is rebuilt only when the top group changes. Group 0 passes "1" to
            	// FormatUtils.toChineseNumber, and the chapter's name is appended.
            	groupTitle.setText("第"+FormatUtils.toChineseNumber((group+1)+"")+"章  "+chapters.get(group).getCsName());
            }
            if(lastGroup==-1){
            }
        }        
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * A lesson is marked studied only when the indexes point at a non-null lesson, but the adapter
	 * is notified in every case.
	 */
	public void markLessonStudied(int groupPosition,int childPosition){
		if(chapters!=null&&chapters.size()>0&&chapters.size()>groupPosition){
			if(chapters.get(groupPosition).getLessons()!=null&&chapters.get(groupPosition).getLessons().size()>0
					&&chapters.get(groupPosition).getLessons().size()>childPosition
					&&chapters.get(groupPosition).getLessons().get(childPosition)!=null){
				chapters.get(groupPosition).getLessons().get(childPosition).setHasStudy(true);
			}			
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Walks every video of every lesson. For example, with indexes (0, 1, 2), a video at (2, 0, 0)
	 * that had 1 drops to 0, while a video with -1 keeps it. Indexes that match nothing set no
	 * video to 1 but still reset the others.
	 */
	public void updateVideoColors(int groupPosition,int childPosition,int grandchildPosition){
		if(chapters!=null){
			//updata colors：选中的视频设为1，其余颜色不为-1的视频重置为0
			for(int i = 0;i<chapters.size();i++){
				if(groupPosition == i){
					if(chapters.get(i).getLessons()!=null){
						for(int i1=0;i1<chapters.get(i).getLessons().size();i1++){
							if(childPosition ==i1){
								if(chapters.get(i).getLessons().get(childPosition).getLessonVideos()!=null){
									for(int i2=0;i2<chapters.get(i).getLessons().get(childPosition).getLessonVideos().size();i2++){
										if(grandchildPosition==i2){
											chapters.get(i).getLessons().get(childPosition).getLessonVideos().get(i2).setColor(1);
										}else if(chapters.get(i).getLessons().get(childPosition).getLessonVideos().get(i2).getColor()!=-1){
											chapters.get(i).getLessons().get(childPosition).getLessonVideos().get(i2).setColor(0);
										}
									}	
								}			
							}else{
								if(chapters.get(i).getLessons().get(i1).getLessonVideos()!=null){
									for(int i2=0;i2<chapters.get(i).getLessons().get(i1).getLessonVideos().size();i2++){
										if(chapters.get(i).getLessons().get(i1).getLessonVideos().get(i2).getColor()!=-1){
											chapters.get(i).getLessons().get(i1).getLessonVideos().get(i2).setColor(0);
										}
									}	
								}										
							}
						}
					}
					
				}else{
					if(chapters.get(i).getLessons()!=null){
						for(int i1=0;i1<chapters.get(i).getLessons().size();i1++){
							if(chapters.get(i).getLessons().get(i1).getLessonVideos()!=null){
								for(int i2=0;i2<chapters.get(i).getLessons().get(i1).getLessonVideos().size();i2++){
									if(chapters.get(i).getLessons().get(i1).getLessonVideos().get(i2).getColor()!=-1){
										chapters.get(i).getLessons().get(i1).getLessonVideos().get(i2).setColor(0);
									}
								}
							}
						}
					}			
				}
			}
			// The adapter is notified only when chapters is non-null.
			adapter.notifyDataSetChanged();
		}
	}
}
