/*
 * Hosts three tab pages (hot activities, open-server list, hot games) in the fl_frame container
 * through the child fragment manager and shows one at a time. checkNav is the entry point: it
 * ignores a tap on the current tab, resets all three labels to normal style, calls
 * setTabSelection, logs a tracking event and highlights the chosen label. setTabSelection hides
 * every page already added, then adds the chosen page on its first visit or shows it again. Pages
 * are created once and kept, so their state survives tab switches.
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
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动、开服表、热门游戏切换页
 */

public class MLMainActivityAndOpenServerFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Holds each page added so far, at most once; the most recently shown page is moved to the
     * end.
     */
    List<Fragment> mListFragment = new ArrayList<>(); //已添加的fragment集合
    FragmentManager childFragmentManager;  //fragment 管理器
    /**
     * Shared by hideFragments and setTabSelection; each of them begins a new transaction before
     * using it.
     */
    FragmentTransaction transaction;       //fragment事务
    private TextView tv_activity, tv_openService, tv_hot;
    /**
     * Starts at -1 so the first checkNav(0) is not taken for a repeat.
     */
    int index = -1; //当前选中位置
    MLMainActivityFragment mlMainActivityFragment;
    MLChangeGameRuleFragment mlChangeGameRuleFragment;
    MLHotGamesFragment mlHotGamesFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, but initView still runs each time and calls
        // checkNav(0), which does nothing when tab 0 is already selected.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_coupon"), container, false);
        }
        initView();
        initEvent();
        return rootView;
    }

    private void initView() {
        tv_activity = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_activity"));
        tv_openService = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_openService"));
        tv_hot = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_hot"));

        childFragmentManager = getChildFragmentManager();
        // childFragmentManager must be set first because checkNav leads to setTabSelection, which
        // uses it.
        checkNav(0);//初始页面
    }

    private void initEvent() {
        tv_activity.setOnClickListener(this);
        tv_openService.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
    }

    public void setTabSelection(int selection) {
        // The hides go out in their own transactions, committed before the add or show transaction
        // begins.
        hideFragments();
        transaction = childFragmentManager.beginTransaction();
        switch (selection) {
            case 0:{//热门活动
                if (mlMainActivityFragment == null) {
                    mlMainActivityFragment = new MLMainActivityFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlMainActivityFragment);
                    mListFragment.add(mlMainActivityFragment);
                } else {
                    transaction.show(mlMainActivityFragment);
                    // Removing and adding again moves the page to the end of the list without
                    // duplicating it.
                    mListFragment.remove(mlMainActivityFragment);
                    mListFragment.add(mlMainActivityFragment);
                }
                break;
            }
            case 1:{//开服表
                if (mlChangeGameRuleFragment == null) {
                    mlChangeGameRuleFragment = new MLChangeGameRuleFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlChangeGameRuleFragment);
                    mListFragment.add(mlChangeGameRuleFragment);
                } else {
                    transaction.show(mlChangeGameRuleFragment);
                    mListFragment.remove(mlChangeGameRuleFragment);
                    mListFragment.add(mlChangeGameRuleFragment);
                }
                break;
            }
            case 2:{//热门游戏
                if (mlHotGamesFragment == null) {
                    mlHotGamesFragment = new MLHotGamesFragment();
                    transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlHotGamesFragment);
                    mListFragment.add(mlHotGamesFragment);
                } else {
                    transaction.show(mlHotGamesFragment);
                    mListFragment.remove(mlHotGamesFragment);
                    mListFragment.add(mlHotGamesFragment);
                }
                break;
            }
        }
        // commit schedules the change; it is not applied right away.
        transaction.commit();
    }

    private void checkNav(int position) {
        // Tapping the tab that is already selected returns here, with no page change and no event
        // logged.
        if (index == position) return;
        index = position;
        tv_activity.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_openService.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_hot.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_02")));
        tv_activity.setTypeface(Typeface.DEFAULT);
        tv_openService.setTypeface(Typeface.DEFAULT);
        tv_hot.setTypeface(Typeface.DEFAULT);
        tv_activity.setTextSize(15);
        tv_openService.setTextSize(15);
        tv_hot.setTextSize(15);
        // The switch below reads index, which now equals position.
        setTabSelection(position); //切换
        switch (index) {
            case 0://热门活动
                // Each tab logs its own event code when it becomes selected.
                UploadEventUtil.getInstance(getActivity()).createEvents("E-2-1");
                tv_activity.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_activity.setTypeface(Typeface.DEFAULT_BOLD);
                tv_activity.setTextSize(16);
                break;
            case 1://开服表
                UploadEventUtil.getInstance(getActivity()).createEvents("E-3-1");
                tv_openService.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_openService.setTypeface(Typeface.DEFAULT_BOLD);
                tv_openService.setTextSize(16);
                break;
            case 2://热门游戏
                UploadEventUtil.getInstance(getActivity()).createEvents("E-1-1");
                tv_hot.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_mine_text_01")));
                tv_hot.setTypeface(Typeface.DEFAULT_BOLD);
                tv_hot.setTextSize(16);
                break;
        }
    }

    /**
     * 隐藏所有的Fragment
     */
    public void hideFragments() {
        // Hides every added page, including the one setTabSelection is about to show again; show
        // in the later transaction makes it visible.
        for (Fragment fragment : mListFragment) {  //把显示的fragment隐藏
            transaction = childFragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (tv_activity.getId() == v.getId()) {//热门活动
            checkNav(0);
        } else if (tv_openService.getId() == v.getId()) {//开服表
            checkNav(1);
        } else if (tv_hot.getId() == v.getId()) {//热门游戏
            checkNav(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        rootView = null;
        tv_activity = null;
        tv_openService = null;
        tv_hot = null;
        // The list is dropped too, along with the views, so the pages it held are no longer
        // referenced from here.
        mListFragment = null;
    }
}
