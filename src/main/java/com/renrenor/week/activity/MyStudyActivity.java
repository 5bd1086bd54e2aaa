/*
 * Shows the user's completed study tasks on two pages chosen by a radio group, with a popup grid
 * for picking a subject. onCreate builds the views and popup, then fills the subject list from
 * cached course JSON if present, putting a "全部学科" entry first. It requests courses through
 * requestHelper whether or not the cache was used. The title-bar course area opens and closes the
 * popup and swaps the arrow icon.
 */
package com.renrenor.week.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrenor.util.common.DataCache;
import com.renrenor.week.adapter.PopListAdapter;
import com.renrenor.week.adapter.ViewPagerAdapter;
import com.renrenor.week.bean.GradeCourseResultBean;
import com.renrenor.week.bean.IdName;
import com.renrenor.week.fragment.MyStudyController;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.view.GrideViewForScrollView;
import com.renrenor.week.view.NoScrollViewPager;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyStudyActivity extends NetworkActivity implements OnClickListener {
    private View titleBack;
    private TextView titleText;
    ViewPagerAdapter pagerAdapter;
    NoScrollViewPager pager;
    /**
     * Subject list shown in the popup. It starts empty and is replaced when cached data is found,
     * which is why gradeAdapter is given the new list again.
     */
    ArrayList<IdName> grades = new ArrayList<IdName>();
    String searchWord = "";
    RadioGroup radioGroup;
    private View courseLayout;
    TextView courseText;
    ImageView arrowView;
    PopupWindow popupWindow;
    GrideViewForScrollView gridView;
    PopListAdapter gradeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mystudy);
        initViews();
        // Must run before the cache is read, because it creates gradeAdapter, which the cached
        // branch uses.
        initPopup();
        // The cache key is the user id followed by "course"; for example, id 42 gives "42course".
        JSONObject cachedCourses = DataCache.getInstance(this).get(String.valueOf(userId)
                + "course");
        if (cachedCourses != null) {
            // 显示缓存数据
            GradeCourseResultBean gradeCourseResultBean = JsonUtils
                    .fromJson(cachedCourses.toString(), GradeCourseResultBean.class);
            grades = gradeCourseResultBean.getData();
            // The added entry has only a name, and its id keeps the IdName default. It becomes
            // position 0, which is selected and shown as the course text.
            IdName idName = new IdName();
            idName.setName("全部学科");
            grades.add(0, idName);
            // 设置科目标题内容
            gradeAdapter.setItems(grades);
            gradeAdapter.setSelectedPosition(0);
            courseText.setText(grades.get(0).getName());
        }
        // The request goes out whether or not cached data was shown; MyStudyCourseCallback handles
        // the response.
        loadCourses();
    }

    private void initViews() {
        titleBack = findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("我完成的学习任务");
        titleBack.setOnClickListener(this);
        courseLayout = findViewById(R.id.layout_mystuding_courseLy);
        courseLayout.setOnClickListener(this);
        courseText = (TextView) findViewById(R.id.layout_mystuding_courseTv);
        // 下拉图标
        arrowView = (ImageView) findViewById(R.id.layout_mystuding_courseIv);
        pager = (NoScrollViewPager) findViewById(R.id.layout_mystuding_viewpage);
        // Swiping is turned off on the pager.
        pager.setNoScroll(true);
        ArrayList<MyStudyController> controllers = new ArrayList<MyStudyController>();
        // The two controllers differ only in their second argument, 0 and 1. Both start with an
        // empty search word, the current user id and 1 as the last argument.
        controllers.add(new MyStudyController(this, 0, searchWord, userId, 1));
        controllers.add(new MyStudyController(this, 1, searchWord, userId, 1));
        pagerAdapter = new ViewPagerAdapter(controllers);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        radioGroup = (RadioGroup) findViewById(R.id.layout_mystuding_radiogroup);
        // The listener is attached before the first button is checked on the next line, so that
        // initial check goes through CheckChangeListener.
        radioGroup.setOnCheckedChangeListener(new CheckChangeListener(this));
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * 初始化弹出菜单
     */
    private void initPopup() {
        View parent = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_window, null);
        // The popup fills the screen. Its background, animation and the click listeners for its
        // outer area, cancel row and grid are set below.
        popupWindow = new PopupWindow(parent, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // 设置弹出窗口背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗口动画
        popupWindow.setAnimationStyle(R.style.anim_pop);
        // 学科列表
        gridView = (GrideViewForScrollView) parent
                .findViewById(R.id.pop_gridView);
        View popupLayout = parent.findViewById(R.id.pop_ly);
        popupLayout.setOnClickListener(new PopupDismissListener(this));
        // 取消按钮
        View cancelButton = parent.findViewById(R.id.pop_cancelLy);
        cancelButton.setOnClickListener(new PopupCancelListener(this));
        gradeAdapter = new PopListAdapter(this);
        gradeAdapter.setSelectedPosition(0);
        gridView.setAdapter(gradeAdapter);
        // Binds the current grades list, which is still empty here; onCreate binds again after
        // replacing grades with cached data.
        gradeAdapter.setItems(grades);
        gradeAdapter.setSelectedPosition(0);
        gridView.setOnItemClickListener(new GradeItemClickListener(this));
    }

    /**
     * 请求课程数据
     */
    private void loadCourses() {
        if (checkNetwork(false)) {
            requestHelper.listCourses(new MyStudyCourseCallback(this, this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.layout_mystuding_courseLy:
                // Toggles the popup. The arrow drawable shows right when the popup is closed and
                // down when it is open, and focusability is set before showing.
                if (popupWindow.isShowing()) {
                    arrowView.setBackgroundResource(R.drawable.chage_right_bg);
                    popupWindow.dismiss();
                } else {
                    arrowView.setBackgroundResource(R.drawable.chage_down_bg);
                    popupWindow.setFocusable(true);
                    // Uses the title back view to find the window and places the popup at the
                    // bottom with no offset.
                    popupWindow.showAtLocation((View) findViewById(R.id.title_back),
                            Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }
}
