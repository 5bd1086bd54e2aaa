/*
 * Opens the video screen for the tapped lesson, passing its course name, icon, intro and id as
 * extras, plus a code of 0. The lesson is captured when the row is bound, and rebinding installs a
 * new listener, so a click uses the current row's data.
 */
package com.renrenor.week.adapter;

import android.content.Intent;
import android.view.View;

import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.Week;

class WeekItemClickListener implements View.OnClickListener{
    private final Week week;
    final WeekAdapter adapter;
    WeekItemClickListener(WeekAdapter adapter,Week week){
        this.adapter=adapter;
        this.week=week;
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent (adapter.context,VideoActivity.class);
        intent.putExtra("curriculumName",week.getCurriculumName());
        intent.putExtra("curriculumIcon",week.getCurriculumIcon());
        intent.putExtra("curriculumIntro",week.getCurriculumIntro());
        intent.putExtra("curriculumId",week.getCurriculumId());
        intent.putExtra("code",0);
        adapter.context.startActivity(intent);
    }
}
