/*
 * Lists all download tasks from FileDownloadManager and switches between two modes using the same
 * bottom buttons. In normal mode, the buttons request start-all or pause-all by broadcast. In edit
 * mode, they select or clear all items and delete the selection. The `editing` flag, the three
 * labels and adapter.setEditMode change together in onClick, so they stay in step. handleIntent
 * adds tasks again on "onSuccess" and redraws the list for every intent it receives.
 */
package com.renrenor.week.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.adapter.DownloadAdapter;
import com.ta.util.netstate.TANetWorkUtil;

import java.util.ArrayList;

/**
 * 离线缓存-正在缓存
 * 
 */
public class OffLineInActivity extends ActionReceiverActivity implements View.OnClickListener{
	private ListView listView;
	private DownloadAdapter adapter;
	/**
	 * True on entering edit mode, so the first press of "全选" selects all and the next press
	 * clears the selection.
	 */
	private boolean editing,allSelected=true;
	private TextView rightTitleText;
	private Button leftButton,rightButton;
	private com.ta.util.download.FileDownloadManager downloadManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_offlinein);
		initViews();
	}
	
	private void initViews() {
		listView = (ListView)findViewById(R.id.layout_offline_in_list);
		leftButton = (Button)findViewById(R.id.offline_bottom_left);
		rightButton = (Button)findViewById(R.id.offline_bottom_right);
		leftButton.setText("全部开始");
		rightButton.setText("全部暂停");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		title.setText("正在缓存");
		rightTitleText = (TextView)findViewById(R.id.title_right_text);
		rightTitleText.setText("编辑");
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		adapter = new DownloadAdapter(this);
		downloadManager = com.ta.util.download.FileDownloadManager.getInstance();
		listView.setAdapter(adapter);
		// The list is filled once here; later updates arrive only through handleIntent.
		adapter.addItems((ArrayList) downloadManager.getAllTasks());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_right_text:
			// Toggles edit mode and swaps all three labels. Entering edit mode resets allSelected,
			// so the first "全选" press selects everything.
			if(editing){
				rightTitleText.setText("编辑");
				leftButton.setText("全部开始");
				rightButton.setText("全部暂停");
				editing = false;
			}else{
				rightTitleText.setText("取消");
				leftButton.setText("全选");
				rightButton.setText("删除");
				editing = true;
				allSelected = true;
			}
			adapter.setEditMode(editing);
			break;
		case R.id.offline_bottom_left:
			if(editing){
				// Alternates on each press: the first press selects all, the next clears, the
				// third selects all again.
				if(allSelected){
					adapter.selectAll();
					allSelected = false;
				}else{
					adapter.clearSelection();
					allSelected = true;
				}
			}else{
				// Starting all is allowed on wifi, or on any other connected network when the
				// "wifi" preference of the role's preferences is true. For example, a mobile
				// network with the preference false shows the not-wifi toast, and no network shows
				// the no-connection toast.
				TANetWorkUtil.netType type = TANetWorkUtil.getAPNType(OffLineInActivity.this);
				SharedPreferences settings = getSharedPreferences(WeekApplication.userRole, MODE_PRIVATE);
				boolean allowMobile = settings.getBoolean("wifi", false);
				if(type==TANetWorkUtil.netType.wifi||(type!=TANetWorkUtil.netType.noneNet&&allowMobile)){
					// Starting is only requested by broadcast; the list is redrawn at once so the
					// rows reflect their current state.
					sendBroadcast(new Intent("download_continueAll"));
					adapter.notifyDataSetChanged();
				}else if(type==TANetWorkUtil.netType.noneNet){
					ToastUtil.show(this, "无网络连接 ");
				}else{
					ToastUtil.show(this, "当前网络不是wifi");
				}
			}
			break;
		case R.id.offline_bottom_right:
			if(editing){
				// After deleting, the screen leaves edit mode and restores the normal labels, the
				// same as pressing cancel.
				adapter.deleteSelected();
				rightTitleText.setText("编辑");
				leftButton.setText("全部开始");
				rightButton.setText("全部暂停");
				editing = false;
				adapter.setEditMode(editing);
			}else{
				sendBroadcast(new Intent("download_pauseAll"));
				adapter.notifyDataSetChanged();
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
			// A finished download changes the task set, so the tasks are re-added from the manager
			// before the redraw below.
			adapter.addItems((ArrayList) downloadManager.getAllTasks());
		}
		adapter.notifyDataSetChanged();
	}
	
}
