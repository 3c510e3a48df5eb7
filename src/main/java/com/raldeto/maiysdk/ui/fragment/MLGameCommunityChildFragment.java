/*
 * Shows one tab of a game's community feed as a paged list with pull-to-refresh and load-more. The
 * game bean and tab type travel in the arguments and are read back in initView. The views, list
 * and listeners are then set up, and page 1 is requested through the presenter with a loading
 * indicator. getCommunitySuccess keeps the latest response in baseBean for the load-more check,
 * while getCommunityFail undoes a page step. All requests share the one Pagination object, whose
 * page field the listeners move before each call.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.ui.adapter.GameCommunityAdapter;
import com.raldeto.maiysdk.ui.contract.GameCommunityChildContract;
import com.raldeto.maiysdk.ui.presenter.GameCommunityChildPresenter;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class MLGameCommunityChildFragment extends BasesFragment<GameCommunityChildPresenter> implements GameCommunityChildContract.View {

    private View rootView;
    SmartRefreshLayout srl;
    RecyclerView rv;
    LinearLayout ll_noData;
    TextView tv_noData;

    GameCommunityAdapter adapter;
    CommunityBean.ItemsBean bean;
    GameCommunityBean baseBean;
    private int titleType = -1;     // -1-全部; 1-评论; 2-攻略; 3-问答
    /**
     * Starts at page 1 with AppConstant.PAGE_SIZE items per page. Refresh resets it to 1,
     * load-more raises it, and a failed load lowers it again.
     */
    Pagination page = new Pagination(1, AppConstant.PAGE_SIZE);

    public MLGameCommunityChildFragment() {
    }

    /**
     * Used by MLGameCommunityFragment to create each tab; type follows the titleType codes above.
     */
    public MLGameCommunityChildFragment(CommunityBean.ItemsBean bean, int type) {
        this.bean = bean;
        this.titleType = type;
        // Kept in the arguments, which the system gives back when it recreates the page.
        Bundle arguments = new Bundle();
        arguments.putSerializable("bean", bean);
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_game_community_child"), container,false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad  = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Arguments override the fields, so a fragment recreated through the empty constructor
        // still gets its bean and type.
        if (getArguments() != null) {
            bean = (CommunityBean.ItemsBean) getArguments().getSerializable("bean");
            titleType = getArguments().getInt("type");
        }
        initViews();
        initList();
        toRefresh();
        // The first load shows the loading indicator; refresh and load-more later pass false.
        loadData(true);
    }


    private void initViews() {
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        rv = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv"));
        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));
        //没有数据
        switch (titleType) {
            case 1:
                tv_noData.setText("暂无评论，抢个沙发哦！");
                break;
            case 2:
                tv_noData.setText("暂无攻略，抢个沙发哦！");
                break;
            case 3:
                tv_noData.setText("暂无问答，抢个沙发哦！");
                break;
            default:
                tv_noData.setText("暂无数据，抢个沙发哦！");
                break;
        }
    }


    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        GameCommunityAdapter adapter = new GameCommunityAdapter(getActivity(), new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The adapter hands over the tapped item itself. Its id and tag id go to the game
                // box details screen under the keys id and titleType.
                GameCommunityBean.CommunityListBean itemsBean = (GameCommunityBean.CommunityListBean) object;
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", itemsBean.getId());
                map.put("titleType", itemsBean.getTagid());
                JumpGameBoxUtil.jumpGameBox(getActivity(), "comment_details", "com.gznb.game.ui.manager.activity.CommunityDetails", map);
            }
        });
        adapter.setTitleType(titleType);
        // Kept in a field so getCommunitySuccess can feed it the responses that arrive later.
        this.adapter = adapter;
        rv.setAdapter(adapter);
    }

    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1. finishRefresh runs at once, so the indicator
                // closes before the response arrives.
                page.page = 1;
                loadData(false);
                refreshlayout.finishRefresh();
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                try {
                    // Stops once the pages received cover the total. For example, currentPage 2
                    // with perPage 10 gives 20, and with totalCount 20 that is 20 >= 20, so
                    // nothing more is asked for. With totalCount 21, page 3 is requested instead.
                    if(baseBean.getPagination().getCurrentPage() * baseBean.getPagination().getPerPage() >= baseBean.getPagination().getTotalCount())
                    {
                        srl.finishLoadMoreWithNoMoreData();
                    }
                    else
                    {
                        page.page += 1;
                        loadData(false);
                        refreshlayout.finishLoadMore(true);
                    }
                } catch (Exception e) {
                    // Before any response baseBean is null, so the check throws; load-more then
                    // ends as failed and the page is left unchanged.
                    srl.finishLoadMore(false);
                }
            }
        });

    }


    public void loadData(boolean isShowLoading){
        // bean must be non-null here, since the game id is read from it; the shared page object
        // carries the page number and size.
        mPresenter.getCommunity(titleType, bean.getRaldeto_gameid(), page, isShowLoading);
    }


    @Override
    public void getCommunitySuccess(GameCommunityBean bean) {
        this.baseBean = bean;
        // The empty layout depends only on totalCount; with a non-zero total the list stays
        // visible even if this page has no items.
        if (baseBean.getPagination().getTotalCount() == 0) { //没有数据时显示空布局
            ll_noData.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }else {
            ll_noData.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }

        // The choice follows the page number the server reports, not page.page: page 1 goes
        // through addData, later pages through addDataAll.
        if (1 == baseBean.getPagination().getCurrentPage()){
            adapter.addData(baseBean.getCommunity_list());
        }else {
            adapter.addDataAll(baseBean.getCommunity_list());
        }
    }


    @Override
    public void getCommunityFail() {
        // Steps back after a failed load-more, so the next attempt asks for the same page; page
        // never drops below 1.
        if (page.page > 1) {
            page.page--;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }


    private void recycling() {
        // Drops the views, beans and adapter held in fields once the fragment is destroyed.
        rootView=null;
        srl=null;
        rv=null;
        ll_noData=null;
        tv_noData=null;
        bean=null;
        baseBean=null;
        adapter=null;
    }
}
