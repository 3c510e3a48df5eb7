/*
 * Shows a paged list of game activity entries requested with type "2", plus an optional banner,
 * inside a pull-to-refresh layout. initView runs in a fixed order: the views and the Pagination
 * object first, then the listeners, the adapter, the refresh handlers, and finally a first load
 * with a loading indicator. Each request goes through the presenter using the shared page object.
 * getGameActivityListSuccess clears the adapter only when page is 1, so a refresh replaces the
 * rows and load-more appends to them. The last response is kept in activityListBean, which
 * load-more and the banner click both read.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.MLStrategyAdapter;
import com.raldeto.maiysdk.ui.contract.MLActivityContract;
import com.raldeto.maiysdk.ui.presenter.MLActivityPresenter;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

public class MLStrategyFragment extends BasesFragment<MLActivityPresenter> implements MLActivityContract.View , View.OnClickListener {
    private View rootView;
    private SmartRefreshLayout srl;
    private ImageView img_banner;
    private ExpandListView lv;
    private LinearLayout ll_noData;
    private TextView tv_noData;

    /**
     * Passed to the presenter on every request; refresh, load-more and the failure rollback all
     * change its page number.
     */
    Pagination page;
    MLStrategyAdapter strategyAdapter;
    GetGameActivityListInfo activityListBean;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a fresh view on every call.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"ml_fragment_strategy"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad =true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        initList();
        toRefresh();
        load(true);
    }

    private void initViews() {
        // The Pagination object has to exist before toRefresh and load run, because both use it.
        page = new Pagination(1, AppConstant.PAGE_SIZE);
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(),"srl"));
        img_banner = rootView.findViewById(ResourceUtil.getId(getActivity(),"img_banner"));
        lv = rootView.findViewById(ResourceUtil.getId(getActivity(),"lv"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(),"ll_noData"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(),"tv_noData"));
        tv_noData.setText("暂无攻略");
    }

    private void initEvent() {
        img_banner.setOnClickListener(this);
        ll_noData.setOnClickListener(this);
    }
    private void initList() {
        strategyAdapter = new MLStrategyAdapter(getActivity());
        lv.setAdapter(strategyAdapter);
        // A row click records event C-4-2, reads that row from the adapter's data by position, and
        // opens the detail fragment for its type and id in the drawer.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UploadEventUtil.getInstance(mContext).createEvents("C-4-2");
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLActivityDetailsFragment(0, strategyAdapter.mDatas.get(i).getType(),strategyAdapter.mDatas.get(i).getId()));
            }
        });
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 without a loading indicator. The spinner is finished
                // straight away rather than when the response arrives.
                page.page = 1;
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // There is no more data once the current page times the page size reaches the
                    // total: page 3 at 10 per page gives 30, which covers a total of 27. Otherwise
                    // the page is advanced and the next one is requested. If no response has
                    // arrived yet, activityListBean is null, the check throws, and load-more is
                    // finished as failed.
                    if (activityListBean.getPagination().getCurrentPage()*activityListBean.getPagination().getPerPage() >= activityListBean.getPagination().getTotalCount()){
                        Toast.makeText(mContext,"数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        srl.finishLoadMoreWithNoMoreData();
                    }else {
                        page.page++;
                        load(false);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    srl.finishLoadMore(false);
                }
            }
        });
    }

    private void load(boolean showLoading){
        mPresenter.getGameActivityList("2",page,showLoading);
    }


    @Override
    public void getGameActivityListSuccess(GetGameActivityListInfo getGameActivityListInfo) {
        try {
            activityListBean = getGameActivityListInfo;
            // The banner is shown only when the response has one with a non-empty icon. Otherwise
            // it is hidden, so a refresh can remove a banner shown earlier.
            if ( getGameActivityListInfo.getBanner() != null && !StringUtil.isEmpty(getGameActivityListInfo.getBanner().getIcon())){
                ImageLoaderUtils.displayRoundNoCrop(mContext,img_banner,getGameActivityListInfo.getBanner().getIcon(), ResourceUtil.getMipapId(mContext,"ml_ic_zhan_banner_01"));
                img_banner.setVisibility(View.VISIBLE);
            }else {
                img_banner.setVisibility(View.GONE);
            }
            // Rows are used only when the list is non-empty and the total count is not the string
            // "0". On the first page, old rows are cleared before the new ones are added.
            if (getGameActivityListInfo.getList() != null && getGameActivityListInfo.getList().size() != 0 && !"0".equals(getGameActivityListInfo.getPagination().getTotalCount())){
                if (page.page == 1){
                    strategyAdapter.clearData();
                }
                strategyAdapter.addData(getGameActivityListInfo.getList());
                ll_noData.setVisibility(View.GONE);
            }else {
                ll_noData.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void getGameActivityListFail() {
        srl.finishRefresh(false);
        // A failed load-more steps the page back, so the next attempt asks for the same page
        // again; page 1 is never lowered.
        if (page.page > 1){
            page.page--;
        }

    }

    @Override
    public void onClick(View v) {
        if (img_banner.getId() == v.getId()){
            // Banner clicks before any response are ignored. After that, the banner's type, path
            // and value from the last response decide where jumpGameBox goes.
            if (activityListBean == null)return;
            JumpGameBoxUtil.jumpGameBox(mContext,activityListBean.getBanner().getType(),activityListBean.getBanner().getAndroidPath(),activityListBean.getBanner().getAndroidValue());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops the references to the views, the adapter, the paging state and the last response once
     * the fragment is destroyed.
     */
    private void recycling() {
        rootView = null;
        srl = null;
        img_banner = null;
        lv = null;
        ll_noData = null;
        tv_noData = null;
        page = null;
        strategyAdapter = null;
        activityListBean = null;
    }
}
