/*
 * Collects four star ratings for one lesson and submits them with requestHelper.submitScore. The
 * lesson comes from the SectionBean extra "sectionBean". The courseware and practice rows are
 * shown only when the section has coursewares or a training URL, and the same two conditions
 * decide which of those ratings are required on submit. onRatingChanged mirrors each bar as
 * whole-number text. On submit, the loading indicator is shown before submitRating checks the
 * network and sends the request with a RatingCallback.
 */
package com.renrenor.week.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.SectionBean;

/**
 * 课程评分
 * 
 */
public class RatingActivity extends NetworkActivity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener{

	private RatingBar courseRatingBar,funRatingBar,exerciseRatingBar,coursewareRatingBar;
	private TextView courseScoreText,funScoreText,exerciseScoreText,coursewareScoreText;
	private TextView titleView;
	private Button okButton;
	private ImageView backButton;
	private SectionBean section;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rating);
		section = (SectionBean) getIntent().getSerializableExtra("sectionBean");
		initViews();
	}

	private void initViews() {
		courseRatingBar = (RatingBar)findViewById(R.id.rating_bar1);
		funRatingBar = (RatingBar)findViewById(R.id.rating_bar2);
		exerciseRatingBar = (RatingBar)findViewById(R.id.rating_bar3);
		coursewareRatingBar = (RatingBar)findViewById(R.id.rating_bar4);
		courseScoreText = (TextView)findViewById(R.id.rating_numtv1);
		funScoreText = (TextView)findViewById(R.id.rating_numtv2);
		exerciseScoreText = (TextView)findViewById(R.id.rating_numtv3);
		coursewareScoreText = (TextView)findViewById(R.id.rating_numtv4);
		okButton = (Button)findViewById(R.id.rating_okBt);
		okButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("课程评分");
		backButton = (ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(this);
		
		// Without a section both optional rows keep their layout visibility, and the OK button
		// later does nothing.
		if(section!=null){
			if(section.getCoursewares()!=null&&section.getCoursewares().size()>0){
				findViewById(R.id.rating_kejian).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.rating_kejian).setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(section.getTrainingUrl())){
				findViewById(R.id.rating_lianxi).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.rating_lianxi).setVisibility(View.GONE);
			}
		}
		
		courseRatingBar.setOnRatingBarChangeListener(this);
		funRatingBar.setOnRatingBarChangeListener(this);
		exerciseRatingBar.setOnRatingBarChangeListener(this);
		coursewareRatingBar.setOnRatingBarChangeListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.rating_okBt:
			/**
			 * 非空验证
			 */
			if(null == section){
				break;
			}
			/**
			 * 内容讲解
			 */
			int contentScore = (int)courseRatingBar.getRating();
			/**
			 * 趣味程度
			 */
			int interestScore = (int) funRatingBar.getRating();
			/**
			 * 练习质量
			 */
			int practiceScore = 0;
			/**
			 * 课件质量
			 */
			int coursewareScore = 0;
			
			// Checks run in a fixed order and stop at the first missing rating, showing only that
			// toast. Practice and courseware scores stay 0 when their rows do not apply.
			if(contentScore == 0){
				ToastUtil.show(this, "请对该课内容讲解进行评价");
				break;
			}else if(interestScore == 0){
				ToastUtil.show(this, "请对该课趣味程度进行评价");
				break;
			}
			// The practice rating is read and required only when the section has a training URL,
			// matching the row's visibility in initViews.
			if(!TextUtils.isEmpty(section.getTrainingUrl())){
				practiceScore = (int) exerciseRatingBar.getRating();
			
				if(practiceScore == 0){
					ToastUtil.show(this, "请对该课练习质量进行评价");
					break;
				}
			}
			
			// The courseware rating is read and required only when the section has at least one
			// courseware.
			if(section.getCoursewares()!=null&&section.getCoursewares().size()>0){
				coursewareScore = (int) coursewareRatingBar.getRating();
			
				if(coursewareScore == 0){
					ToastUtil.show(this, "请对该课课件质量进行评价");
					break;
				}
			}
			
			// The loading indicator is shown before the request; submitRating dismisses it itself
			// when the network check fails.
			loadingHelper.show();
			submitRating(contentScore, interestScore, practiceScore, coursewareScore);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The bars are told apart by identity so that each one updates its own score text,
		// truncated the same way as on submit.
		if(ratingBar==courseRatingBar){
			courseScoreText.setText(""+(int)rating);
		}else if(ratingBar==funRatingBar){
			funScoreText.setText(""+(int)rating);
		}else if(ratingBar==exerciseRatingBar){
			exerciseScoreText.setText(""+(int)rating);
		}else if(ratingBar==coursewareRatingBar){
			coursewareScoreText.setText(""+(int)rating);
		}
	}
	
	/**
	 * 提交课程评分
	 */
	private void submitRating(int contentExplainScore, int interestScore, int practiceQualityScore, int coursewareQualityScore) {
		if(!checkNetwork(false)){
			loadingHelper.dismiss();
			return;
		}
		
		// The callback receives the four scores along with the activity.
		requestHelper.submitScore(section.getLessonId(), 
				contentExplainScore, interestScore, practiceQualityScore, coursewareQualityScore, new RatingCallback(RatingActivity.this,this,contentExplainScore,interestScore,practiceQualityScore,coursewareQualityScore));
	}
}
