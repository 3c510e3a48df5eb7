/*
 * Shows a paged list of the user's rebate application records, with pull-to-refresh, load-more and
 * an empty-state panel. initView binds the views, attaches the adapter and listeners, then asks
 * the presenter for page 1 with a loading indicator. Results come back through getFlsqListSuccess
 * and getFlsqListFail, which clear or append rows and keep the shared Pagination cursor in step.
 * The last response is stored so load-more can compare its pagination totals before requesting
 * another page. Nothing on this screen reacts to clicks.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.MLApplyRebateRecordAdapter;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateRecordContract;
import com.raldeto.maiysdk.ui.presenter.MLApplyRebateRecordPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

public class MLApplyRebateRecordFragment extends BasesNoFragment<MLApplyRebateRecordPresenter> implements MLApplyRebateRecordContract.View, View.OnClickListener {
    private View rootView;//缓存Fragment view
    private SmartRefreshLayout srl;
    private ExpandListView lv;
    private LinearLayout ll_noData;
    private TextView tv_noData;

    /**
     * Shared request cursor: refresh sets page to 1, load-more increments it and a failed request
     * decrements it, never below 1.
     */
    Pagination page;

    MLApplyRebateRecordAdapter applyRebateRecordAdapter;

    /**
     * Last successful response, null until the first one arrives; only its pagination is read, by
     * the load-more listener.
     */
    RebatedInfo applyRebateListBean;


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once per instance and returns the cached view afterwards; recycling() resets it
        // so a later call inflates again.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId
                    (getActivity(), "ml_fragment_apply_rebate_record"), container, false);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        initList();
        toRefresh();
        // The initial request passes true to show the loading indicator; the refresh listeners
        // pass false.
        load(true);

    }

    private void initViews() {
        page = new Pagination(1, AppConstant.PAGE_SIZE);

        srl = (SmartRefreshLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        lv = (ExpandListView) rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        ll_noData = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        tv_noData = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        tv_noData.setText("暂无返利申请记录");

        //动态设置暂无数据布局高度
        ViewGroup.LayoutParams lp = ll_noData.getLayoutParams();
        // Height is screen-dependent only in landscape: DisplayUtil.getHeight minus 60dp; portrait
        // is fixed at 340dp and other orientations keep the layout value.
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

        // The listener is registered but onClick is empty, so tapping the panel has no effect.
        ll_noData.setOnClickListener(this);



    }

    private void initList() {
        applyRebateRecordAdapter = new MLApplyRebateRecordAdapter(getActivity());
        lv.setAdapter(applyRebateRecordAdapter);

    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page.page = 1;
                load(false);
                // finishRefresh runs right after the request is sent, so the indicator closes
                // before the result is shown.
                refreshlayout.finishRefresh();

            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // Stops when currentPage times perPage is at least totalCount: perPage 10,
                    // totalCount 15 and currentPage 1 gives 10 < 15, so page 2 is loaded; at page
                    // 2, 20 >= 15 ends loading with a toast.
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
                    // Any exception, such as a load-more before the first response sets
                    // applyRebateListBean, ends the load-more as failed without changing the page.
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
            // Page 1 results replace all rows and show the empty panel when the list is null or
            // empty; other pages only append.
            if (page.page == 1) {
                applyRebateRecordAdapter.clearData();
                if (canRebateInfo.getList() == null || canRebateInfo.getList().size() <= 0) {
                    //暂无数据
                    ll_noData.setVisibility(View.VISIBLE);
                } else {
                    ll_noData.setVisibility(View.GONE);
                }
            }
            // Kept so the next load-more decision uses this page's pagination.
            applyRebateListBean = canRebateInfo;
            applyRebateRecordAdapter.addData(canRebateInfo.getList());

        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * 失败
     */
    @Override
    public void getFlsqListFail() {
        // The refresh state is ended and a page advanced by load-more is stepped back.
        srl.finishRefresh(false);
        if (page.page > 1) {
            page.page--;
        }

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears views and data after the base destroy so the cached view is not reused later.
        recycling();
    }

    private void recycling() {
        rootView = null;
        srl = null;
        lv = null;
        ll_noData = null;
        page = null;
        applyRebateRecordAdapter = null;
        applyRebateListBean = null;
    }


}
