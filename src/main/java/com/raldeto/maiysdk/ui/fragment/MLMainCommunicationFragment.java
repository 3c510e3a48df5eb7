/*
 * Hosts two child pages, a chat-team page and a community page, swapped inside one frame under a
 * tab bar. On view creation it registers for EventBus events, applies any nav visibility requested
 * earlier, and picks the starting tab: chat when DataUtil.ischat() is true, otherwise community.
 * checkNav restyles the tabs and calls setTabSelection, which hides every child created so far and
 * then adds or shows the selected one. mListFragment records which children have been added so
 * they can be hidden, and string events posted on the bus toggle the setup button.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 社区 + 群
 */

public class MLMainCommunicationFragment extends Fragment implements View.OnClickListener {
    FragmentManager childFragmentManager;
    List<Fragment> mListFragment = new ArrayList<>();
    FragmentTransaction transaction;
    MLChatTeamFragment mlChatTeamFragment;
    MLCommunityFragment mlCommunityFragment;
    ImageView tv_setup;
    /**
     * Currently selected tab. The value -1 means none yet, so the first checkNav call always runs.
     */
    int index = -1;
    private TextView tv_chat, tv_recommended;
    private View rootView;
    // 默认为false
    boolean navHidden = false;

    private LinearLayout llNav;


    // 设置nav是否隐藏
    public void setNavHidden(boolean hidden) {
        // Before onCreateView, llNav is null, so the request is stored and later applied by
        // initView.
        if (llNav != null) {
            if (hidden) {
                llNav.setVisibility(View.GONE);
            } else {
                llNav.setVisibility(View.VISIBLE);
            }
        } else {
            navHidden = hidden;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused if the fragment's view is created again, but views are still
        // looked up and listeners set again each time.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_communication"), container, false);
        }
        initView();
        initEvent();
        return rootView;
    }

    private void initView() {
        // Guarded because initView runs on every onCreateView, while the registration is removed
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_chat = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_chat"));
        tv_recommended = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_recommended"));
        llNav = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_aaaa"));
        tv_setup = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_setup"));

        childFragmentManager = getChildFragmentManager();
        if (navHidden) {
            llNav.setVisibility(View.GONE);
        } else {
            llNav.setVisibility(View.VISIBLE);
        }

        // The chat tab and the setup button exist only in chat mode, where WebView cookies and web
        // storage are wiped first. Otherwise the community tab is the only page opened here.
        if (DataUtil.ischat()) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            WebStorage.getInstance().deleteAllData();
            tv_chat.setVisibility(View.VISIBLE);
            tv_setup.setVisibility(View.VISIBLE);
            checkNav(0);
        } else {
            tv_chat.setVisibility(View.GONE);
            tv_setup.setVisibility(View.GONE);
            checkNav(1);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted String. Only the two group-chat
     * status strings change the setup button; any other string is ignored.
     */
    public void onEventMainThread(String s) {
        if ("Ingroupchat".equals(s)) {
            tv_setup.setVisibility(View.VISIBLE);
        }
        if ("Notingroupchat".equals(s)) {
            tv_setup.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点击事件
     */
    private void initEvent() {
        tv_chat.setOnClickListener(this);
        tv_recommended.setOnClickListener(this);
        tv_setup.setOnClickListener(this);
    }

    public void setTabSelection(int i) {
        // Hiding commits its own transactions and reassigns the transaction field, so a fresh
        // transaction must be started on the next line.
        hideFragments();
        transaction = childFragmentManager.beginTransaction();
        switch (i) {
            case 0:
                //我的聊天
                if (mlChatTeamFragment == null) {
                    // The first selection creates and adds the child, which receives the setup
                    // button view.
                    mlChatTeamFragment = new MLChatTeamFragment(tv_setup);
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlChatTeamFragment);
                    mListFragment.add(mlChatTeamFragment);
                } else {
                    transaction.show(mlChatTeamFragment);
                    // Moved to the end of the list so the list holds each added child exactly
                    // once.
                    mListFragment.remove(mlChatTeamFragment);
                    mListFragment.add(mlChatTeamFragment);
                }
                break;
            case 1:
                //社区
                if (mlCommunityFragment == null) {
                    mlCommunityFragment = new MLCommunityFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlCommunityFragment);
                    mListFragment.add(mlCommunityFragment);
                } else {
                    transaction.show(mlCommunityFragment);
                    mListFragment.remove(mlCommunityFragment);
                    mListFragment.add(mlCommunityFragment);
                }
                break;
        }
        // For a value other than 0 or 1, every child stays hidden and an empty transaction is
        // committed.
        transaction.commit();
    }

    private void checkNav(int i) {
        // Tapping the active tab again does nothing, so no event is uploaded and no transaction is
        // made.
        if (index == i) {
            return;
        }
        index = i;
        // Both tabs are reset to the plain style (size 15, default face) before the chosen one is
        // made bold at size 16 below.
        tv_chat.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_recommended.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_chat.setTypeface(Typeface.DEFAULT);
        tv_recommended.setTypeface(Typeface.DEFAULT);
        tv_chat.setTextSize(15);
        tv_recommended.setTextSize(15);
        setTabSelection(i);
        switch (index) {
            case 0:
                tv_setup.setVisibility(View.VISIBLE);
                UploadEventUtil.getInstance(getActivity()).createEvents("D-1-1");
                tv_chat.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_chat.setTypeface(Typeface.DEFAULT_BOLD);
                tv_chat.setTextSize(16);
                break;
            case 1:
                tv_setup.setVisibility(View.GONE);
                UploadEventUtil.getInstance(getActivity()).createEvents("D-2-1");
                tv_recommended.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_recommended.setTypeface(Typeface.DEFAULT_BOLD);
                tv_recommended.setTextSize(16);
                break;
        }
    }

    public void hideFragments() {
        // Each added child gets its own hide transaction, committed immediately.
        for (Fragment fragment : mListFragment) {
            transaction = childFragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }
    }


    @Override
    public void onClick(View v) {
        if (tv_chat.getId() == v.getId()) {
            checkNav(0);
        } else if (tv_recommended.getId() == v.getId()) {
            checkNav(1);
        } else if (tv_setup.getId() == v.getId()) {
            // The setup button delegates to the chat child, which exists once tab 0 has been
            // selected.
            mlChatTeamFragment.showTypeDialog();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
        recycling();
    }

    /**
     * Clears references after destruction. mListFragment becomes null, so no tab switch may run
     * afterwards.
     */
    private void recycling() {
        rootView = null;
        tv_chat = null;
        tv_recommended = null;
        mListFragment = null;
    }
}
