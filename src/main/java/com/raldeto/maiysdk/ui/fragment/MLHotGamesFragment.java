/*
 * Shows a banner and a vertical list of hot games loaded through MLHotGamesPresenter, with
 * pull-to-refresh and a link to more games. initView binds the views, sets click listeners, builds
 * the adapter over mList, installs the refresh listener and then requests data; the presenter
 * answers through getHotGamesSuccess or getHotGamesFail. A success stores the bean and replaces
 * mList, which the row, banner and more-games clicks read later. Each click records an event
 * through UploadEventUtil and then opens a screen through JumpGameBoxUtil.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.HotGamesBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.MLHotGamesAdapter;
import com.raldeto.maiysdk.ui.contract.MLHotGamesContract;
import com.raldeto.maiysdk.ui.presenter.MLHotGamesPresenter;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//热门游戏
public class MLHotGamesFragment  extends BasesFragment<MLHotGamesPresenter> implements MLHotGamesContract.View,View.OnClickListener{
    private View rootView;
    private SmartRefreshLayout srl;
    private ImageView img_banner;
    private RecyclerView rv_game;
    private LinearLayout ll_moreGame;
    private ImageView img_moreGame;
    private TextView tv_moreGame;


    /**
     * Starts empty so the adapter can be built before any data arrives, and is replaced wholesale
     * on each success.
     */
    List<HotGamesBean.ListDTO> mList = new ArrayList<>();
    MLHotGamesAdapter hotGamesAdapter;
    /**
     * Holds the last successful response; it is null until then, which the banner click checks.
     */
    HotGamesBean  baseBean;
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"ml_fragment_hot_games"), container, false);
        //初始化Fragment可见的相关标志
        this.isPrepared = true;
        this.isVisible = true;
        this.isFirstLoad = true;
        return rootView;
    }

    /**
     * The adapter and refresh listener are set up before load(true), so the reply finds them
     * ready.
     */
    @Override
    protected void initView() {
        //控件初始化方法
        initViews();
        initEvent();
        initList();
        toRefresh();
        //初始化数据
        load(true);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        srl =  rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        img_banner =  rootView.findViewById(ResourceUtil.getId(getActivity(), "img_banner"));
        rv_game =  rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_game"));
        ll_moreGame =  rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_moreGame"));


        tv_moreGame =  rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_moreGame"));
        img_moreGame =  rootView.findViewById(ResourceUtil.getId(getActivity(), "img_moreGame"));

        SetThemeColorUtil.setTextThemeColor(mContext,tv_moreGame);
        SetThemeColorUtil.setRightIcon(mContext,img_moreGame);
    }
    /**
     * 初始化事件
     */
    private void initEvent() {
        img_banner.setOnClickListener(this);
        ll_moreGame.setOnClickListener(this);

    }
    /**
     * 初始化列表
     */
    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);//垂直的线性布局
        rv_game.setLayoutManager(linearLayoutManager);
        // The callback reads the field mList at click time, so after a refresh it indexes the list
        // most recently passed to update.
        hotGamesAdapter = new MLHotGamesAdapter(getActivity(), mList, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The adapter passes the tapped row's position as a boxed Integer.
                int pos = (int) object;

                HotGamesBean.ListDTO bean = mList.get(pos);



                UploadEventUtil.getInstance(getActivity()).createEvents("E-1-3");

                HashMap<String, Object> map = new HashMap<>();
                map.put("gameId",bean.getGameId());
                map.put("gameName",bean.getGameName());
                // The chosen game's id and name travel in the map passed to JumpGameBoxUtil
                // together with the target screen name.
                JumpGameBoxUtil.jumpGameBox(getActivity(), "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", map);



            }
        });
        rv_game.setAdapter(hotGamesAdapter);

    }
    /**
     * 初始刷新
     */
    private void toRefresh() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh runs right after the request starts, so the header closes without
                // waiting for the reply; getHotGamesFail calls it again with false.
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        // Marks the layout as having no more data, so it does not offer loading further pages.
        srl.setNoMoreData(true);
    }
    /**
     *初始化数据
     */
    private void load(boolean isLoading) {
        // The flag goes to the presenter unchanged: true for the first load from initView, false
        // for pull-to-refresh.
        mPresenter.getHotGames(isLoading);
    }
    @Override
    public void getHotGamesSuccess(HotGamesBean baseBean) {
        this.baseBean=baseBean;
        // The banner is hidden when there is no banner object or its icon is empty; otherwise the
        // icon is loaded rounded with ml_ic_zhan_banner_01 as placeholder and the view is shown.
        if(baseBean.getBanner()==null|| StringUtil.isEmpty(baseBean.getBanner().getIcon())){
            img_banner.setVisibility(View.GONE);

        }else{
            ImageLoaderUtils.displayRoundNoCrop(mContext,img_banner,baseBean.getBanner().getIcon(),ResourceUtil.getMipapId(mContext,"ml_ic_zhan_banner_01"));
            img_banner.setVisibility(View.VISIBLE);
        }
        mList = baseBean.getList();
        hotGamesAdapter.update(mList);
        // An empty list hides the RecyclerView, while the more-games row is shown after every
        // success either way.
        if(mList.size()>0){
            rv_game.setVisibility(View.VISIBLE);
        }else{
            rv_game.setVisibility(View.GONE);
        }
        ll_moreGame.setVisibility(View.VISIBLE);
    }

    @Override
    public void getHotGamesFail() {
        srl.finishRefresh(false);
    }

    @Override
    public void onClick(View v){
        if(img_banner.getId()==v.getId()){//点击Banner
            // Before the first success baseBean is null and the tap is ignored; after one, the
            // banner can only be tapped while visible, which needs a non-null banner.
            if(baseBean==null){
                return;
            }
            UploadEventUtil.getInstance(getActivity()).createEvents(baseBean.getBanner().getEventId());

            // The banner carries its own event id and the jump type, path and value, so its
            // destination comes from the loaded data.
            JumpGameBoxUtil.jumpGameBox(mContext,baseBean.getBanner().getType(),baseBean.getBanner().getAndroidPath(),baseBean.getBanner().getAndroidValue());

        }else if(ll_moreGame.getId()==v.getId()){//点击更多
            // Unlike the banner, this click uses a fixed event code and a fixed target screen with
            // mainJumpType set to "3".
            UploadEventUtil.getInstance(getActivity()).createEvents("E-1-4");

            HashMap<String, Object> map = new HashMap<>();
            map.put("mainJumpType","3");
            JumpGameBoxUtil.jumpGameBox(getActivity(), "mainActivity", "com.gznb.game.ui.main.activity.MainActivity",map );

        }
    }





    /**********************************状态周期调用方法*******************************************/
    /**
     * 销毁时释放内存
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放内存
        recycling();
    }

    /**
     * 释放内存
     */
    private void recycling() {
        // Every field listed is nulled after super.onDestroy(); mList keeps its contents.
        rootView = null;
        srl = null;
        img_banner = null;
        rv_game = null;
        ll_moreGame = null;
        img_moreGame = null;
        tv_moreGame = null;
        hotGamesAdapter = null;
        baseBean = null;
    }

}
