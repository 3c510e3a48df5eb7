/*
 * Hosts a game's community page: a header with the game's icon and name, a horizontal tab bar, and
 * a container that holds one MLGameCommunityChildFragment per tab. initView restores the game bean
 * from the arguments first, because initViews and every tab read it. Tab taps call
 * setTabSelection, which hides the children already made and then adds a new child for that tab or
 * shows the existing one. Each tab's list is therefore built once and then reused. The back icon
 * removes the last fragment from the SDK drawer, the details text opens the game's page in the
 * game box, and the publish area opens a publish dialog.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.CommunityTabAdapter;
import com.raldeto.maiysdk.ui.dialog.JumpGameBoxPublishDialog;
import de.hdodenhof.circleimageview.CircleImageView;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLGameCommunityFragment extends BasesFragment implements View.OnClickListener {

    private View rootView;
    ImageView img_back;
    CircleImageView img_gameIcon;
    TextView tv_gameName;
    TextView tv_gameDetails;
    RecyclerView rv_tab;
    CommunityTabAdapter adapterTab;
    RelativeLayout rl_community_publish;

    FragmentTransaction transaction;
    /**
     * Holds every child added so far, in the order each was first shown; hideFragments walks this
     * list.
     */
    List<Fragment> mListFragment = new ArrayList<>();      //需要切换的fragment
    MLGameCommunityChildFragment allFragment;   //全部fragment
    MLGameCommunityChildFragment commentFragment;   //评论的fragment
    MLGameCommunityChildFragment strategyFragment;  //攻略fragment
    MLGameCommunityChildFragment answersFragment;   //问答fragment

    CommunityBean.ItemsBean bean;
    public MLGameCommunityFragment() {
    }

    public MLGameCommunityFragment(CommunityBean.ItemsBean itemsBean) {
        this.bean = itemsBean;
        // Kept in the arguments, which the system gives back when it recreates the page.
        Bundle arguments = new Bundle();
        arguments.putSerializable("bean", itemsBean);
        setArguments(arguments);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_game_community"), container,false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad  = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Restored before initViews runs, because initViews reads the icon and name from bean.
        if (getArguments() != null) bean = (CommunityBean.ItemsBean) getArguments().getSerializable("bean");
        initViews();
        initEvnet();
        initTab();
        // The first tab, which lists all posts with type -1, is shown when the page opens.
        setTabSelection(0);
    }


    private void initViews() {
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        img_gameIcon = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_gameIcon"));
        tv_gameName = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gameName"));
        tv_gameDetails = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_gameDetails"));
        SetThemeColorUtil.setTextThemeColor(mContext, tv_gameDetails);
        SetThemeColorUtil.setHollowCircle(mContext, tv_gameDetails);
        rv_tab = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_tab"));
        rl_community_publish = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_community_publish"));

        // bean and its game image must be non-null here; the ml_ic_zhan mipmap id is passed to the
        // loader together with the thumbnail.
        ImageLoaderUtils.displayCorners(mContext, img_gameIcon, bean.getGame_image().getThumb(), ResourceUtil.getMipapId(mContext,"ml_ic_zhan"));
        tv_gameName.setText(bean.getGame_name());
    }

    private void initEvnet() {
        img_back.setOnClickListener(this);
        tv_gameDetails.setOnClickListener(this);
        rl_community_publish.setOnClickListener(this);
    }


    private void initTab() {
        List<String> mListTab = new ArrayList<>();
        mListTab.add("全部");
        mListTab.add("评论");
        mListTab.add("攻略");
        mListTab.add("问答");
        // Titles are in the same order as the cases in setTabSelection, so tapping index 2 opens
        // the child of type 2.
        rv_tab.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        CommunityTabAdapter adapter = new CommunityTabAdapter(mContext, mListTab, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                int position = (int) object;
                setTabSelection(position);
            }
        });
        this.adapterTab = adapter;
        rv_tab.setAdapter(adapter);
    }

    /**
     * 频道展示列表fragment
     */
    public void setTabSelection(int position) {
        // Hiding runs in its own transactions before the new one begins, so the chosen child ends
        // up the only visible one.
        hideFragments();
        transaction = getChildFragmentManager().beginTransaction();
        // Position maps to child type: 0 to -1, 1 to 1, 2 to 2 and 3 to 3. Any other position
        // commits an empty transaction and leaves every child hidden.
        switch (position) {
            case 0:
                // A child is created and added to the fl container only on its first visit, which
                // also starts its first page load. Later visits just show it again, keeping its
                // list and page.
                if(allFragment == null){
                    allFragment = new MLGameCommunityChildFragment(bean, -1);
                    transaction.add(ResourceUtil.getId(mContext,"fl"), allFragment);
                    mListFragment.add(allFragment);
                }
                else {
                    transaction.show(allFragment);
                }
                break;
            case 1:
                if(commentFragment == null){
                    commentFragment = new MLGameCommunityChildFragment(bean, 1);
                    transaction.add(ResourceUtil.getId(mContext,"fl"), commentFragment);
                    mListFragment.add(commentFragment);
                }
                else {
                    transaction.show(commentFragment);
                }
                break;
            case 2:
                if(strategyFragment == null){
                    strategyFragment = new MLGameCommunityChildFragment(bean, 2);
                    transaction.add(ResourceUtil.getId(mContext,"fl"), strategyFragment);
                    mListFragment.add(strategyFragment);
                }
                else {
                    transaction.show(strategyFragment);
                }
                break;
            case 3:
                if(answersFragment == null){
                    answersFragment = new MLGameCommunityChildFragment(bean, 3);
                    transaction.add(ResourceUtil.getId(mContext,"fl"), answersFragment);
                    mListFragment.add(answersFragment);
                }
                else {
                    transaction.show(answersFragment);
                }
                break;
        }

        transaction.commit();
    }



    /**
     * 隐藏所有fragment
     */
    private void hideFragments() {
        for (Fragment fragment : mListFragment) {
            // Each child is hidden in a separate transaction that is committed on its own. The
            // transaction field keeps the last of these until setTabSelection replaces it.
            transaction = getChildFragmentManager().beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Each view is identified by comparing its id with the id of a header field.
        if (img_back.getId() == view.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }else if (tv_gameDetails.getId() == view.getId()) {
            HashMap<String, Object> map = new HashMap<>();
            // The details page receives the game id; the name is sent as an empty string.
            map.put("gameId", bean.getGame_id());
            map.put("gameName", "");
            JumpGameBoxUtil.jumpGameBox(mContext, "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", map);
        }else if (rl_community_publish.getId() == view.getId()) {
            // The dialog is built with the same game bean as the header.
            JumpGameBoxPublishDialog dialog = new JumpGameBoxPublishDialog(mContext, bean);
            dialog.show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }


    /**
     * Nulls the header references, the tab adapter, the list and the child fields once this
     * fragment is destroyed. The child fragments themselves stay with the child fragment manager.
     */
    private void recycling() {
        rootView=null;
        rv_tab=null;
        adapterTab=null;
        transaction=null;
        mListFragment=null;
        allFragment=null;
        commentFragment=null;
        strategyFragment=null;
        answersFragment=null;
        bean=null;
    }
}
