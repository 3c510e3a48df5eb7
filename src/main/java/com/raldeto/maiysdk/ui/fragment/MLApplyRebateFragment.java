/*
 * Hosts two tabs, a rebate application list and its record list, as child fragments in the
 * fl_frame container. initViews finds the views and calls checkNav(0), which recolours the tab bar
 * and then calls setTabSelection. setTabSelection hides every child in mListFragment through
 * hideFragments, then adds the chosen child on first use or shows it again. These methods share
 * mListFragment, the two child fields and the transaction field, and index stops a tap on the
 * current tab from repeating the work.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：申请返利Fragment
 */

public class MLApplyRebateFragment extends BasesNoFragment implements View.OnClickListener {
    private View rootView;
    /**
     * 后退
     */
    private ImageView img_back;
    /**
     * 申请返利
     */
    private TextView tv_applyRebate;
    /**
     * 申请返利记录
     */
    private TextView tv_applyRebateRecord;
    /**
     * 申请返利布局
     */
    private LinearLayout ll_applyRebate;
    /**
     * 申请返利记录布局
     */
    private LinearLayout ll_applyRebateRecord;


    /**
     * 申请返利view
     */
    private View v_applyRebate;

    /**
     * 申请返利记录view
     */
    private View v_applyRebateRecord;

    /**
     * Created the first time its tab is chosen and kept afterwards, so it keeps its state when the
     * user switches tabs.
     */
    MLApplyRebateListFragment mlApplyRebateListFragment;
    MLApplyRebateRecordFragment mlApplyRebateRecordFragment;
    FragmentManager childFragmentManager;
    /**
     * 承载Fragment的集合
     */
    List<Fragment> mListFragment = new ArrayList<>();
    /**
     * Holds the last transaction begun; hideFragments and setTabSelection reassign it on each
     * call, so it is never carried across calls.
     */
    FragmentTransaction transaction;


    public MLApplyRebateFragment() {
        //调用无参构造器实例化该Fragment对象
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_apply_rebate"), container, false);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        tv_applyRebate = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_applyRebate"));
        tv_applyRebateRecord = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_applyRebateRecord"));

        ll_applyRebate = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_applyRebate"));
        ll_applyRebateRecord = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_applyRebateRecord"));

        v_applyRebate = rootView.findViewById(ResourceUtil.getId(getActivity(), "v_applyRebate"));
        v_applyRebateRecord = rootView.findViewById(ResourceUtil.getId(getActivity(), "v_applyRebateRecord"));
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        childFragmentManager = getChildFragmentManager();
        // Needs childFragmentManager and the tab views set above, since checkNav goes on to call
        // setTabSelection.
        checkNav(0);
    }

    private void initEvent() {
        ll_applyRebate.setOnClickListener(this);
        ll_applyRebateRecord.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }


    /**
     * 0：申请返利
     * 1：申请返利记录
     */
    public void setTabSelection(int i) {
        // The hides are committed before the new transaction begins, so the chosen child ends up
        // the only one visible.
        hideFragments();

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        this.transaction = transaction;
        switch (i) {
            case 0:
                // 申请返利
                if (mlApplyRebateListFragment == null) {
                    // On the first visit the child is added to fl_frame and recorded in
                    // mListFragment, so later calls can hide it.
                    mlApplyRebateListFragment = new MLApplyRebateListFragment();
                    this.transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlApplyRebateListFragment);
                    mListFragment.add(mlApplyRebateListFragment);
                } else {
                    // Later visits show the existing child again; removing it and adding it back
                    // moves it to the end of the list without a duplicate. Example: with [list,
                    // record], choosing tab 0 leaves [record, list].
                    this.transaction.show(mlApplyRebateListFragment);
                    mListFragment.remove(mlApplyRebateListFragment);
                    mListFragment.add(mlApplyRebateListFragment);

                }
                break;
            case 1:
                // 申请返利记录
                if (mlApplyRebateRecordFragment == null) {
                    mlApplyRebateRecordFragment = new MLApplyRebateRecordFragment();
                    this.transaction.add(ResourceUtil.getId(getActivity(), "fl_frame"), mlApplyRebateRecordFragment);
                    mListFragment.add(mlApplyRebateRecordFragment);
                } else {
                    this.transaction.show(mlApplyRebateRecordFragment);
                    mListFragment.remove(mlApplyRebateRecordFragment);
                    mListFragment.add(mlApplyRebateRecordFragment);
                }
                break;
        }
        this.transaction.commit();
    }

    /**
     * The selected tab; it is -1 until the first checkNav call, so checkNav(0) in initViews always
     * goes through.
     */
    int index = -1;

    /**
     * 重设导航颜色
     *
     * @param pos
     */
    private void checkNav(int pos) {

        // Tapping the tab that is already selected does nothing, so no extra transaction is
        // committed.
        if (index == pos) {
            return;
        }
        index = pos;
        tv_applyRebate.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_white")));
        tv_applyRebateRecord.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ml_white")));


        // Both tabs are reset to grey text and a transparent underline before the selected one
        // gets the theme colour below.
        tv_applyRebate.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "milu_color_99")));
        tv_applyRebateRecord.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "milu_color_99")));

        v_applyRebate.setBackground(getResources().getDrawable(ResourceUtil.getColorId(getActivity(), "milu_transparent")));
        v_applyRebateRecord.setBackground(getResources().getDrawable(ResourceUtil.getColorId(getActivity(), "milu_transparent")));
        setTabSelection(pos);

        // index now equals pos, so this switch colours the tab just selected.
        switch (index) {

            case 0:
                SetThemeColorUtil.setTextThemeColor(mContext, tv_applyRebate);
                SetThemeColorUtil.setBackgroundThemeColor(mContext, v_applyRebate);
                break;
            case 1:
                SetThemeColorUtil.setTextThemeColor(mContext, tv_applyRebateRecord);
                SetThemeColorUtil.setBackgroundThemeColor(mContext, v_applyRebateRecord);
                break;
        }

    }


    @Override
    public void onClick(View v) {
        if (ll_applyRebate.getId() == v.getId()) {


            checkNav(0);
        } else if (ll_applyRebateRecord.getId() == v.getId()) {
            checkNav(1);
        } else if (img_back.getId() == v.getId()) {
            // Back leaves this page through the SDK drawer popup.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }


    }


    /**
     * 隐藏所有Fragment
     */
    public void hideFragments() {
        // Each child gets its own committed hide transaction, instead of one transaction for all
        // of them.
        for (Fragment fragment : mListFragment) {
            transaction = childFragmentManager.beginTransaction();
            transaction.hide(fragment).commit();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        tv_applyRebate = null;
        tv_applyRebateRecord = null;
        //申请返利view
        v_applyRebate = null;
        //申请返利记录view
        v_applyRebateRecord = null;
        //申请返利布局
        ll_applyRebate = null;
        //申请返利记录布局
        ll_applyRebateRecord = null;
        // The child list is dropped together with the views when the fragment is destroyed.
        mListFragment = null;
    }
}
