/*
 * Shows the offline-cache screen: a tip line with an inline download icon, a header row that
 * summarises active downloads, and a list of finished videos grouped by course. onCreate builds
 * the views once. onResume and handleIntent then re-read the shared FileDownloadManager singleton
 * to refresh the task count and the progress header, and start OffLineFileLoadTask to reload the
 * list. getFinishedFolders reads finished FileInfo rows from the pooled SQLite database and turns
 * them into one FileFolderInfo per course name. Tapping the header row opens OffLineInActivity.
 */
package com.renrenor.week.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrenor.week.adapter.OfflineFolderAdapter;
import com.renrenor.week.bean.FileFolderInfo;
import com.renrenor.week.util.FormatUtils;
import com.ta.util.download.FileInfo;
import com.ta.util.http.FileHttpResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线缓存
 * 
 */
public class OffLineActivity extends ActionReceiverActivity implements View.OnClickListener{

	OfflineFolderAdapter adapter;
	private View contentLayout;
	private ListView listView;
	View noDataLayout;
	private ProgressBar progressBar;
	private TextView nameText,speedText,tipText,folderText;
	int count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_offline);
		initViews();
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		
		folderText = (TextView)findViewById(R.id.offline_folder_text);
		tipText = (TextView)findViewById(R.id.tv1);
		Drawable smile = getResources().getDrawable(R.drawable.download_icon);
		// ImageSpan draws the drawable within its bounds, so the bounds are set to the intrinsic
		// size first; without them the icon would be drawn with the drawable's default empty
		// bounds.
		smile.setBounds(0, 0, smile.getIntrinsicWidth(),smile.getIntrinsicHeight());//这里设置图片的大小 
		String tip="点击课程详情页面底部的[smile]可以在连接WiFi时将视频下载到手机上，网络断开时也能观看哦~";
		SpannableString ss=new SpannableString(tip);
		ImageSpan span=new ImageSpan(smile, ImageSpan.ALIGN_BASELINE);
		// The span covers exactly the "[smile]" placeholder so the icon replaces it: the start is
		// the prefix length (11 characters) and the end is 11 + 7 = 18.
		ss.setSpan(span, 
		"点击课程详情页面底部的".length(), 
		"点击课程详情页面底部的".length() + "[smile]".length(), 
		Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tipText.setText(ss);
		tipText.setMovementMethod(LinkMovementMethod.getInstance());
		progressBar = (ProgressBar)findViewById(R.id.offline_top_pro);
		nameText = (TextView)findViewById(R.id.offline_top_name);
		speedText = (TextView)findViewById(R.id.offline_top_speed);
		contentLayout = findViewById(R.id.offline_in_contentLy);
		contentLayout.setOnClickListener(this);
		noDataLayout = findViewById(R.id.layout_no_data); 
		TextView title = (TextView)findViewById(R.id.title_text);
		title.setText("离线缓存");
		findViewById(R.id.title_back).setOnClickListener(this);
		listView = (ListView)findViewById(R.id.layout_offline_ok_list);
		adapter = new OfflineFolderAdapter(this,noDataLayout);
		listView.setAdapter(adapter);

	}
	
	@Override
	public void onResume(){
		super.onResume();
		// When returning to this screen, re-opens the first item the adapter still reports as
		// open.
		if(adapter.getOpenItems()!=null&&adapter.getOpenItems().size()>0){
			adapter.openItem(adapter.getOpenItems().get(0));
		}
		refreshCount();
		refreshProgress();
		new OffLineFileLoadTask(this).execute();
	}

	private void refreshCount() {
		// The count is the download manager's total task count; 0 hides both the badge text and
		// the header row that leads to OffLineInActivity.
		count = com.ta.util.download.FileDownloadManager.getInstance().getTotalCount();
		folderText.setText(""+count);
		if(count>0){
			folderText.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
		}else{
			folderText.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新上端进度条
	 */
	private void refreshProgress(){
		List<com.ta.util.http.AsyncHttpResponseHandler> handlers = com.ta.util.download.FileDownloadManager.getInstance().getRunningTasks();
		com.ta.util.download.FileDownloadManager.getInstance().getRunningCount();
		// Only the first running task is summarised, and the handler is cast to
		// FileHttpResponseHandler to read its sizes and speed.
		if(handlers.size()>0){
			FileHttpResponseHandler handler = (FileHttpResponseHandler) handlers.get(0);
			if(handler.getTotalSize()>0){
				// Percent is computed by multiplying before dividing, then cast to int: 30 of 120
				// bytes gives 3000 / 120 = 25. The total-size check above avoids dividing by zero
				// before the size is known.
				progressBar.setProgress((int) (handler.getDownloadSize()*100/handler.getTotalSize()));
			}else{
				progressBar.setProgress(0);
			}
			nameText.setText(handler.getFileName());
			speedText.setText(FormatUtils.formatSpeed(handler.getNetSpeed()));
		}else{
			// With no running task the header shows 0%, the paused label and a zero speed.
			progressBar.setProgress(0);
			nameText.setText("已暂停");
			speedText.setText("0kb/s");
		}
	}
	
	/**
	 * 查询已完成的视频，并按课程名称分组
	 * @return
	 */
	public ArrayList<FileFolderInfo> getFinishedFolders(){
		com.ta.util.db.TASQLiteDatabase mHelper = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
		ArrayList<FileFolderInfo> folderinfos = new ArrayList<FileFolderInfo>();
		// Only rows with isFinish=1 are read, so unfinished downloads never appear in the grouped
		// list.
		List<FileInfo> infos = mHelper.query(FileInfo.class, false, "isFinish=1", null, null, null, null);
		LinkedHashMap<String, ArrayList<FileInfo>> folders = new LinkedHashMap<String, ArrayList<FileInfo>>();
		for (FileInfo fileInfo : infos) {
			String name = fileInfo.getCurriculumName();
			// Files are grouped by course name. LinkedHashMap keeps the groups in the order their
			// first file was returned, and files with a null name share one group.
			if(folders.containsKey(name)){
				ArrayList<FileInfo> list = folders.get(name);
				list.add(fileInfo);
				folders.put(name, list);
			}else{
				ArrayList<FileInfo> list = new ArrayList<FileInfo>();
				list.add(fileInfo);
				folders.put(name, list);
			}
		}
		for (Iterator<Map.Entry<String, ArrayList<FileInfo>>> iterator = folders.entrySet().iterator(); iterator.hasNext();) {
			FileFolderInfo folder = new FileFolderInfo();
			Map.Entry<String, ArrayList<FileInfo>> entry = iterator.next();
			ArrayList<FileInfo> list = entry.getValue();
			folder.setFileInfos(list);
			folder.setCurriculumName(entry.getKey());
			folder.setFileCount(list.size());
			long folderSize = 0;
			// Icon and id are overwritten on each pass, so the folder keeps those of the last
			// file. The size is a plain sum; files of 10 and 25 give 35.
			for (FileInfo fileInfo : list) {
				folder.setCurriculumIcon(fileInfo.getCurriculumIcon());
				folder.setCurriculumId(fileInfo.getCurriculumId());
				folderSize +=fileInfo.getFilesize();
			}
			folder.setFolderSize(folderSize);
			folderinfos.add(folder);
		}
		// The database is closed and then handed back to the pool; this happens after the loops,
		// so all rows are read first.
		mHelper.close();
		com.ta.TAApplication.getApplication().getSQLiteDatabasePool().releaseSQLiteDatabase(mHelper);
		return folderinfos;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.offline_in_contentLy:
			startActivity(new Intent(this, OffLineInActivity.class));
			break;
		default:
			break;
		}
	};

	
	@Override
	public void handleIntent(Intent intent){
		super.handleIntent(intent);
		// Only the "onSuccess" action reloads the count and the list; every received intent
		// refreshes the progress header.
		if( intent.getAction().equals("onSuccess") ){
			refreshCount();
			new OffLineFileLoadTask(this).execute();
		}
		refreshProgress();
	}
}
