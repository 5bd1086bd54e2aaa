/*
 * Lists grade names and tracks one selected row. The selection has two parts: selectedPosition,
 * which getView uses to restyle recycled rows, and selectedView, the TextView last highlighted.
 * selectGrade un-highlights selectedView before highlighting the tapped view, but it does not
 * record a position, so callers pair it with setSelectedPosition. setGrades replaces the data and
 * clears both parts.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenor.week.activity.R;
import com.renrenor.week.bean.Grade_CourseBean.Grade;

import java.util.ArrayList;

/**
 * 年级适配器
 */
public class GradeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Grade> grades;
    /**
     * Last highlighted view; null until a row is highlighted and again after setGrades.
     */
    private TextView selectedView = null;
    /**
     * -1 means nothing is selected, so no position matches it in getView.
     */
    private int selectedPosition = -1;

    public GradeAdapter(Activity activity) {
        context = activity;
    }

    //设置选中的item
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setGrades(ArrayList<Grade> grades) {
        this.grades = grades;
        selectedView = null;
        selectedPosition = -1;
        notifyDataSetChanged();
    }


    /**
     * The view is cast to TextView. Un-highlighting a null selectedView does nothing.
     */
    public void selectGrade(View view) {
        //选中当前项
        highlightGrade(selectedView, false);
        highlightGrade((TextView) view, true);
    }


    /**
     * Both branches set the same height. The un-highlighted left padding adds the icon width and
     * the icon gap to the base padding, so the text does not shift when the icon is removed. For
     * example, base 10, icon 24 and gap 6 give a left padding of 40 without the icon.
     */
    private void highlightGrade(TextView nameView, boolean highlight) {
        // Bounds are set on the drawable because setCompoundDrawables draws it only at explicitly
        // set bounds.
        Drawable img = context.getResources().getDrawable(R.drawable.foot_icon);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

        if (nameView != null) {
            if (highlight) {
                nameView.setBackgroundColor(Color.parseColor("#ffffff"));
                nameView.setTextColor(Color.parseColor("#db4a33"));
                nameView.setCompoundDrawables(img, null, null, null);
                nameView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.classify_ivp));
                nameView.setPadding((int) context.getResources().getDimension(R.dimen.classify), (int) context.getResources().getDimension(R.dimen.classify), 0, (int) context.getResources().getDimension(R.dimen.classify));
                nameView.setHeight((int) context.getResources().getDimension(R.dimen.classify_hight));
                // Only the highlight branch records the view, so selectedView tracks the latest
                // highlighted row.
                selectedView = nameView;
            } else {
                nameView.setBackgroundColor(Color.parseColor("#e4e4e4"));
                nameView.setTextColor(Color.parseColor("#666666"));
                nameView.setCompoundDrawables(null, null, null, null);
                int twordp = (int) context.getResources().getDimension(R.dimen.classify);
                nameView.setPadding(twordp + img.getIntrinsicWidth() + (int) context.getResources().getDimension(R.dimen.classify_ivp), twordp, 0, twordp);
                nameView.setHeight((int) context.getResources().getDimension(R.dimen.classify_hight));
            }
        }
    }


    @Override
    public int getCount() {
        return grades != null ? grades.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; positions are not range-checked.
        return grades == null ? null : grades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes grades is set, which holds whenever getCount is non-zero.
        Grade grade = grades.get(position);
        GradeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_grade, null);
            holder = new GradeViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_classify_tv);
            convertView.setTag(holder);
        } else {
            holder = (GradeViewHolder) convertView.getTag();
        }
        //由于convertView的复用机制，列表滚动时会调用到getView方法，因此需要重新选中当前选中的item。
        highlightGrade(holder.nameView, selectedPosition == position);
        holder.nameView.setText(grade.getName());
        return convertView;
    }
}
