/*
 * Opens the search results screen in "more" mode for one school-stage group, titled with the stage
 * name. Each of the three known stage texts maps to phase id 1, 2 or 3; any other text adds no
 * phase id. The remaining filter extras are sent as empty strings.
 */
package com.renrenor.week.adapter;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.SeachResultActivity;
import com.renrenor.week.bean.Week;

class MoreClickListener implements View.OnClickListener{
    private final Week week;
    final WeekAdapter adapter;

    MoreClickListener(WeekAdapter adapter, Week week){
        this.adapter=adapter;
        this.week=week;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SeachResultActivity.class);
        intent.putExtra("classCode", 0);
        intent.putExtra("seachType", "more");
        intent.putExtra("title", week.getXuduan());
        if(week.getXuduan().equals("小学")){
            intent.putExtra("phaseId", "1");
        }else if(week.getXuduan().equals("初中")){
            intent.putExtra("phaseId", "2");
        }else if(week.getXuduan().equals("高中")){
            intent.putExtra("phaseId", "3");
        }
        intent.putExtra("gradeId", "");
        intent.putExtra("courseId", "");
        intent.putExtra("searchWord", "");
        intent.putExtra("sortField", "");
        intent.putExtra("sortType", "");
        adapter.context.startActivity(intent);
    }
}
