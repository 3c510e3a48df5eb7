/*
 * Shows a pull-to-refresh vertical list of recommended entries fetched through the presenter, with
 * an empty-state panel and a "more games" link. initView finds the views, attaches the click
 * listener, the adapter and the refresh listener, then asks the presenter for the first load. The
 * presenter answers through getRecommendedGamesSuccess or getRecommendedGamesFail. The adapter's
 * click callback and the success handler share mList, and a success replaces it, so a tap is
 * resolved against the list most recently delivered. Taps on an entry or on the link log an event
 * code and hand a target name, a class name and a parameter map to JumpGameBoxUtil.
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

import com.raldeto.maiysdk.bean.RecommendedGamesBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.MLRecommendedAdapter;
import com.raldeto.maiysdk.ui.contract.MLRecommendedContract;
import com.raldeto.maiysdk.ui.presenter.MLRecommendedPresenter;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLRecommendedFragment extends BasesFragment<MLRecommendedPresenter> implements MLRecommendedContract.View, View.OnClickListener {


    private View rootView;
    private SmartRefreshLayout srl;
    private RecyclerView rv_game;

    private LinearLayout ll_noData;
    private TextView tv_noData;

    private LinearLayout ll_moreGame;
    private TextView tv_moreGame;
    private ImageView img_moreGame;

    MLRecommendedAdapter recommendedAdapter;
    /**
     * Starts empty so the adapter can be built before any data arrives; each successful load
     * replaces it rather than appending to it.
     */
    List<RecommendedGamesBean.ListDTO> mList = new ArrayList<>();


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by resource name at runtime, and attachToRoot is false so the
        // fragment machinery attaches the view itself.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_recommended_games"), container, false);
        // Sets the base class's prepared, visible and first-load flags as soon as the view is
        // created.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Order matters: the views must be found before listeners are set on them, and the adapter
        // must exist before load(true) can deliver data to it.
        initViews();
        initEvent();
        initList();
        toRefresh();
        load(true);
    }

    private void initViews() {
        srl = rootView.findViewById(ResourceUtil.getId(getActivity(), "srl"));
        rv_game = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_game"));

        ll_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_noData"));
        tv_noData = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_noData"));

        ll_moreGame = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_moreGame"));
        tv_moreGame = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_moreGame"));
        img_moreGame = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_moreGame"));


        tv_noData.setText("暂无推荐");
        SetThemeColorUtil.setTextThemeColor(mContext, tv_moreGame);
        SetThemeColorUtil.setRightIcon(mContext, img_moreGame);
    }

    private void initEvent() {
        ll_moreGame.setOnClickListener(this);
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_game.setLayoutManager(linearLayoutManager);
        recommendedAdapter = new MLRecommendedAdapter(getActivity(), mList, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The adapter reports a ClickBean carrying a list position and a type; the
                // position indexes the current mList field, so it has to match what the adapter is
                // showing.
                MLRecommendedAdapter.ClickBean clickBean = (MLRecommendedAdapter.ClickBean) object;
                RecommendedGamesBean.ListDTO listDTO = mList.get(clickBean.getPos());
                //类型   0、 游戏  1、游戏高手社区
                HashMap<String, Object> map = new HashMap<>();
                // Type 0 sends gameId and gameName to a game-detail target; type 1 sends the
                // entry's commentId with a fixed titleType of "1" to a community-detail target;
                // any other type does nothing.
                switch (clickBean.getType()) {
                    case 0:
                        UploadEventUtil.getInstance(mContext).createEvents("D-2-2");
                        map.put("gameId", listDTO.getGameId());
                        map.put("gameName", listDTO.getGamename());
                        JumpGameBoxUtil.jumpGameBox(getActivity(), "game_details", "com.gznb.game.ui" +
                                ".manager.activity.GameDetailActivity", map);
                        break;
                    case 1:
                        //社区
                        UploadEventUtil.getInstance(mContext).createEvents("D-2-3");
                        //commentId  社区  id
                        //titleType  社区  类型
                        map.put("id", listDTO.getCommentId());
                        map.put("titleType", "1");
                        JumpGameBoxUtil.jumpGameBox(getActivity(),
                                "comment_details", "com.gznb.game.ui.manager.activity.CommunityDetails",
                                map);
                        break;
                }
            }
        });
        rv_game.setAdapter(recommendedAdapter);
    }

    private void toRefresh() {

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads with isFirstLoad false, then closes the refresh indicator at once
                // without waiting for the request to finish.
                load(false);
                refreshlayout.finishRefresh();
            }
        });
        // Declares that there is no further data, so the layout offers pull-to-refresh but no
        // load-more.
        srl.setNoMoreData(true);
    }

    private void load(boolean isFirstLoad) {
        // true comes from initView and false from a pull-to-refresh; the presenter decides what
        // the flag changes.
        mPresenter.getRecommendedGames(isFirstLoad);
    }

    @Override
    public void getRecommendedGamesSuccess(RecommendedGamesBean recommendedGamesBean) {
        // Replaces the shared list, so both the adapter and later click lookups use the new data;
        // an empty list still goes to the adapter so old rows are cleared while the no-data panel
        // shows.
        mList = recommendedGamesBean.getList();
        if (mList.size() == 0) {
            ll_noData.setVisibility(View.VISIBLE);
            recommendedAdapter.update(mList);
        } else {
            ll_noData.setVisibility(View.GONE);
            recommendedAdapter.update(mList);
        }
        // The link is shown after any successful response, whether the list is empty or not.
        ll_moreGame.setVisibility(View.VISIBLE);
    }

    @Override
    public void getRecommendedGamesFail() {
        // Ends the refresh with a failed result; the list and the empty panel keep whatever they
        // last showed.
        srl.finishRefresh(false);
    }

    @Override
    public void onClick(View view) {
        // Only the more-games row registers this listener, and the id check makes any other view a
        // no-op.
        if (ll_moreGame.getId() == view.getId()) {
            UploadEventUtil.getInstance(getActivity()).createEvents("E-1-4");
            HashMap<String, Object> map = new HashMap<>();
            map.put("mainJumpType", "0");
            JumpGameBoxUtil.jumpGameBox(getActivity(), "mainActivity", "com.gznb.game.ui.main.activity.MainActivity", map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling() {
        // Runs after the base teardown and drops the view, adapter and list references held by the
        // fragment.
        rootView = null;
        srl = null;
        rv_game = null;
        ll_noData = null;
        tv_noData = null;
        ll_moreGame = null;
        tv_moreGame = null;
        img_moreGame = null;
        recommendedAdapter = null;
        mList = null;
    }
}
