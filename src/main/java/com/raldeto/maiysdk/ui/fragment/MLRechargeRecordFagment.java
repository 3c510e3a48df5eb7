/*
 * Shows the user's recharge records for a chosen day range, with pull-to-refresh, paged load-more,
 * a totals line and a switch that hides the records. initView binds the views, sets today as both
 * ends of the range, wires clicks and the refresh layout, then requests page 1. Every request goes
 * through load, which appends start-of-day and end-of-day times to the two date strings and passes
 * them to the presenter with the shared Pagination. getReChargeSuccess either clears everything
 * when the hidden flag is stored, or appends or replaces rows depending on page.page.
 * gReChargeFail rolls back a failed page step.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLRechargeRecordAdapter;
import com.raldeto.maiysdk.ui.contract.MLRechargeRecordContract;
import com.raldeto.maiysdk.ui.presenter.MLRechargeRecordPresenter;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.raldeto.maiysdk.util.pickerview.builder.TimePickerBuilder;
import com.raldeto.maiysdk.util.pickerview.listener.OnTimeSelectChangeListener;
import com.raldeto.maiysdk.util.pickerview.listener.OnTimeSelectListener;
import com.raldeto.maiysdk.util.pickerview.view.TimePickerView;
import com.raldeto.maiysdk.widget.ExpandListView;

import java.util.Calendar;
import java.util.Date;

/**
 * class describe：充值记录
 *
 */
public class MLRechargeRecordFagment extends BasesFragment<MLRechargeRecordPresenter> implements MLRechargeRecordContract.View, View.OnClickListener {


    private View rootView;
    /**
     * Color resource id read from the theme in initViews and applied to the title of both date
     * pickers.
     */
    int pickcolor = 0;

    Calendar startCalender = Calendar.getInstance();//日历1
    Calendar endCalender = Calendar.getInstance();//日历2

    /**
     * startCalender01 and endCalender01 hold the chosen range ends as returned by TimeUtil. They
     * seed the pickers and feed the totals line.
     */
    Calendar startCalender01;
    /**
     * startCalender001 and endCalender001 hold the raw picker selections before TimeUtil turns
     * them into range ends.
     */
    Calendar startCalender001;
    Calendar endCalender01;
    Calendar endCalender001;
    /**
     * startDate and endDate bound both pickers, from 90 days ago up to the moment initViews ran.
     */
    Calendar startDate;
    Calendar endDate;

    TimePickerView startPickerView;
    TimePickerView endPickerView;




    private ImageView img_back;//返回
    private TextView tv_title;//标题
    private TextView tv_noData;
    private TextView tv_startTime;//开始时间
    private TextView tv_endTime;//结束时间

    private TextView tv_switch;//切换

    private TextView tv_zong;
    private SmartRefreshLayout srl;
    private RelativeLayout rl;

    private ExpandListView lv;
    private LinearLayout ll_noData;//暂无数据布局
    private LinearLayout ll_selectTime;


    MLRechargeRecordAdapter rechargeRecordAdapter;

    /**
     * Last non-empty response. onLoadMore reads its pagination to decide whether another page
     * exists.
     */
    GetRechargeinfo rechargeRecordListBean;

    /**
     * Request range strings: a day string, to which load appends a time of day.
     */
    String startTimeContent;
    String endTimeContent;

    /**
     * Shared paging state. Refresh and date selection reset page to 1, load-more increments it,
     * and a failure decrements it.
     */
    Pagination page;


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_recharge_record"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
        initList();
        toRefresh();
        // Passes true for the initial load and after a date pick. Refresh, load-more and the hide
        // toggles pass false.
        load(true);

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Starts on page 1 with AppConstant.PAGE_SIZE rows per page.
        page = new Pagination(1, AppConstant.PAGE_SIZE);

        //获取布局控件
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));//返回
        tv_title = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));//标题

        tv_startTime = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_startTime"));//开始时间
        tv_endTime = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_endTime"));//结束时间
        tv_switch = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_switch"));//切换
        tv_zong = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_zong"));//总计
        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));//暂无信息数据
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));//页面刷新
        rl = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl"));//加载布局
        lv = rootView.findViewById(ResourceUtil.getId(getActivity(), "lv"));//列表
        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));//暂无信息图标
        ll_selectTime = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_selectTime"));//侯选日期

        //设置风格
        tv_noData.setText("暂无充值记录");
        ViewGroup.LayoutParams lp = ll_noData.getLayoutParams();
        // In landscape the empty view fills the screen height minus 60dp, and in portrait it is a
        // fixed 340dp. Any other orientation keeps the layout's own height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = DisplayUtil.getHeight(mContext) - DisplayUtil.dip2px(getActivity(), 60);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.height = DisplayUtil.dip2px(getActivity(), 340);
        }
        ll_noData.setLayoutParams(lp);
        pickcolor = SetThemeColorUtil.getThemeColor(mContext);

        // All range calendars start at the current time, so before any pick the totals line shows
        // a single day.
        startCalender01 = Calendar.getInstance();
        startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, -90);
        endDate = Calendar.getInstance();

        endCalender01 = Calendar.getInstance();

        startCalender001 = Calendar.getInstance();
        endCalender001 = Calendar.getInstance();

        // Both ends start as the same current-day string, so the first request covers today only
        // once load adds the times.
        startTimeContent = TimeUtil.getCurrentDay3();
        endTimeContent = TimeUtil.getCurrentDay3();
        tv_startTime.setText(startTimeContent);
        tv_endTime.setText(endTimeContent);
    }

    /**
     * 初始化控件事件
     */
    private void initEvent() {
        img_back.setOnClickListener(this);
        ll_noData.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);

        ll_selectTime.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        tv_zong.setOnClickListener(this);


        // Long-pressing the title clears the stored hidden flag and reloads, which undoes the hide
        // set through tv_switch.
        tv_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SPUtils.setSharedBooleanData(mContext, "sp_key_pay_hidden", false);
                load(false);
                return true;
            }
        });

    }

    /**
     * 初始化ListView
     */
    private void initList() {
        rechargeRecordAdapter = new MLRechargeRecordAdapter(getActivity());
        lv.setAdapter(rechargeRecordAdapter);
    }

    /**
     * 设置下拉刷新，上拉加载
     */
    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts at page 1 so that getReChargeSuccess clears the adapter
                // before adding rows.
                page.page = 1;
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // There is no more data when the pages already fetched cover the total. For
                    // example, page 2 with 20 per page covers 40 rows, so with a total of 35
                    // loading stops.
                    if (rechargeRecordListBean.getPagination().getCurrentPage() * rechargeRecordListBean.getPagination().getPerPage() >= rechargeRecordListBean.getPagination().getTotalCount()) {
                        srl.finishLoadMoreWithNoMoreData();
                    } else {
                        // The page advances before load so the request asks for the next page, and
                        // getReChargeSuccess then appends rows instead of clearing.
                        page.page += 1;
                        load(false);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    // Reached when the pagination cannot be read, for instance before any
                    // non-empty response has set rechargeRecordListBean. The load-more then ends
                    // as failed.
                    srl.finishLoadMore(false);
                }

            }
        });
    }

    /**
     * 网络请求
     *
     * @param isPro 是否正在加载的标识
     */
    private void load(boolean isPro) {
        // The suffixed strings stay in the fields, so these contains checks stop repeated calls
        // from appending the time twice. A bare day string gains " 00:00:00" or " 23:59:59" once
        // and is left as is afterwards.
        if (!startTimeContent.contains("00:00:00")) {
            startTimeContent += " 00:00:00";
        }
        if (!endTimeContent.contains("23:59:59")) {
            endTimeContent += " 23:59:59";
        }
        mPresenter.getRechargeList(startTimeContent, endTimeContent, page, isPro);
    }

    @Override
    public void getReChargeSuccess(GetRechargeinfo getRechargeinfo) {
        try {
            // While the stored hidden flag is true, the rows are cleared and the switch, totals
            // and date selector are hidden, whatever the response contains.
            if (SPUtils.getSharedBooleanData(mContext, "sp_key_pay_hidden")) {
                rechargeRecordAdapter.clearData();
                tv_switch.setVisibility(View.GONE);//切换
                tv_zong.setVisibility(View.GONE);
                ll_selectTime.setVisibility(View.GONE);
                ll_noData.setVisibility(View.VISIBLE);
            } else {
                tv_switch.setVisibility(View.VISIBLE);//切换
                ll_selectTime.setVisibility(View.VISIBLE);
                // Rows are shown only when the list is non-empty and the total count is not "0".
                // Otherwise the list is cleared and the empty view is shown.
                if (getRechargeinfo.getList() != null && getRechargeinfo.getList().size() != 0 && !"0".equals(getRechargeinfo.getPagination().getTotalCount())) {
                    // Page 1 replaces the rows, and later pages append to what is already shown.
                    if (page.page == 1) {
                        rechargeRecordAdapter.clearData();
                    }

                    rechargeRecordListBean = getRechargeinfo;

                    rechargeRecordAdapter.addData(getRechargeinfo.getList());
                    ll_noData.setVisibility(View.GONE);
                    // The totals line is hidden when both the recharge amount and the paid amount
                    // are zero.
                    if (getRechargeinfo.getRechergeAmountInfo().getTotalRechargeAmount() == 0 && getRechargeinfo.getRechergeAmountInfo().getTotalPayAmount() == 0) {
                        tv_zong.setVisibility(View.GONE);
                    } else {
                        tv_zong.setVisibility(View.VISIBLE);
                        String startDay = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese, startCalender01.getTimeInMillis());
                        String endDay = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese, endCalender01.getTimeInMillis());

                        StringBuilder s = new StringBuilder();
                        s.append(startDay);
                        // The end day is appended only when it differs from the start day, so a
                        // one-day range shows a single date.
                        if (!startDay.equals(endDay)) {
                            s.append("-").append(endDay);
                        }


                        tv_zong.setVisibility(View.VISIBLE);
                        // The text is the range, then the recharge total and then the paid total,
                        // each followed by 元.
                        tv_zong.setText(s + "   " + "充值" + getRechargeinfo.getRechergeAmountInfo().getTotalRechargeAmount() + "元" + "   " + "实付" + getRechargeinfo.getRechergeAmountInfo().getTotalPayAmount() + "元");
                    }
                } else {

                    rechargeRecordAdapter.clearData();
                    ll_noData.setVisibility(View.VISIBLE);
                    tv_zong.setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {
            // Any exception while filling the views ends the refresh as failed instead of
            // propagating.
            e.getStackTrace();
            srl.finishRefresh(false);
        }

    }

    @Override
    public void gReChargeFail() {
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again.
        // Page 1 is never reduced; failing on page 3, for example, sets page back to 2.
        if (page.page > 1) {
            page.page--;
        }
        srl.finishRefresh(false);
    }

    @Override
    public void onClick(View v) {
        if (img_back.getId() == v.getId()) {
            // Back removes this fragment from the SDK drawer popup.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }

        // Both date labels open the same two-step picker, which always begins with the start date.
        if (tv_startTime.getId() == v.getId()) {
            selectRegisterTime();
        }
        if (tv_endTime.getId() == v.getId()) {
            selectRegisterTime();
        }
        if (tv_switch.getId() == v.getId()) {
            // The hidden flag is stored and the list reloaded only inside the dialog's callback.
            // That reload makes getReChargeSuccess take its hiding branch.
            DialogUtil.payHdden(mContext, new ObjectCallBack() {
                @Override
                public void getCallBack(Object object) {
                    SPUtils.setSharedBooleanData(mContext, "sp_key_pay_hidden", true);
                    load(false);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }


    /**
     * Opens a start-date picker. Confirming it stores the selection and opens an end-date picker,
     * and confirming that one sets the range, resets to page 1 and reloads. Both pickers show only
     * year, month and day and are limited to the range from startDate to endDate.
     */
    public void selectRegisterTime() {
        startPickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                startCalender001.setTime(date);
                endPickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endCalender001.setTime(date);
                        // The range ends come from TimeUtil applied to the raw picks, and both the
                        // labels and the request strings are formatted from them.
                        startCalender01 = TimeUtil.getCalendarFirst(startCalender001);
                        endCalender01 = TimeUtil.getCalendarLast(endCalender001);

                        page.page = 1;

                        // These new strings carry no time, so load will append the start-of-day
                        // and end-of-day times to them.
                        startTimeContent = TimeUtil.formatData(TimeUtil.dateFormatYMD, startCalender01.getTimeInMillis());
                        endTimeContent = TimeUtil.formatData(TimeUtil.dateFormatYMD, endCalender01.getTimeInMillis());

                        tv_startTime.setText(startTimeContent);
                        tv_endTime.setText(endTimeContent);

                        page.page = 1;

                        load(true);

                    }
                }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }

                }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .setItemVisibleCount(8)
                        .setTitleColor(getResources().getColor(pickcolor))
                        .setCancelColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "milu_black28")))
                        .setSubmitColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "milu_black28")))
                        .setLineSpacingMultiplier(2.5f)
                        .setRangDate(startDate, endDate)
                        .isAlphaGradient(true)//是否开启渐变
                        .build();
                // The end picker opens on the previous range end.
                endPickerView.setDate(endCalender01);
                endPickerView.setTitleText("结束日期");
                endPickerView.show();
            }

        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }

        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setItemVisibleCount(8)
                .setTitleColor(getResources().getColor(pickcolor))
                .setCancelColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "milu_black28")))
                .setSubmitColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "milu_black28")))
                .setLineSpacingMultiplier(2.5f)
                .setRangDate(startDate, endDate)
                .isAlphaGradient(true)//是否开启渐变
                .build();
        // The start picker opens on the previous range start.
        startPickerView.setDate(startCalender01);
        startPickerView.setTitleText("开始日期");
        startPickerView.show();

    }

    /**
     * 回收
     */
    private void recycling() {
        // Called from onDestroy to drop references to the views, pickers, calendars and paging
        // state.
        rootView = null;
        tv_title = null;
        tv_switch = null;
        tv_zong = null;
        tv_noData = null;

        img_back = null;
        srl = null;
        rl = null;
        lv = null;
        ll_noData = null;
        ll_selectTime = null;
        startTimeContent = null;
        endPickerView = null;
        endTimeContent = null;
        startPickerView = null;
        startDate = null;
        endDate = null;
        page = null;
        rechargeRecordAdapter = null;
        rechargeRecordListBean = null;
        startCalender = null;
        endCalender = null;
        tv_startTime = null;
        tv_endTime = null;
    }

}
