/*
 * Shows the finished videos of one course and lets the user select and delete them in an edit
 * mode. The course arrives as the FileFolderInfo extra "fileFolderInfo", and its files fill the
 * adapter once in initViews. The title text toggles edit mode and shows or hides the bottom bar,
 * whose buttons select or clear all and delete the selection. The more button opens
 * ChageOffLineActivity for this course. On an "onSuccess" broadcast, handleIntent starts
 * OffLineOkLoadTask. getCourseFiles queries this course's finished files from the pooled database.
 */
package com.renrenor.week.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenor.week.adapter.OfflineVideoAdapter;
import com.renrenor.week.bean.FileFolderInfo;
import com.ta.util.download.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存-已经完成
 * 
 */
public class OffLineOkActivity extends ActionReceiverActivity implements View.OnClickListener{
	private ListView listView;
	OfflineVideoAdapter adapter;
	private boolean  editing,allSelected=true;
	private Button leftButton,rightButton;
	private View bottomLayout;
	private TextView rightTitleText;
	FileFolderInfo folder;
	private int curriculumId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_offlineok);
		initViews();
	}
	
	private void initViews() {
		listView = (ListView)findViewById(R.id.layout_offline_ok_list);
		bottomLayout = findViewById(R.id.offline_bottomly);
		leftButton = (Button)findViewById(R.id.offline_bottom_left);
		rightButton = (Button)findViewById(R.id.offline_bottom_right);
		leftButton.setText("全选");
		rightButton.setText("删除");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		findViewById(R.id.offline_more).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		// The extra is required: the next lines read the course name from it without a null check.
		folder = (FileFolderInfo) getIntent().getSerializableExtra("fileFolderInfo");
		rightTitleText = (TextView)findViewById(R.id.title_right_text);
		title.setText(folder.getCurriculumName());
		rightTitleText.setText("编辑");
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		adapter = new OfflineVideoAdapter(this);
		listView.setAdapter(adapter);
		adapter.setItems((ArrayList<FileInfo>)folder.getFileInfos());
		// The course id comes from the first file; with no files it stays 0 and is passed on as 0
		// by the more button.
		if(folder.getFileInfos()!=null&&folder.getFileInfos().size()>0){
			curriculumId = folder.getFileInfos().get(0).getCurriculumId();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Re-opens the first item the adapter still reports as open when the screen returns to the
		// front.
		if(adapter.getOpenItems()!=null&&adapter.getOpenItems().size()>0){
			adapter.openItem(adapter.getOpenItems().get(0));
		}
	}
	
	final ArrayList<FileInfo> getCourseFiles(){
		com.ta.util.db.TASQLiteDatabase mHelper = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
		String name = folder.getCurriculumName();
		// 转义单引号，避免课程名称破坏查询语句
		if(name!=null){
			name = name.replace("'", "''");
		}
		// The filter is built by string concatenation, which is why quotes are doubled above: a
		// name like O'Neil becomes 'O''Neil' inside the query.
		List<FileInfo> infos = mHelper.query(FileInfo.class, false, "isFinish=1"+" and "+"curriculumName='"+name+"'", null, null ,null, null );
		mHelper.close();
		// Closed and returned to the pool after the query, matching the pattern in
		// getFinishedFolders.
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().releaseSQLiteDatabase(mHelper);
		return (ArrayList<FileInfo>)infos;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_right_text:
			if(editing){
				rightTitleText.setText("编辑");
				bottomLayout.setVisibility(View.GONE);
				editing = false;
			}else{
				rightTitleText.setText("取消");
				bottomLayout.setVisibility(View.VISIBLE);
				editing = true;
				allSelected = true;
			}
			adapter.setEditMode(editing);
			break;
		case R.id.offline_bottom_left:
			// The first press selects all and the next clears; the flag is reset on entering edit
			// mode.
			if(allSelected){
				adapter.selectAll();
				allSelected = false;
			}else{
				adapter.clearSelection();
				allSelected = true;
			}
			break;
		case R.id.offline_bottom_right:
			// Deleting also ends edit mode and hides the bottom bar, so another deletion requires
			// entering edit mode again.
			adapter.deleteSelected();
			rightTitleText.setText("编辑");
			bottomLayout.setVisibility(View.GONE);
			editing = false;
			adapter.setEditMode(editing);
			break;
		case R.id.offline_more:
			Intent intent = new Intent(this, ChageOffLineActivity.class);
			intent.putExtra("curriculumId", curriculumId);
			intent.putExtra("curriculumName", folder.getCurriculumName());
			intent.putExtra("curriculumIcon", folder.getCurriculumIcon());
			startActivity(intent);
			/**
			 * 在2.0之前没有此特性
			 */
			if(Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR){
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.silde_bottom_out);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleIntent(Intent intent){
		super.handleIntent(intent);
		if( intent.getAction().equals("onSuccess") ){
			new OffLineOkLoadTask(this).execute();
		}
	}
}
