/*
 * Lists the user's trade accounts page by page with pull-to-refresh and load-more, and opens a
 * trade detail for a tapped row through JumpGameBoxUtil.jumpGameBox. initView wires the views,
 * list and refresh listeners, then requests page 1; every request goes through the presenter's
 * getDealList with the shared Pagination, and results come back to getDealListSuccess or
 * getDealListFail. The page counter is advanced before a load-more request and rolled back on
 * failure, and the last non-empty response is kept to decide whether more pages exist.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.MLAccountTranAdapter;
import com.raldeto.maiysdk.ui.contract.MLAccountTranContract;
import com.raldeto.maiysdk.ui.presenter.MLAccountTranPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.widget.ExpandListView;

import java.util.HashMap;

public class MLAccountTranFagment extends BasesNoFragment<MLAccountTranPresenter> implements MLAccountTranContract.View {

    private SmartRefreshLayout srl;
    private RelativeLayout rl;
    private ExpandListView lv;
    private LinearLayout ll_noData;
    private TextView tv_noData;
    private View rootView;
    Pagination page;
    MLAccountTranAdapter accountTranAdapter;
    /**
     * Last non-empty response; it is null until one arrives, and load-more depends on it to know
     * when to stop.
     */
    DealLisInfo dealLisInfo;
    String types;
    private ImageView img_back;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_account_tran"), container, false);
        return rootView;
    }

    @Override
    protected void initView() {

        // Order matters: initViews creates page and finds srl before toRefresh attaches listeners
        // and load reads page.
        initViews();
        initEvent();
        initList();
        toRefresh();
        // Only this first load passes true for isShow; refresh and load-more pass false.
        load(true);
    }

    private void initViews() {
        page = new Pagination(1, AppConstant.PAGE_SIZE);
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        rl = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));
        lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        tv_noData.setText("暂无交易账号");
        // Sizes the empty-state block by orientation: landscape uses screen height minus 60dp,
        // portrait a fixed 340dp, and any other orientation keeps the layout's height.
        ViewGroup.LayoutParams lp = ll_noData.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = DisplayUtil.getHeight(mContext) - DisplayUtil.dip2px(getActivity(), 60);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.height = DisplayUtil.dip2px(getActivity(), 340);
        }
        ll_noData.setLayoutParams(lp);

        img_back.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Goes back by popping the last fragment from the SDK manager's drawer popup, not
                // from the activity.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
    }

    private void initEvent() {
    }

    private void initList() {
        accountTranAdapter = new MLAccountTranAdapter(getActivity());
        lv.setAdapter(accountTranAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = new HashMap<>();
                // The position is looked up in the rows the list shows, all received pages.
                map.put("tradeId", accountTranAdapter.mDatas.get(position).getId());
                JumpGameBoxUtil.jumpGameBox(getActivity(), "trade_detail",
                        "com.gznb.game.ui.main.activity.TradeDetailActivity", map);
            }
        });
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page.page = 1;
                load(false);
                // finishRefresh is called right after the request is issued, not when the response
                // arrives.
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // Stops when the pages already received cover the total; for example
                    // currentPage 2 with perPage 10 and totalCount 20 gives 20 >= 20, so nothing
                    // more loads, while totalCount 25 moves page to 3.
                    if ((dealLisInfo.getPagination().getCurrentPage() * dealLisInfo.getPagination().getPerPage()) >= dealLisInfo.getPagination().getTotalCount()) {
                        srl.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    } else {
                        page.page++;
                        load(false);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    // Reached for example when no page has arrived yet and dealLisInfo is null;
                    // load-more then ends as failed and page is left unchanged.
                    srl.finishLoadMore(false);
                }
            }
        });
    }

    private void load(boolean isShow) {
        mPresenter.getDealList(page, isShow);
    }

    @Override
    public void getDealListSuccess(DealLisInfo dealLisInfo) {
        try {
            // An empty page shows the empty-state view and leaves the adapter's rows and
            // dealLisInfo as they were.
            if (dealLisInfo.getList() == null || dealLisInfo.getList().size() == 0 || "0".equals(dealLisInfo.getPagination().getTotalCount())) {
                ll_noData.setVisibility(View.VISIBLE);
            } else {
                // Page 1 replaces the rows (first load or refresh), while later pages are
                // appended.
                if (page.page == 1) {
                    accountTranAdapter.clearData();
                }
                this.dealLisInfo = dealLisInfo;
                accountTranAdapter.addData(dealLisInfo.getList());
                ll_noData.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void getDealListFail() {
        if (page.page > 1) {
            // Undoes the increment made by load-more so the same page is requested next time; page
            // 1 is never stepped below 1.
            page.page--;
        }
        srl.finishRefresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Clears the views, adapter, paging state and last response when the fragment is destroyed.
     */
    private void recycling() {
        rootView = null;
        srl = null;
        rl = null;
        lv = null;
        ll_noData = null;
        page = null;
        accountTranAdapter = null;
        dealLisInfo = null;
    }
}
