/*
 * Shows the rebate application guide as a list. initView finds the list view and asks the
 * presenter for the first page of guides. getFlznListSuccess then builds an
 * MLApplyRebateGuideAdapter from the result and attaches it. The other contract callbacks and the
 * click handler do nothing here.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.MLApplyRebateGuideAdapter;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateListContract;
import com.raldeto.maiysdk.ui.presenter.MLApplyRebateListPresenter;
import com.raldeto.maiysdk.util.MyListView;
import com.raldeto.maiysdk.util.ResourceUtil;

/**
 * 类描述：申请返利指南
 */

public class MLApplyRebateLGuideFragment extends BasesFragment<MLApplyRebateListPresenter> implements MLApplyRebateListContract.View, View.OnClickListener {
    private View rootView;


    /**
     * 指南列表
     */
    private MyListView lv;
    /**
     * 指南适配器
     */
    MLApplyRebateGuideAdapter applyRebateGuideAdapter;


    public MLApplyRebateLGuideFragment() {
        //调用无参构造器实例化该Fragment对象
    }


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_apply_rebate_guide"), container, false);
        // Sets the base class flags isPrepared, isVisible and isFirstLoad to true once the view is
        // built.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        // The request is sent after the list view is found, since the success callback sets the
        // adapter on it.
        load();
    }

    /**
     * 加载数据
     */
    private void load() {
        // Only page 1 is requested, with AppConstant.PAGE_SIZE items; nothing here asks for later
        // pages.
        mPresenter.getFlznList(new Pagination(1, AppConstant.PAGE_SIZE));
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        lv = (MyListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
    }

    private void initEvent() {
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Part of the shared rebate list contract; this page makes no use of the application list
     * result.
     */
    @Override
    public void getFlsqListSuccess(RebatedInfo canRebateInfo) {

    }

    @Override
    public void getFlsqListFail() {

    }

    @Override
    public void getFlznListSuccess(GuideInfo guideInfo) {
        // Each success builds a new adapter from the guide list, replacing any earlier one.
        applyRebateGuideAdapter = new MLApplyRebateGuideAdapter(getActivity(), guideInfo.getGuide_list());
        lv.setAdapter(applyRebateGuideAdapter);
    }

    @Override
    public void getFlznListFail() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        // Drops the list view and adapter when the fragment is destroyed.
        lv = null;
        applyRebateGuideAdapter = null;
    }
}
