/*
 * Displays one team bulletin's title, content and time inside the drawer popup, with a close icon
 * that removes the top fragment of the drawer. initView restores bean and isgoto first. initTitle
 * then binds the views and, unless isgoto is set, reports the bulletin as read through
 * readAnnoument. initList fills in the text and sets up the tv_go_look button. That button appears
 * only when the title contains a fixed keyword, and a click passes the bulletin's type, Android
 * path and Android value to JumpGameBoxUtil.
 */
package com.raldeto.maiysdk.ui.imui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.TimeUtil;

/**
 * Shows one team bulletin. It must be built with the two-argument constructor, because initTitle
 * and initList dereference bean; the constructor keeps it in the arguments, which the system gives
 * back when it recreates the page.
 */
public class TeamBulletinDetailsFragment extends BasesFragment {

    ImageView img_close;
    TextView tv_title, tv_time, tv_content, tv_go_look;

    TeamBulletinInfo.AnnouncementDTO.ListDTO bean;
    /**
     * True when the caller has already reported this bulletin as read, as TeamBulletinFragment
     * does before opening it. initTitle then skips a second readAnnoument call.
     */
    boolean isgoto = false;

    public TeamBulletinDetailsFragment() {

    }

    public TeamBulletinDetailsFragment(TeamBulletinInfo.AnnouncementDTO.ListDTO bean, boolean isgoto) {
        this.bean = bean;
        this.isgoto = isgoto;
        Bundle arguments = new Bundle();
        arguments.putSerializable("bean", bean);
        arguments.putBoolean("isgoto", isgoto);
        setArguments(arguments);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "pop_team_bulletin"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;

    }

    @Override
    public void initView() {
        // Runs before initTitle and initList, so both methods see the restored values. When there
        // are no arguments, the fields keep whatever the constructor set.
        if (getArguments() != null) {
            bean = (TeamBulletinInfo.AnnouncementDTO.ListDTO) getArguments().getSerializable("bean");
            isgoto = getArguments().getBoolean("isgoto");
        }
        initTitle();
        initList();
    }

    private void initTitle() {
        tv_title = rootView.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        tv_go_look = rootView.findViewById(ResourceUtil.getId(mContext, "tv_go_look"));
        SetThemeColorUtil.setCircle(mContext,tv_go_look);
        tv_content = rootView.findViewById(ResourceUtil.getId(mContext, "tv_content"));
        tv_time = rootView.findViewById(ResourceUtil.getId(mContext, "tv_time"));
        img_close = rootView.findViewById(ResourceUtil.getId(mContext, "img_close"));
        img_close.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });

        if (!isgoto) {
            // The reply is discarded; nothing on this page depends on it.
            DataRequestUtil.getInstance(mContext).readAnnoument(bean.getId(), new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                }
            });
        }

    }

    private void initList() {
        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getContent());
        // Scales the stored time by 1000, from seconds to milliseconds, before formatting. The
        // long literal keeps the product in long arithmetic: 3,000,000 becomes 3,000,000,000,
        // which is past the int maximum of 2,147,483,647 and would otherwise overflow.
        tv_time.setText(TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, bean.getTime() * 1000L));

        if (bean.getTitle().contains("招募")) {
            tv_go_look.setVisibility(View.VISIBLE);
        }else{
            tv_go_look.setVisibility(View.GONE);
        }

        tv_go_look.setOnClickListener(new OnNoDoubleClickListener(){
            @Override
            protected void onNoDoubleClick(View v) {
                JumpGameBoxUtil.jumpGameBox(mContext,bean.getType(),bean.getAndroid_path(),bean.getAndroid_value());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();

    }


    /**
     * Clears rootView along with the views, so a later instantiateView on this instance inflates
     * the layout again instead of reusing it.
     */
    private void recycling() {

        rootView = null;
        tv_title = null;
        tv_content = null;
        tv_time = null;
        img_close = null;
    }

}
