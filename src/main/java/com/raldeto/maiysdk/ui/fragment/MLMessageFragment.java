/*
 * Shows the signed-in account's message list in a paged RecyclerView inside the drawer and routes
 * taps on each message to a detail fragment or an external screen. initView binds views, wires the
 * tap, refresh and load-more handlers, then asks the presenter for the first page; results come
 * back through getMessageListSuccess or getMessageListFail. The Pagination object page is the one
 * shared cursor: refresh, mark-read and mark-all-read reset it to 1, load-more advances it, and a
 * failed later page steps it back. The last response is kept so load-more can tell whether the
 * server has more pages.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLMessageAdapter;
import com.raldeto.maiysdk.ui.contract.MLMessageContract;
import com.raldeto.maiysdk.ui.presenter.MLMessagePresenter;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 消息fragment
 */
public class MLMessageFragment extends BasesFragment<MLMessagePresenter> implements MLMessageContract.View, View.OnClickListener {
    private RecyclerView rlv_messagr;
    private MLMessageAdapter mlMessageAdapter;
    private ImageView img_back;
    private TextView tv_clean, tv_noData;
    private LinearLayout ll_noData;
    /**
     * Account name read from shared preferences in initView and sent with every list request.
     */
    String AltUsername;
    private SmartRefreshLayout srl;
    /**
     * Latest list response, kept so onLoadMore can read its pagination; it stays null until the
     * first success.
     */
    MLMessageInfo mlMessageInfos;
    /**
     * Request cursor, starting at page 1 with the page size from AppConstant; refresh, load-more,
     * mark-read, mark-all-read and the failure handler all change page.page.
     */
    Pagination page;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses a view that was already inflated, then sets the base-class flags isPrepared,
        // isVisible and isFirstLoad before returning it.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_messaget"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        AltUsername = SPUtils.getSharedStringData(mContext, "sp_key_string_altusername");
        rlv_messagr = rootView.findViewById(ResourceUtil.getId(mContext, "rlv_messagr"));
        img_back = rootView.findViewById(ResourceUtil.getId(mContext, "img_back"));
        tv_clean = rootView.findViewById(ResourceUtil.getId(mContext, "tv_clean"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(mContext, "tv_noData"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(mContext, "ll_noData"));
        srl = (SmartRefreshLayout) rootView.findViewById(ResourceUtil.getId(mContext, "srl"));
        page = new Pagination(1, AppConstant.PAGE_SIZE);
        img_back.setOnClickListener(this);
        rlv_messagr.setOnClickListener(this);
        tv_clean.setOnClickListener(this);
        tv_noData.setText("暂无消息");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_messagr.setLayoutManager(linearLayoutManager);
        mlMessageAdapter = new MLMessageAdapter(mContext);
        rlv_messagr.setAdapter(mlMessageAdapter);
        mlMessageAdapter.setOnItemClickLitener(new MLMessageAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(MLMessageInfo.ListBean listBean) {
                // Only unread messages, read tag "0", send the mark-read request; its callback
                // reloads from page 1 without the loading flag so the read state shows. The
                // navigation below runs at once and does not wait for that request.
                if ("0".equals(listBean.getReadTag())) {
                    DataRequestUtil.getInstance(mContext).messageOperate(listBean.getMessageMixid(), new OnCallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            page.page = 1;
                            load(false);
                        }
                    });
                }
                // Event type "box" is routed by message type, "msg" opens the plain title and
                // content, and any other event type only gets the mark-read step above.
                switch (listBean.getEventType()) {
                    case "box":
                        // Types 1 and 0 with a news route push fragments onto the drawer; types 0,
                        // 3, 5, 18 and 19 otherwise pass a parameter map, route name and activity
                        // class name to JumpGameBoxUtil; any other type does nothing.
                        switch (listBean.getMessageType()) {
                            case "0":
                                if (listBean.getLinkRoute().equals("news_info")) {
                                    // News links open the activity details fragment, passing the
                                    // link value along.
                                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLActivityDetailsFragment(0, "5", listBean.getLinkValue()));
                                } else {
                                    // Any other route under type 0 opens the trade detail route,
                                    // sending the link value under the key tradeId.
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("tradeId", listBean.getLinkValue());
                                    JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", map);
                                }
                                break;
                            case "1":
                                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLMessageTextFragment(listBean.getTitle(), listBean.getContent()));
                                break;
                            case "3":
                                HashMap<String, Object> map6 = new HashMap<>();
                                map6.put("rebateId", listBean.getLinkValue());
                                JumpGameBoxUtil.jumpGameBox(mContext, "flsq_detail", "com.gznb.game.ui.manager.activity.FlsqDetailActivity", map6);
                                break;
                            case "5":
                                HashMap<String, Object> map2 = new HashMap<>();
                                // Type 5 sends only a fixed type of 4 and does not use the link
                                // value.
                                map2.put("type", 4);
                                JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map2);
                                break;
                            case "18":  //收到的出价列表   该跳转出价列表页面
                                HashMap<String, Object> map7 = new HashMap<>();
                                map7.put("trade_id", listBean.getLinkValue());
                                JumpGameBoxUtil.jumpGameBox(mContext, "received_bid", "com.gznb.game.ui.main.activity.ReceivedBidListActivity", map7);
                                break;
                            case "19":
                                HashMap<String, Object> map8 = new HashMap<>();
                                map8.put("tradeId", listBean.getLinkValue());
                                // Type 19 opens the same trade detail route as type 0, adding an
                                // empty gameName next to tradeId.
                                map8.put("gameName", "");
                                JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", map8);
                                break;
                        }
                        break;
                    case "msg":
                        MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLMessageTextFragment(listBean.getTitle(), listBean.getContent()));
                        break;
                }
            }
        });
        // The listeners are attached before the first request. Only this first call passes true
        // for isShow; every reload after it passes false.
        toRefresh();
        load(true);
    }

    /**
     * Requests the current page for AltUsername and forwards isShow unchanged; the answer arrives
     * later through getMessageListSuccess or getMessageListFail.
     */
    private void load(boolean isShow) {
        mPresenter.getMessageList(AltUsername, page, isShow);
    }

    //消息列表接口回调
    @Override
    public void getMessageListSuccess(MLMessageInfo mlMessageInfo) {
        // Stored even when null, so onLoadMore always sees the latest response.
        mlMessageInfos = mlMessageInfo;
        // Page 1 replaces the list, emptying the adapter and toggling the empty state, while later
        // pages only append. Example: after a pull-to-refresh page.page is 1, so the old rows are
        // cleared before the new ones are added.
        if (page.page == 1) {
            mlMessageAdapter.clearData();
            if (mlMessageInfo == null || mlMessageInfo.getList().size() == 0) {
                ll_noData.setVisibility(View.VISIBLE);
            } else {
                ll_noData.setVisibility(View.GONE);
            }
        }
        // A null response on a later page leaves the shown list unchanged.
        if (mlMessageInfo != null) {
            mlMessageAdapter.addData(mlMessageInfo.getList());
        }
    }

    @Override
    public void getMessageListFail() {
        ll_noData.setVisibility(View.VISIBLE);
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again,
        // and page 1 is never decremented. Example: load-more moved the page from 2 to 3, the
        // request failed, and the page goes back to 2.
        if (page.page > 1) {
            page.page--;
        }
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when ClickUtils.isFastClick returns false, and both buttons pass
        // through this check.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == img_back.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        } else if (v.getId() == tv_clean.getId()) {
            // Marks every message read on the server, then shows a toast and reloads page 1
            // without the loading flag.
            DataRequestUtil.getInstance(mContext).messageOperateAll(new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    page.page = 1;
                    load(false);
                }
            });
        }
    }

    private void toRefresh() {
        // Pull-to-refresh restarts at page 1; finishRefresh is called right after the request is
        // issued, so the spinner stops before the response arrives.
        srl.setOnRefreshListener(new OnRefreshListener() {//设置下拉刷新的监听事件
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page.page = 1;
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {//设置上拉加载的监听事件
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // Stops when the pages loaded so far cover the total. Example: current page 2
                    // with 10 per page against a total of 20 gives 20 >= 20, so no more loads
                    // happen; with a total of 25 the page moves on to 3.
                    if (mlMessageInfos.getPagination().getCurrentPage() * mlMessageInfos.getPagination().getPerPage() >= mlMessageInfos.getPagination().getTotalCount()) {
                        srl.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    } else {
                        page.page++;
                        load(false);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    // Any exception, including mlMessageInfos still being null before the first
                    // success, ends the load-more as failed and leaves the page unchanged.
                    srl.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter and view references; the handlers above expect them to still be set.
        mlMessageAdapter = null;
        img_back = null;
        rlv_messagr = null;
        tv_clean = null;
        rootView = null;
        // Posts the string event "refreshMine" on EventBus each time this fragment is destroyed.
        EventBus.getDefault().post("refreshMine");
    }
}
