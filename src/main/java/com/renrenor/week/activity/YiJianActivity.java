/*
 * Feedback form. Send rejects text that is blank or that changes length under EmojiFilter.
 * submitFeedback then posts the content and the unchecked contact through requestHelper with a
 * YiJianCallback and keeps the request handle. Any touch on the screen hides the soft keyboard,
 * and content edits go to YiJianTextWatcher.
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
import com.renrenor.util.common.EmojiFilter;
import com.renrenor.util.common.ToastUtil;
import com.loopj.android.http.RequestHandle;

public class YiJianActivity extends NetworkActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView sendButton;
    EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yijian);
        initViews();
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.yijian_conedit);
        contactEdit = (EditText) findViewById(R.id.yijian_teledit);
        backButton = (ImageView) findViewById(R.id.title_back);
        sendButton = (TextView) findViewById(R.id.title_right_text);
        TextView titleView = (TextView) findViewById(R.id.title_text);

        titleView.setText("意见反馈");
        sendButton.setText("发送");
        sendButton.setVisibility(View.VISIBLE);

        // 将监听器注册到控件上
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new YiJianTextWatcher(this));
    }

    // 点击任意的地方隐藏输入键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // peekDecorView can return null before the decor view exists. Either way, the touch is
        // still dispatched through super.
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
            // Only spaces are removed before the blank check, so "   " is refused while a lone
            // line break is sent.
            if (TextUtils.isEmpty(contentEdit.getText().toString().replace(" ", ""))) {
                ToastUtil.show(this, "意见不能为空哟~");
            } else if ((EmojiFilter.filter(contentEdit.getText().toString() + "ss").length() - 2) != contentEdit.getText().toString().length()) {
                ToastUtil.show(this, "暂不支持发送表情");
            } else {
                // The contact field is passed as typed, with no check of its own.
                submitFeedback(contentEdit.getText().toString(), contactEdit.getText().toString());
            }
            break;
        default:
            break;
        }
    }

    private void submitFeedback(String content, String contact) {
        // When checkNetwork(false) reports no network, nothing is sent and loadingHelper is
        // dismissed; otherwise the loading view is shown before the request starts.
        if (!checkNetwork(false)) {
            loadingHelper.dismiss();
        } else {
            loadingHelper.show();
            RequestHandle requestHandle = requestHelper.submitFeedback(content, contact, new YiJianCallback(this, this, content, contact));
            requestHandles.add(requestHandle);
        }
    }
}
