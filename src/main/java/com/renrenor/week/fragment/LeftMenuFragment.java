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
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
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
	public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        nameText.setText(userName);
        // The database helper is opened here and closed in onDestroy(), so updateBadge must not run
        // outside that span.
        answerDb = new DatabaseHelper(getActivity());
        updateBadge();
        loadMessages();
    }

    @Override
	public void onResume()
    {
        super.onResume();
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
        int unreadCount = answerDb.countAnswers(userId, 0);
        if (unreadCount > 0)
        {
            tipText.setText(String.valueOf(unreadCount));
            tipText.setVisibility(View.VISIBLE);
            return;
        } else
        {
            tipText.setVisibility(View.GONE);
            return;
        }
    }

    @Override
	public void onDestroy()
    {
        super.onDestroy();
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
            requestManager.listUnreadComments(new MessageRequestCallback(this, getActivity()));
        }
    }

    @Override
	public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.left_collectLy:
            startActivity(new Intent(getActivity(), CollectActivity.class));
            break;
        case R.id.left_headIv:
            startActivity(new Intent(getActivity(), SelfActivity.class));
            break;
        case R.id.left_messageLy:
            startActivity(new Intent(getActivity(), MessageActivity.class));
            break;
        case R.id.left_homeLy:
            // A tab slot is filled with a new fragment only if it does not already hold the right
            // type, so switching back keeps the existing instance.
            if (!(((MainActivity)getActivity()).fragments[0] instanceof HomeFragment))
            {
                ((MainActivity)getActivity()).fragments[0] = new HomeFragment();
                ((MainActivity)getActivity()).addFragment(((MainActivity)getActivity()).fragments[0]);
            }
            ((MainActivity)getActivity()).selectTab(0);
            ((MainActivity)getActivity()).slidingMenu.showContent();
            break;
        case R.id.left_studingLy:
            if (!(((MainActivity)getActivity()).fragments[1] instanceof StudingFragment))
            {
                ((MainActivity)getActivity()).fragments[1] = new StudingFragment();
                ((MainActivity)getActivity()).addFragment(((MainActivity)getActivity()).fragments[1]);
            }
            ((MainActivity)getActivity()).selectTab(1);
            ((MainActivity)getActivity()).slidingMenu.showContent();
            break;
        case R.id.left_classifyLy:
            if (!(((MainActivity)getActivity()).fragments[2] instanceof ClassifyFragment))
            {
                ((MainActivity)getActivity()).fragments[2] = new ClassifyFragment();
                ((MainActivity)getActivity()).addFragment(((MainActivity)getActivity()).fragments[2]);
            }
            ((MainActivity)getActivity()).selectTab(2);
            ((MainActivity)getActivity()).slidingMenu.showContent();
            break;
        case R.id.left_mystudyLy:
            if (!(((MainActivity)getActivity()).fragments[3] instanceof MyStudyFragment))
            {
                ((MainActivity)getActivity()).fragments[3] = new MyStudyFragment();
                ((MainActivity)getActivity()).addFragment(((MainActivity)getActivity()).fragments[3]);
            }
            ((MainActivity)getActivity()).selectTab(3);
            ((MainActivity)getActivity()).slidingMenu.showContent();
            break;
        case R.id.left_offlineLy:
            if (!(((MainActivity)getActivity()).fragments[4] instanceof OfflineFragment))
            {
                ((MainActivity)getActivity()).fragments[4] = new OfflineFragment();
                ((MainActivity)getActivity()).addFragment(((MainActivity)getActivity()).fragments[4]);
            }
            ((MainActivity)getActivity()).selectTab(4);
            ((MainActivity)getActivity()).slidingMenu.showContent();
            break;
        case R.id.left_setLy:
            if (!(((MainActivity)getActivity()).fragments[5] instanceof SettingsFragment))
            {
                ((MainActivity)getActivity()).fragments[5] = new SettingsFragment();
                ((MainActivity)getActivity()).addFragment(((MainActivity)getActivity()).fragments[5]);
            }
            ((MainActivity)getActivity()).selectTab(5);
            ((MainActivity)getActivity()).slidingMenu.showContent();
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
