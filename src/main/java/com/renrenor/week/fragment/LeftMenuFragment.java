package com.renrenor.week.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenor.util.common.DisplayOptions;
import com.renrenor.util.view.RoundImageView;
import com.renrenor.week.activity.CollectActivity;
import com.renrenor.week.activity.MainActivity;
import com.renrenor.week.activity.MessageActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.SelfActivity;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.database.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Side menu that switches the main tabs, opens profile, collection and message screens, and shows
 * the unread answer count.
 */
public class LeftMenuFragment extends BaseFragment
    implements android.view.View.OnClickListener
{

    public LeftMenuFragment()
    {
    }

    @Override
	public View a(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The view is inflated once and kept, so returning to this fragment reuses the same views
        // and click bindings.
        if (rootView == null)
        {
            rootView = layoutinflater.inflate(R.layout.left_category, viewgroup, false);
            bindViews();
        }
        return rootView;
    }

    @Override
	public void d(Bundle bundle)
    {
        super.d(bundle);
        nameText.setText(userName);
        // The database helper is opened here and closed in k(), so updateBadge must not run
        // outside that span.
        answerDb = new DatabaseHelper(b());
        updateBadge();
        loadMessages();
    }

    @Override
	public void g()
    {
        super.g();
        // Login info is reread on every resume so a changed avatar shows without rebuilding the
        // menu.
        loginInfo = loginManager.getLoginInfo();
        if (loginInfo != null)
        {
            userIcon = loginInfo.getUserIcon();
            ImageLoader.getInstance().displayImage(userIcon, headImage, DisplayOptions.build(R.drawable.ic_launcher), null);
        }
        updateBadge();
    }

    public void updateBadge()
    {
        // Only a positive count shows the badge; zero hides it entirely rather than showing "0".
        int i = answerDb.countUnreadAnswers(userId, 0);
        if (i > 0)
        {
            tipText.setText((new StringBuilder(String.valueOf(i))).toString());
            tipText.setVisibility(View.VISIBLE);
            return;
        } else
        {
            tipText.setVisibility(View.GONE);
            return;
        }
    }

    @Override
	public void k()
    {
        super.k();
        answerDb.close();
    }

    private void bindViews()
    {
        rootView.findViewById(R.id.left_homeLy).setOnClickListener(this);
        rootView.findViewById(R.id.left_studingLy).setOnClickListener(this);
        rootView.findViewById(R.id.left_classifyLy).setOnClickListener(this);
        rootView.findViewById(R.id.left_mystudyLy).setOnClickListener(this);
        rootView.findViewById(R.id.left_offlineLy).setOnClickListener(this);
        rootView.findViewById(R.id.left_setLy).setOnClickListener(this);
        rootView.findViewById(R.id.left_collectLy).setOnClickListener(this);
        rootView.findViewById(R.id.left_messageLy).setOnClickListener(this);
        nameText = (TextView)rootView.findViewById(R.id.left_name);
        tipText = (TextView)rootView.findViewById(R.id.left_left_tip);
        headImage = (RoundImageView)rootView.findViewById(R.id.left_headIv);
        headImage.setOnClickListener(this);
    }

    private void loadMessages()
    {
        // Messages are requested only when the network is available; false is passed through to
        // checkNetwork.
        if (checkNetwork(false))
        {
            requestManager.requestMessages(new MessageRequestCallback(this, b()));
        }
    }

    @Override
	public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.left_collectLy:
            a(new Intent(b(), CollectActivity.class));
            break;
        case R.id.left_headIv:
            a(new Intent(b(), SelfActivity.class));
            break;
        case R.id.left_messageLy:
            a(new Intent(b(), MessageActivity.class));
            break;
        case R.id.left_homeLy:
            // A tab slot is filled with a new fragment only if it does not already hold the right
            // type, so switching back keeps the existing instance.
            if (!(((MainActivity)b()).fragments[0] instanceof HomeFragment))
            {
                ((MainActivity)b()).fragments[0] = new HomeFragment();
                ((MainActivity)b()).addFragment(((MainActivity)b()).fragments[0]);
            }
            ((MainActivity)b()).selectTab(0);
            ((MainActivity)b()).closeMenu();
            break;
        case R.id.left_studingLy:
            if (!(((MainActivity)b()).fragments[1] instanceof StudyingFragment))
            {
                ((MainActivity)b()).fragments[1] = new StudyingFragment();
                ((MainActivity)b()).addFragment(((MainActivity)b()).fragments[1]);
            }
            ((MainActivity)b()).selectTab(1);
            ((MainActivity)b()).closeMenu();
            break;
        case R.id.left_classifyLy:
            if (!(((MainActivity)b()).fragments[2] instanceof ClassifyFragment))
            {
                ((MainActivity)b()).fragments[2] = new ClassifyFragment();
                ((MainActivity)b()).addFragment(((MainActivity)b()).fragments[2]);
            }
            ((MainActivity)b()).selectTab(2);
            ((MainActivity)b()).closeMenu();
            break;
        case R.id.left_mystudyLy:
            if (!(((MainActivity)b()).fragments[3] instanceof MyStudyFragment))
            {
                ((MainActivity)b()).fragments[3] = new MyStudyFragment();
                ((MainActivity)b()).addFragment(((MainActivity)b()).fragments[3]);
            }
            ((MainActivity)b()).selectTab(3);
            ((MainActivity)b()).closeMenu();
            break;
        case R.id.left_offlineLy:
            if (!(((MainActivity)b()).fragments[4] instanceof OfflineFragment))
            {
                ((MainActivity)b()).fragments[4] = new OfflineFragment();
                ((MainActivity)b()).addFragment(((MainActivity)b()).fragments[4]);
            }
            ((MainActivity)b()).selectTab(4);
            ((MainActivity)b()).closeMenu();
            break;
        case R.id.left_setLy:
            if (!(((MainActivity)b()).fragments[5] instanceof SettingFragment))
            {
                ((MainActivity)b()).fragments[5] = new SettingFragment();
                ((MainActivity)b()).addFragment(((MainActivity)b()).fragments[5]);
            }
            ((MainActivity)b()).selectTab(5);
            ((MainActivity)b()).closeMenu();
            break;
        default:
            break;
        }
    }

    private View rootView;
    private TextView nameText;
    private TextView tipText;
    private RoundImageView headImage;
    DatabaseHelper answerDb;
    ArrayList<Answer> answers;
}
