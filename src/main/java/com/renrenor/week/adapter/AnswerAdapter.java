/*
 * Binds a list of answers to recycled rows, showing avatar, name, formatted time and content, and
 * lets the user delete their own answers or reply to others'. On each bind, rows whose author id
 * matches the id given to setUserId get a delete flow: click listener, confirm dialog,
 * deleteAnswer, then AnswerDeleteCallback. Other rows open the reply screen. deleteAnswer checks
 * connectivity, shows the shared loadingDialog and sends the request; the callback dismisses that
 * dialog and, on success, removes the row from items. addAnswer puts new answers at the top.
 */
package com.renrenor.week.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenor.util.adapter.BaseListAdapter;
import com.renrenor.util.common.TimeFormatter;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.util.view.RoundImageView;
import com.renrenor.week.activity.R;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.util.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AnswerAdapter extends BaseListAdapter<Answer> {

	private ApiClient apiClient; // 接口对象
	protected LoadingDialog loadingDialog;
	/**
	 * Compared with each answer's author id in getView, so setUserId must be called before any row
	 * is bound.
	 */
	private String userId;

	public AnswerAdapter(Context paramContext) {
		super(paramContext);
		apiClient = ApiClient.getInstance(paramContext);
		loadingDialog = new LoadingDialog(paramContext, new Handler());

	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void addAnswer(Answer answer) {
		// The list is created lazily so an answer can be added before any data was set, and index
		// 0 puts the newest answer first.
		if (items == null) {
			items = new ArrayList<Answer>();
		}
		items.add(0, answer);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		Answer localAnswer = items.get(paramInt);

		AnswerViewHolder localAnswerViewHolder;
		if (paramView == null) {
			localAnswerViewHolder = new AnswerViewHolder(this);
			paramView = LayoutInflater.from(context).inflate(
					R.layout.item_video_answer, null);
			localAnswerViewHolder.avatar = (RoundImageView) paramView
					.findViewById(R.id.video_answer_head);
			localAnswerViewHolder.nameView = (TextView) paramView
					.findViewById(R.id.video_answer_name);
			localAnswerViewHolder.timeView = (TextView) paramView
					.findViewById(R.id.video_answer_time);
			localAnswerViewHolder.replyButton = (TextView) paramView
					.findViewById(R.id.video_answer_btn);
			localAnswerViewHolder.contentView = (TextView) paramView
					.findViewById(R.id.video_answer_content);
			paramView.setTag(localAnswerViewHolder);
		} else {
			localAnswerViewHolder = (AnswerViewHolder) paramView.getTag();
		}

		ImageLoader.getInstance().displayImage(localAnswer.getUserIcon(),
				localAnswerViewHolder.avatar,
				getDisplayOptions(R.drawable.ic_launcher), null);
		localAnswerViewHolder.nameView.setText(localAnswer.getUserName());
		localAnswerViewHolder.timeView.setText(TimeFormatter.format(localAnswer
				.getCreateData()));
		// Comment type "1" marks a reply: the text becomes 回复, the replied-to name in blue, a
		// colon and the content, all rendered through Html.fromHtml.
		if (localAnswer.getCommentType().equals("1")) {
			localAnswerViewHolder.contentView
					.setText(Html
							.fromHtml("回复 <font color=#6d98da>"
									+ localAnswer.getAboutUserName() + "</font>:"
									+ localAnswer.getContent()));
		} else {
			localAnswerViewHolder.contentView.setText(localAnswer.getContent());
		}
		// The button's label and listener are set on every bind, so a recycled row never keeps the
		// previous answer's action.
		if (userId.equals(localAnswer.getUserId())) {
			localAnswerViewHolder.replyButton.setText("删除");
			localAnswerViewHolder.replyButton
					.setOnClickListener(new AnswerDeleteClickListener(this, localAnswer,paramInt));
		} else {
			localAnswerViewHolder.replyButton.setText("回复");
			localAnswerViewHolder.replyButton
					.setOnClickListener(new AnswerReplyClickListener(this, localAnswer));
		}

		return paramView;
	}

	/**
	 * 删除微课答疑
	 */
	final void deleteAnswer(int answerId, int position) {
		// When offline nothing is sent and no loading dialog appears; checkNetwork has already
		// shown a toast.
		if (checkNetwork(false)) {
			loadingDialog.show();
			// 执行删除操作
			apiClient.deleteComment(answerId, new AnswerDeleteCallback(this,
					(Activity) context, position, answerId));
		}
	}

	public boolean checkNetwork(boolean isPrompt) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without wifi or mobile hardware has no NetworkInfo for that type.
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean flag = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The two results are OR-ed, so either network being connected or connecting makes the
		// check pass.
		flag |= mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		if (!flag) {
			ToastUtil.show(context, "无网络连接，请检测网络");
		}
		return flag;
	}
}
