/*
 * Shows the settings screen for one group chat, identified by `tid`. `initView` finds the views
 * and then calls `getData`, which asks `DataRequestUtil.getClusterInfo` for the group's details. A
 * non-null result is kept in `teamBulletinInfo`, and `initList` and `setData` then fill the icon,
 * name, bound role zone and honor switch and wire every click handler. The back button stays
 * disabled from the start of a fetch until `setData` finishes, or until a null result comes back.
 * Toggling the honor switch sends the opposite flag and then runs `getData` again, so the whole
 * screen is rebuilt from fresh server data.
 */
package com.raldeto.maiysdk.ui.imui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.StringUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import de.greenrobot.event.EventBus;

public class TeamSettingFragment extends BasesFragment {
    TextView tvName,tvCount,tvRoleBindingCount,tvQuit;
    ImageView ivBack;
    CircleImageView ivIcon;
    RelativeLayout rl_Count,rl_RoleBindingCount,rl_GroupRules;
    ImageView swSetHonor;
    /**
     * Group id given by the one-argument constructor; with the no-argument constructor it stays
     * null and is passed to `getClusterInfo` as is.
     */
    String tid;
    /**
     * Latest response from `getClusterInfo`, replaced on every `getData` call; click handlers read
     * it when clicked, so they see the most recent copy.
     */
    TeamBulletinInfo teamBulletinInfo;

    public TeamSettingFragment(String tid) {
        this.tid=tid;
    }
    public TeamSettingFragment() {
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An already inflated `rootView` is reused, so the fragment keeps its view tree if
        // `instantiateView` runs again before `recycling` clears it.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_team_setting_fragment"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        // 初始化控件
        initTitle();
        // Must follow `initTitle`, because `getData` disables `ivBack`, which `initTitle` looks
        // up.
        getData();
    }

    private void initTitle() {
        tvName=rootView.findViewById(ResourceUtil.getId(mContext, "tvName"));
        tvCount=rootView.findViewById(ResourceUtil.getId(mContext, "tvCount"));
        tvRoleBindingCount=rootView.findViewById(ResourceUtil.getId(mContext, "tvRoleBindingCount"));
        tvQuit=rootView.findViewById(ResourceUtil.getId(mContext, "tvQuit"));
        ivBack=rootView.findViewById(ResourceUtil.getId(mContext, "ivBack"));
        ivIcon=rootView.findViewById(ResourceUtil.getId(mContext, "ivIcon"));
        rl_Count=rootView.findViewById(ResourceUtil.getId(mContext, "rl_Count"));
        rl_RoleBindingCount=rootView.findViewById(ResourceUtil.getId(mContext, "rl_RoleBindingCount"));
        rl_GroupRules=rootView.findViewById(ResourceUtil.getId(mContext, "rl_GroupRules"));
        swSetHonor=rootView.findViewById(ResourceUtil.getId(mContext, "swSetHonor"));

        SetThemeColorUtil.setCircle(mContext,tvQuit);

        ivBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Pops this fragment off the drawer popup's fragment stack.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
    }

    private void getData() {
        // Back is blocked while the request is in flight; `setData` re-enables it on success and
        // the null branch below re-enables it on failure.
        ivBack.setEnabled(false);
        DataRequestUtil.getInstance(mContext).getClusterInfo(tid, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                teamBulletinInfo =(TeamBulletinInfo) object;
                if(teamBulletinInfo !=null){
                    initList();
                }else{
                    ivBack.setEnabled(true);
                }
            }
        });
    }

    private void initList() {
        // The `ml_toux` mipmap is handed to the loader as the fallback image for the group icon.
        ImageLoaderUtils.displayRound(mContext,ivIcon,teamBulletinInfo.getIcon(), ResourceUtil.getMipapId(mContext,"ml_toux"));
        tvName.setText(teamBulletinInfo.getTname());
        setData();
    }
    private void setData() {
        // A null or empty bound zone name shows the fixed placeholder text instead.
        if(teamBulletinInfo !=null&&!StringUtil.isEmpty(teamBulletinInfo.getBindRoleZoneName())){
            tvRoleBindingCount.setText(teamBulletinInfo.getBindRoleZoneName());
        }else{
            tvRoleBindingCount.setText("未设置");
        }
        // An `is_display_honor` of 0 shows the `ml_swhonor_true` image and any other value shows
        // `ml_swhonor_false`; the click handler below sends "1" when the flag is 0 and "0"
        // otherwise.
        swSetHonor.setImageResource(teamBulletinInfo.getIs_display_honor()==0 ? ResourceUtil.getMipapId(mContext,"ml_swhonor_true") : ResourceUtil.getMipapId(mContext,"ml_swhonor_false"));
        // `setData` runs after every refetch, and each `setOnClickListener` call replaces the
        // previous listener, so handlers never pile up.
        rl_RoleBindingCount.setOnClickListener(v -> {
            if(teamBulletinInfo !=null
                    &&teamBulletinInfo.getRole_list()!=null
                    &&teamBulletinInfo.getRole_list().size()>0){
                // The binding dialog opens only when the group has at least one role in
                // `role_list`.
                onClock();
            }else{
                Toast.makeText(getActivity(), "暂无可绑定角色", Toast.LENGTH_SHORT).show();
            }
        });
        rl_Count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the member list with `type` false, so tapping a member takes the refresh
                // path there rather than the mention-selection path.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new TeamUserListFragment(teamBulletinInfo.getTid(),teamBulletinInfo.isIs_appoint_intendant(),false));
            }
        });
        tvQuit.setOnClickListener(v -> {
            DialogUtil.qhzh(mContext, "退出群聊", "是否退出群聊？", new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    // The confirm dialog reports 1 when the user agrees; any other value does
                    // nothing.
                    if(((Integer)object)==1){
                        DataRequestUtil.getInstance(getActivity()).retreatCluster(teamBulletinInfo.getTid(), new OnCallBackListener() {
                            @Override
                            public void callBack(Object object) {
                                String code=(String) object;
                                // The fragment closes and the event is posted only when the server
                                // answers with code "1".
                                if("1".equals(code)){
                                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
                                    // Listeners subscribed to EventBus receive this exact string,
                                    // so its text must match what they compare against.
                                    EventBus.getDefault().post("退出群聊");
                                }
                            }
                        });
                    }
                }
            });
        });
        rl_GroupRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.lmGroupRulePop(teamBulletinInfo,getActivity());
            }
        });
        swSetHonor.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Log.e("aasxasxasxa", "onNoDoubleClick: "+teamBulletinInfo.getIs_display_honor() );
                DataRequestUtil.getInstance(mContext).setHonorTeams(teamBulletinInfo.getTid(), teamBulletinInfo.getIs_display_honor()==0 ? "1" : "0", new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        // The callback result is ignored, and the screen is reloaded even if the
                        // server call did not succeed.
                        getData();
                    }
                });
            }
        });

        // Runs last, after all handlers are in place, so back is usable only on a fully built
        // screen.
        ivBack.setEnabled(true);
    }

    private void onClock() {
        // The dialog returns the chosen zone name, which updates both the label and the cached
        // bean without a refetch.
        DialogUtil.lmBingdingPop(teamBulletinInfo, getActivity(), new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                String str=(String)object;
                tvRoleBindingCount.setText(""+str);
                teamBulletinInfo.setBindRoleZoneName(str);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }
    /**
     * Drops view and data references when the fragment is destroyed.
     */
    private void recycling() {
        rootView=null;
        tvName=null;
        tvCount=null;
        tvRoleBindingCount=null;
        rl_GroupRules=null;
        rl_Count=null;
        rl_RoleBindingCount=null;

        tvQuit=null;
        ivBack=null;
        ivIcon=null;
        teamBulletinInfo=null;
    }
}
