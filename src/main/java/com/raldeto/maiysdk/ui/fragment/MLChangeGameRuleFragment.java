/*
 * Shows an open-server chart built from one OpenServiceChartBean: a two-column grid of server
 * entries and a vertical list of recently opened games. initViews asks the presenter for the data.
 * The container becomes visible only when getOpenServerDataSuccess has built both lists. The bean
 * is kept in baseBean so item clicks can look entries up by position. Taps on a recent game, or on
 * the recently-opened header, hand off to the game box through JumpGameBoxUtil.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.KaifuAdapter;
import com.raldeto.maiysdk.ui.adapter.MLOpenServiceGameAdapter;
import com.raldeto.maiysdk.ui.contract.OpenServerDataContract;
import com.raldeto.maiysdk.ui.presenter.OpenServerDataPresenter;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.HashMap;

/**
 * 开服表
 */
public class MLChangeGameRuleFragment extends BasesFragment<OpenServerDataPresenter> implements OpenServerDataContract.View, View.OnClickListener {
    private View rootView;

    LinearLayout ll_view;
    RecyclerView gameKaifuListview;
    RecyclerView rv_game;

    RelativeLayout rl_recentlyOpened;
    KaifuAdapter kaifuAdapter;
    /**
     * Last chart received; the recent-game click callback reads it, so it must be set before
     * setData builds that list.
     */
    OpenServiceChartBean baseBean;

    @Override
    protected View instantiateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = layoutInflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_change_game_rule"), viewGroup, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        initEvent();
    }

    private void initEvent(){
        rl_recentlyOpened.setOnClickListener(this);
    }

    private void initViews(){
        ll_view = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_view"));
        gameKaifuListview = (RecyclerView) rootView.findViewById(ResourceUtil.getId(getActivity(), "game_kaifu_listview"));
        rv_game = (RecyclerView) rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_game"));
        rl_recentlyOpened = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_recentlyOpened"));
        // The request starts as soon as the views are found; its result arrives in
        // getOpenServerDataSuccess or getOpenServerDataFail.
        mPresenter.getOpenServerData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first successful load the adapter is null, so nothing is refreshed.
        if (kaifuAdapter != null)
            kaifuAdapter.notifyDataSetChanged();
    }

    /**
     * 设置最近开服
     */
    private void setData(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_game.setLayoutManager(linearLayoutManager);
        MLOpenServiceGameAdapter adapter = new MLOpenServiceGameAdapter(getActivity(), baseBean.getRecentlyGame(), new OnCallBackListener() {
            @Override
            public void callBack(Object o) {
                // The adapter reports the clicked row's index, which is looked up in the same
                // recently-game list the adapter was built from.
                int pos = (int) o;
                OpenServiceChartBean.RecentlyGameDTO itemsDTO = baseBean.getRecentlyGame().get(pos);
                HashMap<String, Object> map = new HashMap<>();
                // gameId is sent empty; the game is identified by raldeto_gameid, with its name
                // and type 11 alongside.
                map.put("gameId", "");//游戏id
                map.put("raldeto_gameid", itemsDTO.getRaldetoGameid());
                map.put("gameName", itemsDTO.getGamename());
                map.put("type", "11");
                JumpGameBoxUtil.jumpGameBox(getActivity(), "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", map);
            }
        });
        rv_game.setAdapter(adapter);
    }

    @Override
    public void getOpenServerDataSuccess(OpenServiceChartBean openServiceChartBean) {
        // Stored before setData runs, because setData and its click callback both read baseBean.
        baseBean = openServiceChartBean;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gameKaifuListview.setLayoutManager(gridLayoutManager);

        kaifuAdapter = new KaifuAdapter(getActivity(), openServiceChartBean.getItems());
        gameKaifuListview.setAdapter(kaifuAdapter);


        // ll_view is shown only after both lists have adapters, so a failed request leaves it in
        // its layout state.
        setData();
        ll_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void getOpenServerDataFail() {

    }

    @Override
    public void onClick(View v) {
        if (rl_recentlyOpened.getId() == v.getId()){
            // The event is recorded first, then mainJumpType 2 is passed to the game box main
            // screen.
            UploadEventUtil.getInstance(mContext).createEvents("E-3-3");
            HashMap<String, Object> map = new HashMap<>();
            map.put("mainJumpType", "2");
            JumpGameBoxUtil.jumpGameBox(getActivity(), "mainActivity", "com.gznb.game.ui.main.activity.MainActivity", map);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling(){
        rootView = null;
        ll_view = null;
        gameKaifuListview = null;
        rv_game = null;
        rl_recentlyOpened = null;
        kaifuAdapter = null;
    }
}
