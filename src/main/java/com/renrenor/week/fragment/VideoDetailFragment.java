/*
 * Shows the details of the selected lesson. The course title comes from the hosting VideoActivity,
 * and the rest is the score, the lecturer's avatar, name, type and unit, the course intro and a
 * comma-joined list of knowledge points. setSection is the entry point and updates the views only
 * when the lesson changes. updateView copies the SectionBean into the views and loads the avatar
 * through the Universal Image Loader singleton. Tapping the flower view opens RatingActivity with
 * the current section.
 */
package com.renrenor.week.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenor.util.common.DisplayOptions;
import com.renrenor.util.view.RoundImageView;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.RatingActivity;
import com.renrenor.week.activity.VideoActivity;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.bean.SectionBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VideoDetailFragment extends BaseFragment implements
        View.OnClickListener {
    View rootView;

    private TextView titleView;
    private TextView scoreView;
    private TextView teacherLabel;

    private RoundImageView headIcon;
    private TextView nameView;
    private TextView userTypeView;
    private TextView schoolView;

    private TextView introLabel;
    private TextView introView;
    private TextView knowledgeLabel;
    private TextView knowledgeView;
    private TextView flowerButton;

    private SectionBean sectionBean;

    /**
     * Looks up each view from rootView, so it must run after inflation and before setSection or
     * updateView.
     */
    private void initViews() {
        titleView = (TextView) rootView
                .findViewById(R.id.video_detail_title);
        scoreView = (TextView) rootView
                .findViewById(R.id.video_detail_score);
        teacherLabel = (TextView) rootView
                .findViewById(R.id.video_lable1);

        headIcon = (RoundImageView) rootView
                .findViewById(R.id.video_detail_head);

        nameView = (TextView) rootView
                .findViewById(R.id.video_detail_name);
        userTypeView = (TextView) rootView
                .findViewById(R.id.video_detail_usertype);
        schoolView = (TextView) rootView
                .findViewById(R.id.video_detail_school);

        introLabel = (TextView) rootView
                .findViewById(R.id.video_lable2);
        introView = (TextView) rootView
                .findViewById(R.id.video_detail_jianjie);

        knowledgeLabel = (TextView) rootView
                .findViewById(R.id.video_lable3);
        knowledgeView = (TextView) rootView
                .findViewById(R.id.video_detail_knowledge);

        flowerButton = (TextView) rootView
                .findViewById(R.id.video_detail_flower);
        flowerButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_video_detail, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Casts the host to VideoActivity, so this fragment must be attached to one. The intro text is
     * refreshed on every call, even when the lesson is unchanged.
     */
    public void setSection(SectionBean section) {
        introView.setText(((VideoActivity) getActivity())
                .getCurriculumIntro());
        // Views update only when the lesson id changes; a null section clears the one set.
        if (sectionBean == null || section == null
                || section.getLessonId() != sectionBean.getLessonId()) {
            this.sectionBean = section;
            if (this.sectionBean != null) {
                updateView();
            }
        }
    }

    /**
     * Requires a non-null sectionBean; setSection calls it only in that case.
     */
    public void updateView() {
        System.out.println("======================UserIcon"
                + sectionBean.getLessonUserIcon());
        ImageLoader.getInstance().displayImage(sectionBean.getLessonUserIcon(),
                headIcon, DisplayOptions.build(R.drawable.ic_launcher), null);
        titleView.setText(((VideoActivity) getActivity()).getCurriculumName());
        // A score of zero or less is shown as blank text rather than as 0.
        if (sectionBean.getSynthesisScore() > 0) {
            scoreView.setText(sectionBean.getSynthesisScore() + "");
        } else {
            scoreView.setText("");
        }
        nameView.setText(sectionBean.getLessonUserName());
        userTypeView.setText(sectionBean.getUserTypeName());
        schoolView.setText(sectionBean.getUserUnitName());
        // Point names are joined with commas, for example A, B and C give "A,B,C". A null list
        // leaves the knowledge label and text as they were for the previous lesson.
        ArrayList<IdName> pointsList = sectionBean.getCurTerms();
        String knowledge = "";
        if (pointsList != null) {
            for (int i = 0; i < pointsList.size(); i++) {
                if (i == 0) {
                    knowledge += pointsList.get(i).getName();
                } else {
                    knowledge += "," + pointsList.get(i).getName();
                }
            }
            // An empty result hides the label and clears the old knowledge text.
            if (!knowledge.equals("")) {
                knowledgeLabel.setVisibility(View.VISIBLE);
                knowledgeView.setText(knowledge);
            } else {
                knowledgeLabel.setVisibility(View.GONE);
                knowledgeView.setText(knowledge);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_detail_flower:
                // Without a section, the tap does nothing.
                if (sectionBean != null) {
                    Intent intent = new Intent(getActivity(),
                            RatingActivity.class);
                    intent.putExtra("sectionBean", sectionBean);
                    startActivity(intent);
                }
                break;
        }
    }
}
