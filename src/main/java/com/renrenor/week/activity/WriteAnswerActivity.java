/*
 * Screen for writing an answer. The intent extra "code" picks the mode: 0 posts a new answer to
 * the lesson in sectionBean, and anything else replies to the passed answer. Send requires text
 * that is not blank and keeps its length through EmojiFilter. It then posts through requestHelper
 * and tracks the request handle. Any touch hides the soft keyboard.
 */
package com.renrenor.week.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.week.R;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.bean.SectionBean;
import com.renrenor.util.common.DeviceUtil;
import com.renrenor.util.common.EmojiFilter;
import com.renrenor.util.common.ToastUtil;
import com.loopj.android.http.RequestHandle;

/**
 * 写答疑
 * 
 */
public class WriteAnswerActivity extends NetworkActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView sendButton;
    EditText contentEdit;
    TextView tipTextView;
    private SectionBean sectionBean;
    /**
     * Mode 0 means a new answer and any other value a reply. Only the matching one of sectionBean
     * or answer is set, so the other stays null.
     */
    private int mode;
    private Answer answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_writeanswer);
        mode = getIntent().getIntExtra("code", 0);
        if (mode == 0) {
            sectionBean = (SectionBean) getIntent().getSerializableExtra("sectionBean");
        } else {
            answer = (Answer) getIntent().getSerializableExtra("answer");
        }
        initViews();
    }

    private void initViews() {
        tipTextView = (TextView) findViewById(R.id.writeanswer_tv);
        contentEdit = (EditText) findViewById(R.id.writeanswer_conedit);
        backButton = (ImageView) findViewById(R.id.title_back);
        sendButton = (TextView) findViewById(R.id.title_right_text);
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("答疑");
        sendButton.setText("发送");
        sendButton.setVisibility(View.VISIBLE);

        // 将监听器注册到控件上
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        if (mode == 0) {
            contentEdit.setHint("说点什么吧~");
        } else {
            contentEdit.setHint("回复给" + answer.getUserName());
        }

        contentEdit.addTextChangedListener(new WriteAnswerTextWatcher(this));
    }

    // 点击任意的地方隐藏输入键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // peekDecorView returns null before the decor exists, and then the keyboard is not hidden.
        // The event always goes on to super, so touches still reach their views.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
        case R.id.title_back:
            finish();
            break;
        case R.id.title_right_text:
            // Only spaces are stripped, so text made only of spaces counts as blank, while tabs or
            // line breaks count as content.
            if (TextUtils.isEmpty(contentEdit.getText().toString().replace(" ", ""))) {
                ToastUtil.show(this, "写点什么再发吧~");
            } else if ((EmojiFilter.filter(contentEdit.getText().toString() + "ss").length() - 2) != contentEdit.getText().toString().length()) {
                ToastUtil.show(this, "暂不支持发送表情");
            } else {
                if (mode == 0) {
                    // A new answer uses answerType 0 and answerId 0 with the lesson's id and
                    // owner. A reply uses type 1 with the answer's topic, author and id.
                    sendAnswer(sectionBean.getLessonId(), contentEdit.getText().toString(), 0, sectionBean.getLessonUserId(), sectionBean
                            .getLessonUserName(), 0);
                } else {
                    sendAnswer(answer.getTopicId(), contentEdit.getText().toString(), 1, answer.getUserId(), answer.getUserName(), answer.getId());
                }
            }
            break;
        default:
            break;
        }
    }

    private void sendAnswer(int topicId, String content, int answerType, String toUserId, String toUserName, int answerId) {
        // When checkNetwork(false) returns false, nothing is posted and loadingHelper is
        // dismissed.
        if (!checkNetwork(false)) {
            loadingHelper.dismiss();
        } else {
            loadingHelper.show();
            RequestHandle requestHandle = requestHelper.postComment(topicId, content, answerType, toUserId, toUserName, answerId, DeviceUtil.getVersionCode(this),
                    2, new WriteAnswerCallback(this, this, topicId, content, answerType, toUserId, toUserName, answerId));
            requestHandles.add(requestHandle);
        }
    }
}
