/*
 * Lists a team's bulletins in a vertical RecyclerView inside the drawer popup, loading them
 * through the presenter for the team id tid. Tapping an item reports that bulletin as read; when
 * the reply comes back, it opens TeamBulletinDetailsFragment with isgoto true and reloads the
 * list. When istop is set, the first successful load also opens the first bulletin automatically
 * and clears istop, so the reload that follows does not open it again. The back icon removes the
 * top fragment of the drawer.
 */
package com.raldeto.maiysdk.ui.imui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.adapter.TeamBulletinAdapter;
import com.raldeto.maiysdk.ui.contract.TeamBulletinContract;
import com.raldeto.maiysdk.ui.presenter.TeamBulletinPresenter;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

public class TeamBulletinFragment extends BasesFragment<TeamBulletinPresenter> implements TeamBulletinContract.View {

    RecyclerView rv_team_bulletin;

    TeamBulletinAdapter teamBulletinAdapter;

    ImageView img_back;

    TeamBulletinInfo teamBulletinInfo;
    String tid;
    /**
     * Kept only in fields and not in arguments. With the no-argument constructor, tid is null and
     * istop is false.
     */
    boolean istop = false;

    public TeamBulletinFragment() {

    }

    public TeamBulletinFragment(String tid,boolean istop) {
        this.tid = tid;
        this.istop = istop;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "act_team_bulletin"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;

    }

    @Override
    public void initView() {
        initTitle();
        initList();
        requestData();
    }

    private void initTitle() {
        rv_team_bulletin = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_team_bulletin"));
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        img_back.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });

    }

    private void initList() {
        LinearLayoutManager item_layoutManager = new LinearLayoutManager(mContext);
        item_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_team_bulletin.setLayoutManager(item_layoutManager);
        // The adapter reports a tap with the item position boxed as an Integer, which is why the
        // callback casts it to int.
        teamBulletinAdapter = new TeamBulletinAdapter(mContext, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                int pos = (int) object;

                // Looks up the tapped bulletin in the data stored by the last
                // getClusterInfoSuccess and reports it as read before opening it. That is why the
                // details page is created with isgoto true and does not report it again.
                DataRequestUtil.getInstance(mContext).readAnnoument(teamBulletinInfo.getAnnouncement().getList().get(pos).getId(), new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        // Checks the stored data again because the reply can arrive after
                        // onDestroy has set teamBulletinInfo to null. The reload that follows
                        // picks up the changed read state.
                        if (teamBulletinInfo != null && teamBulletinInfo.getAnnouncement().getList().size() > 0) {
                            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new TeamBulletinDetailsFragment(teamBulletinInfo.getAnnouncement().getList().get(pos), true));
                            requestData();
                        }
                    }
                });

            }
        });

        rv_team_bulletin.setAdapter(teamBulletinAdapter);

    }

    private void requestData() {
        // The presenter answers through this fragment's TeamBulletinContract.View methods below.
        mPresenter.getClusterInfo(tid);
    }

    @Override
    public void getClusterInfoSuccess(TeamBulletinInfo bean) {
        teamBulletinInfo = bean;
        teamBulletinAdapter.addData(bean.getAnnouncement().getList());
        // When opened from a pinned notice, show the newest one right away
        if (null != teamBulletinInfo && teamBulletinInfo.getAnnouncement().getList().size() > 0 && istop) {
            DataRequestUtil.getInstance(mContext).readAnnoument(bean.getAnnouncement().getList().get(0).getId(), new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    // Returns when onDestroy has already cleared the data before this reply
                    // arrived.
                    if (teamBulletinInfo == null) {
                        return;
                    }
                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new TeamBulletinDetailsFragment(teamBulletinInfo.getAnnouncement().getList().get(0), true));
                    // Cleared before requestData, so that the success of the reload does not open
                    // the first bulletin again and repeat this chain.
                    istop = false;
                    requestData();
                }
            });
        }

    }

    @Override
    public void getClusterInfoFail() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();

    }


    /**
     * The pending read callbacks test whether teamBulletinInfo is null before opening a details
     * page, so clearing it here makes a late reply do nothing.
     */
    private void recycling() {

        rootView = null;
        rv_team_bulletin = null;
        teamBulletinAdapter = null;
        img_back = null;
        teamBulletinInfo = null;
    }

}
