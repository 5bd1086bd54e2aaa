/*
 * Lists lessons and, when viewType is 0, groups them by school stage. A row whose stage differs
 * from the row above shows a header with the stage name, a stage colour and a "more" link. Each
 * bind attaches fresh listeners: the content area opens the video screen, and the "more" link
 * opens that stage's search results. Items must be ordered so that equal stages are adjacent;
 * otherwise a header appears once per run.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.adapter.BaseListAdapter;
import com.renrenor.week.activity.R;
import com.renrenor.week.bean.Week;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 微课。
 */
public class WeekAdapter extends BaseListAdapter<Week> {
    /**
     * Stages of the row being bound and of the row above. They are kept as fields, so values carry
     * over between getView calls.
     */
    private String currentXuduan;
    private String lastXuduan;

    /**
     * viewType==0  分组。
     * 其他值不分组。
     */
    private int viewType=0;

    public WeekAdapter(Context context,int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        final Week  week = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_week_list, null);
            WeekItemHolder holder = new WeekItemHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_home_Iv);
            holder.curriculumNameView = (TextView) convertView.findViewById(R.id.item_home_curriculumNameTv);
            holder.synthesisScoreView = (TextView) convertView.findViewById(R.id.item_home_synthesisScoreTv);
            holder.studyCountView = (TextView) convertView.findViewById(R.id.item_home_studyCountTv);
            holder.unitNameView = (TextView) convertView.findViewById(R.id.item_home_unitNameTv);
            holder.userNameView = (TextView) convertView.findViewById(R.id.item_home_userNameTv);
            holder.xueduanView = (TextView) convertView.findViewById(R.id.item_home_xueduanTv);
            holder.moreLayout = convertView.findViewById(R.id.item_home_moreLy);
            holder.xueduanColorView = convertView.findViewById(R.id.item_home_xuandaunV);
            holder.contentLayout = convertView.findViewById(R.id.item_home_contentLy);
            convertView.setTag(holder);
        }
        WeekItemHolder holder = (WeekItemHolder) convertView.getTag();
        ImageLoader.getInstance().displayImage(items.get(position).getCurriculumIcon(),holder.iconView,getDisplayOptions(R.drawable.ic_launcher),null);
        holder.curriculumNameView.setText(week.getCurriculumName());
        holder.synthesisScoreView.setText(week.getSynthesisScore()+"");
        holder.studyCountView.setText(week.getStudyCount()+"");
        holder.unitNameView.setText(week.getUnitName());
        holder.userNameView.setText(week.getUserName());

        holder.moreLayout.setOnClickListener(new MoreClickListener(this,week));
        holder.contentLayout.setOnClickListener(new WeekItemClickListener(this,week));

        // When viewType is not 0, the header's visibility is never changed, so it keeps whatever
        // the inflated layout sets.
        if(viewType==0){
            //分组隐藏处理。通过判断当前学段与上一个元素的学段进行比较。
            if(position-1>=0){
                // If the row above is null, lastXuduan keeps the value left by the previous
                // getView call.
                if(items.get(position-1)!=null){
                    lastXuduan = items.get(position-1).getXuduan();
                }
            }else{
                // The first row compares with an empty string, so it shows a header unless its own
                // stage is empty.
                lastXuduan = "";
            }

            if(week!=null){
                currentXuduan = week.getXuduan();
            }

            // For example, stages A, A, B show headers on rows 0 and 2 and hide the header on row
            // 1.
            if(!currentXuduan.equals(lastXuduan)){
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.xueduanView.setText(week.getXuduan());
                // A stage outside the three known values keeps the recycled row's previous colour
                // bar.
                if(week.getXuduan().equals("小学")){
                    holder.xueduanColorView.setBackgroundColor(Color.parseColor("#5d8dd6"));
                }else if(week.getXuduan().equals("初中")){
                    holder.xueduanColorView.setBackgroundColor(Color.parseColor("#db4a33"));
                }else if(week.getXuduan().equals("高中")){
                    holder.xueduanColorView.setBackgroundColor(Color.parseColor("#f2a209"));
                }
            }else{
                holder.moreLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
