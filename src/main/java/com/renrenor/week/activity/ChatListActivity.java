/*
 * Sets up a screen with a voice record button wired to ChatVoiceRecordListener and
 * ChatVoiceSampleListener, and an XListView with ChatRefreshListener that shows generated Week
 * rows through StudingCourseAdapter; the back button finishes the activity.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrenor.util.common.VoiceRecordHelper;
import com.renrenor.util.recoding.VoiceRecordButton;
import com.renrenor.week.adapter.StudingCourseAdapter;
import com.renrenor.week.bean.Week;
import com.handmark.pulltorefresh.library.XListView;

import java.util.ArrayList;

/**
 * 互动问答列表.
 *
 */
public class ChatListActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private ImageView backButton;
	VoiceRecordButton recordButton;
	VoiceRecordHelper recordHelper;
	XListView listView;
	boolean loadEnabled = true;
	private ArrayList<Week> weeks = new ArrayList<Week>();
	private StudingCourseAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chatlist);

		MediaRecorder recorder = new MediaRecorder();
		if (recorder != null) {
			recorder.release();
		}

		initViews();
	}

	public void initViews() {
		backButton = (ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(this);

		recordButton = (VoiceRecordButton) findViewById(R.id.btn_rcd);
		recordButton
				.setOnRecordTouchListener(new ChatVoiceRecordListener(this));
		recordButton
				.setOnFinishedRecordListener(new ChatVoiceSampleListener(this));

		listView = (XListView) findViewById(R.id.chatlist_listview);
		listView.setOnTouchListener(this);
		listView.setXListViewListener(new ChatRefreshListener(this));

		// Ten entries share score 7.9, study count 45 and unit 学校, and are named 英语0 through 英语9.
		for (int i = 0; i < 10; i++) {
			Week week = new Week();
			week.setSynthesisScore(7.9f);
			week.setStudyCount(45);
			week.setUnitName("学校");
			week.setCurriculumName("英语" + i);
			weeks.add(week);
		}

		listAdapter = new StudingCourseAdapter(this, 1, null, null);
		listAdapter.setItems(weeks);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the touch event to the list's own handling.
		view.getId();
		return false;
	}
}
