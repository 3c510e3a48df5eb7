/*
 * Shows a paged list of rebates that can be applied for, with pull-to-refresh, load-more and an
 * empty-state panel. initView wires the views, adapter and listeners, then requests page 1 with a
 * loading indicator; the presenter answers through getFlsqListSuccess or getFlsqListFail. The
 * shared Pagination object is the request cursor: refresh resets it to 1, load-more advances it
 * and failure steps it back. The last response is kept so load-more can tell whether more pages
 * exist. Tapping the guide area pushes the rebate guide fragment onto the SDK drawer.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.MLApplyRebateListAdapter;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateListContract;
import com.raldeto.maiysdk.ui.presenter.MLApplyRebateListPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

public class MLApplyRebateListFragment extends BasesNoFragment<MLApplyRebateListPresenter> implements MLApplyRebateListContract.View, View.OnClickListener {
    private View rootView;//缓存Fragment view
    private SmartRefreshLayout srl;
    private RelativeLayout rl;
    private ExpandListView lv;
    private LinearLayout ll_noData;
    private TextView tv_noData;

    /**
     * Request cursor passed to the presenter on every load; its page field is the only state the
     * listeners and callbacks change, starting at 1 with AppConstant.PAGE_SIZE items per page.
     */
    Pagination page;

    MLApplyRebateListAdapter applyRebateListAdapter;

    /**
     * Most recent server response, read by the load-more listener for its pagination totals; null
     * until the first success arrives.
     */
    RebatedInfo applyRebateListBean;


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused while rootView is set, so a recreated view keeps its
        // widgets; recycling() clears it in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId
                    (getActivity(), "ml_fragment_apply_rebate_list"), container, false);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        initList();
        toRefresh();
        // Only this first load shows the loading indicator; refresh and load-more pass false
        // because the refresh layout shows its own progress.
        load(true);

    }

    private void initViews() {
        page = new Pagination(1, AppConstant.PAGE_SIZE);

        srl = (SmartRefreshLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        rl = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));
        lv = (ExpandListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        ll_noData = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        tv_noData = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        tv_noData.setText("暂无可申请返利");

        //动态设置暂无数据布局高度
        ViewGroup.LayoutParams lp = ll_noData.getLayoutParams();
        // Landscape height is DisplayUtil.getHeight minus 60dp in pixels, portrait is a fixed
        // 340dp, and any other orientation keeps the layout's own height.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            lp.height = DisplayUtil.getHeight(mContext) - DisplayUtil.dip2px(getActivity(), 60);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            lp.height = DisplayUtil.dip2px(getActivity(), 340);
        }
        ll_noData.setLayoutParams(lp);

    }

    private void initEvent() {

        ll_noData.setOnClickListener(this);
        // ll_noData also registers this listener, but onClick only reacts to rl, so taps on the
        // empty panel do nothing.
        rl.setOnClickListener(this);


    }

    private void initList() {
        applyRebateListAdapter = new MLApplyRebateListAdapter(getActivity());
        lv.setAdapter(applyRebateListAdapter);

    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page.page = 1;
                load(false);
                // The refresh indicator is closed as soon as the request is issued, not when the
                // response arrives.
                refreshlayout.finishRefresh();

            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // No more pages once currentPage times perPage reaches totalCount: with
                    // perPage 10 and totalCount 25, page 2 gives 20 < 25 so page 3 is requested,
                    // and page 3 gives 30 >= 25 so loading stops.
                    if (applyRebateListBean.getPagination().getCurrentPage() * applyRebateListBean.getPagination().getPerPage()
                            >= applyRebateListBean.getPagination().getTotalCount()) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        page.page++;
                        load(false);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    // Any exception, for example when no response has been stored yet and
                    // applyRebateListBean is null, ends the load-more as failed and leaves the
                    // page number unchanged.
                    srl.finishLoadMore(false);
                }
            }
        });
    }

    private void load(boolean isShowLoading) {
        mPresenter.getFlsqList(page, isShowLoading);
    }

    /**
     * 成功
     */
    @Override
    public void getFlsqListSuccess(RebatedInfo canRebateInfo) {
        try {
            // Only a first-page result replaces the rows and decides the empty panel; later pages
            // are appended, so an empty later page leaves existing rows and the panel as they
            // were.
            if (page.page == 1) {
                applyRebateListAdapter.clearData();
                if (canRebateInfo.getList() == null || canRebateInfo.getList().size() <= 0) {
                    //暂无数据
                    ll_noData.setVisibility(View.VISIBLE);
                } else {
                    ll_noData.setVisibility(View.GONE);
                }
            }

            // Stored before appending so the next load-more checks this response's pagination.
            applyRebateListBean = canRebateInfo;

            applyRebateListAdapter.addData(canRebateInfo.getList());


        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * 失败
     */
    @Override
    public void getFlsqListFail() {
        // The refresh indicator is reset here, and a load-more page is stepped back.
        if (page.page > 1) {
            page.page--;
        }
        srl.finishRefresh(false);

    }

    @Override
    public void getFlznListSuccess(GuideInfo guideInfo) {

    }

    @Override
    public void getFlznListFail() {


    }

    @Override
    public void onClick(View v) {
        // The guide fragment is added to the drawer popup owned by the MaiySDKManager singleton.
        if (rl.getId() == v.getId()) {//返利指南
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLApplyRebateLGuideFragment());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are dropped after the base class is destroyed, so instantiateView inflates a
        // fresh view if this instance is shown again.
        recycling();
    }

    private void recycling() {
        rootView = null;
        srl = null;
        rl = null;
        lv = null;
        ll_noData = null;
        page = null;
        applyRebateListAdapter = null;
        applyRebateListBean = null;

    }


}
