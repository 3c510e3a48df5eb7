/*
 * Shows a paged list of coupons with an optional banner and a receive-all bar. Pages are requested
 * through MLCouponListPresenter, and results come back through the MLCouponListContract.View
 * callbacks. The shared Pagination object `page` drives every request. Refresh, a single receive
 * and receive-all set it to 1, so the next response replaces the list, while load-more increments
 * it, so the response is appended. `baseBean` keeps the last response and feeds both the load-more
 * end check and the banner click.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.CouponBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.MLCouponListAdapter;
import com.raldeto.maiysdk.ui.contract.MLCouponListContract;
import com.raldeto.maiysdk.ui.presenter.MLCouponListPresenter;
import com.raldeto.maiysdk.util.DisplayUtil;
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

public class MLCouponListFragment extends BasesNoFragment<MLCouponListPresenter> implements MLCouponListContract.View, View.OnClickListener {

    private View rootView;
    private LinearLayout ll_noData;
    private LinearLayout ll_receiveAll;
    private TextView tv_receiveAll;
    private ExpandListView lv;
    private SmartRefreshLayout srl;
    private TextView tv_noData;
    private ImageView img_banner;
    /**
     * Last successful response. It is null until the first one arrives, and both the banner click
     * and the load-more check depend on it.
     */
    CouponBean baseBean;
    MLCouponListAdapter couponListAdapter;
    /**
     * Request cursor sent with each load. `page.page` is the 1-based page number, and the page
     * size comes from AppConstant.PAGE_SIZE.
     */
    Pagination page;
    String type = "";

    /**
     * The public no-argument form lets the system recreate the fragment. `type` then keeps its
     * empty default, because it is not stored in arguments.
     */
    public MLCouponListFragment() {}

    public MLCouponListFragment(String type) {
        this.type = type;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_coupon_list"), container, false);
    }

    @Override
    protected void initView() {
        // Views are looked up before listeners and the adapter attach them. The first load, with
        // the dialog flag on, comes last so that the adapter exists when results arrive.
        initViews();
        initEvent();
        initList();
        toRefresh();
        load(true);
    }

    private void initViews() {
        page = new Pagination(1, AppConstant.PAGE_SIZE);
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        img_banner = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_banner"));
        lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        ll_receiveAll = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_receiveAll"));
        tv_receiveAll = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_receiveAll"));
        // Sizes the empty-state block by orientation. In landscape it is the screen height minus
        // 60dp: at 3x density and 1080px tall, that is 1080 - 180 = 900px. In portrait it is a
        // fixed 340dp, and any other orientation keeps the layout's own height.
        ViewGroup.LayoutParams lp = ll_noData.getLayoutParams();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = DisplayUtil.getHeight(mContext) - DisplayUtil.dip2px(getActivity(), 60);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.height = DisplayUtil.dip2px(getActivity(), 340);
        }
        ll_noData.setLayoutParams(lp);
        tv_noData.setText("暂无代金券");
    }

    private void initEvent() {
        ll_noData.setOnClickListener(this);
        img_banner.setOnClickListener(this);
        tv_receiveAll.setOnClickListener(this);
    }

    private void initList() {
        MLCouponListAdapter adapter = couponListAdapter = new MLCouponListAdapter(getActivity(), new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                //刷新
                Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
                // From page 1 again, as receive-all does: each coupon once, in its new state.
                page.page = 1;
                load(false);
            }
        });
        lv.setAdapter(adapter);
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down restarts at page 1 without the dialog flag, and the spinner is
                // closed straight away.
                page.page = 1;
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // End check from the last response. With currentPage 2, perPage 10 and
                    // totalCount 20, 2 * 10 >= 20, so no further page is requested. Before any
                    // response, `baseBean` is null, the check throws, and load-more is closed as
                    // failed.
                    if (baseBean.getPagination().getCurrentPage() * baseBean.getPagination().getPerPage() >= baseBean.getPagination().getTotalCount()) {
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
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

    /**
     * Every list request passes through here with the current page. Only the first load and
     * receive-all pass true for the dialog flag.
     */
    private void load(boolean isShowPDialog) {
        mPresenter.getCoupon(page, isShowPDialog);
    }

    @Override
    public void getCouponSuccess(CouponBean bean) {
        try {
            baseBean = bean;
            // The banner is shown only when the response carries one with a non-empty icon.
            // Otherwise it is hidden.
            if (bean.getBanner() != null && !StringUtil.isEmpty(bean.getBanner().getIcon())) {
                ImageLoaderUtils.displayRoundNoCrop(mContext, img_banner, bean.getBanner().getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan_banner_01"));
                img_banner.setVisibility(View.VISIBLE);
            } else {
                img_banner.setVisibility(View.GONE);
            }
            // A null list, an empty list or a total count equal to "0" all mean no data: the
            // adapter is cleared and the empty-state block is shown.
            if (bean.getList() == null || bean.getList().size() == 0 || "0".equals(bean.getPagination().getTotalCount())) {
                ll_noData.setVisibility(View.VISIBLE);
                couponListAdapter.clearData();
            } else {
                // Load-more appends pages. Only a response that arrives while `page` is 1 replaces
                // the list. Refresh, receive and receive-all reset `page` to 1 before loading.
                if (page.page == 1) {
                    couponListAdapter.clearData();
                }
                couponListAdapter.addData(bean.getList());
                ll_noData.setVisibility(View.GONE);
            }
            // The receive-all bar needs at least two pending coupons, and its text carries the
            // count. With exactly one pending coupon the bar stays hidden.
            if (bean.getPendingReceiveCount() > 1) {
                tv_receiveAll.setText("一键领取" + baseBean.getPendingReceiveCount() + "张代金券");
                ll_receiveAll.setVisibility(View.VISIBLE);
            } else {
                ll_receiveAll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getCouponFail() {
        //刷新失败
        if (page.page > 1) {
            page.page--;
        }
        srl.finishRefresh(false);
    }

    @Override
    public void receiveAllSuccess() {
        page.page = 1;
        load(true);
    }

    @Override
    public void onClick(View v) {
        // Banner taps are ignored before the first response. After that, an event is recorded with
        // the banner's event id, and the jump uses the banner's type, path and value.
        if (img_banner.getId() == v.getId()) {
            if (baseBean == null) {
                return;
            }
            UploadEventUtil.getInstance(mContext).createEvents(baseBean.getBanner().getEventId());
            JumpGameBoxUtil.jumpGameBox(mContext, baseBean.getBanner().getType(), baseBean.getBanner().getAndroidPath(), baseBean.getBanner().getAndroidValue());
        } else if (tv_receiveAll.getId() == v.getId()) {
            // Records the fixed event id, then asks the presenter to receive all coupons. On
            // success, receiveAllSuccess reloads from page 1.
            UploadEventUtil.getInstance(mContext).createEvents("C-3-4");
            mPresenter.receiveAll();
        }
    }

    /**
     * On "refreshMyCoupon", reloads whatever page `page` currently holds, without resetting it and
     * without the dialog. Every other action is ignored.
     */
    public void onEventMainThread(String action) {
        switch (action) {
            case "refreshMyCoupon":
                load(false);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        rootView = null;
        srl = null;
        lv = null;
        ll_noData = null;
        ll_receiveAll = null;
        tv_receiveAll = null;
        page = null;
        couponListAdapter = null;
        baseBean = null;
    }
}
