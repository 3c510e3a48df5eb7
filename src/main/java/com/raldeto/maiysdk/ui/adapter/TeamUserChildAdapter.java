/*
 * Shows team members in a RecyclerView with avatar, nickname, an optional honour icon and, in
 * manage mode, mute and kick buttons. The list, the manage flag and the callback are fixed at
 * construction. Each bind rebuilds a row's visibility and labels from its ListDTO. Every
 * interaction goes to one OnCallBackListener: a row tap passes the member account, and the two
 * buttons pass a string tag carrying the row position.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.TeamUserListBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.StringUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamUserChildAdapter extends RecyclerView.Adapter<TeamUserChildAdapter.TypeHolder> {
    private List<TeamUserListBean.ListDTO> mList   = new ArrayList<>();
    /**
     * When true, rows of members whose type is neither owner nor admins show the management
     * buttons.
     */
    boolean                    mManage = false;
    private Context         mContext;
    OnCallBackListener callBackListener;

    public TeamUserChildAdapter(Context context, List<TeamUserListBean.ListDTO> list, boolean manage,
                                OnCallBackListener callBackListener) {
        this.mContext = context;
        // Held by reference, so changes the caller makes to this list appear after the next
        // refresh.
        this.mList = list;
        this.mManage = manage;
        this.callBackListener = callBackListener;

    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an id changes whenever its row moves.
        return position;
    }

    /**
     * Not an override, since RecyclerView.Adapter has no getItem. It returns the member at the
     * given index.
     */
    public Object getItem(int position) {
        return mList.get(position);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's. The layout is looked up by
        // name through ResourceUtil.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "item_team_user_child"), parent, false);
        TypeHolder holder = new TypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TypeHolder storeHolder, int position) {
        final TeamUserListBean.ListDTO bean = mList.get(position);
        ImageLoaderUtils.displayRound(mContext, storeHolder.img_userPic, bean.getIcon(), ResourceUtil.getMipapId(mContext, "ml_toux"));
        storeHolder.tv_name.setText(bean.getNickname());
        // The honour icon shows only when its URL string is non-empty. The GONE branch keeps a
        // recycled row from showing the previous member's icon.
        if (!StringUtil.isEmpty(bean.getHonor_icon())){
            storeHolder.iv_honor.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRound(mContext, storeHolder.iv_honor, bean.getHonor_icon(), ResourceUtil.getMipapId(mContext, "ml_toux"));
        }else {
            storeHolder.iv_honor.setVisibility(View.GONE);
        }

        // A row tap sends the member's account, while the mute and kick buttons send their view
        // name followed by the row's position, so the receiver must tell events apart by value.
        storeHolder.rl_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                callBackListener.callBack(bean.getAccount());
            }
        });
        storeHolder.tv_jinyan.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // For position 4 the tag is tv_jinyan4, and the receiver has to strip the prefix
                // to recover the index.
                callBackListener.callBack("tv_jinyan" + position);
            }
        });
        storeHolder.tv_tichu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                callBackListener.callBack("tv_tichu" + position);
            }
        });

        // Because && short-circuits, getType is read only when mManage is true, so in manage mode
        // every member needs a non-null type. For example, with mManage true an admins row hides
        // ll_gl and a plain member row shows it.
        if (mManage
                && !bean.getType().equals("owner")
                && !bean.getType().equals("admins")){
            storeHolder.ll_gl.setVisibility(View.VISIBLE);
        }else {
            storeHolder.ll_gl.setVisibility(View.GONE);
        }
        // The mute button label follows is_mute on every bind: the muted wording when true and the
        // mute-action wording when false.
        if (bean.isIs_mute()){
            storeHolder.tv_jinyan.setText("已禁言");
        }else {
            storeHolder.tv_jinyan.setText("禁言");
        }
    }


    /**
     * Non-static so it can read the outer adapter's mContext when resolving view ids.
     */
    public class TypeHolder extends RecyclerView.ViewHolder {
        private CircleImageView img_userPic;
        private TextView        tv_name;
        private TextView        tv_tichu;
        private TextView        tv_jinyan;
        private LinearLayout        ll_gl;
        private RelativeLayout        rl_item;
        private ImageView iv_honor;

        public TypeHolder(View view) {
            super(view);
            img_userPic = (CircleImageView) view.findViewById(ResourceUtil.getId(mContext, "img_userPic"));
            tv_name = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_name"));
            rl_item = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "rl_item"));
            ll_gl = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_gl"));
            tv_jinyan = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_jinyan"));
            tv_tichu = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_tichu"));
            iv_honor = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "iv_honor"));
        }
    }


}
