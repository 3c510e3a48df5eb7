/*
 * Binds community game items to cells that show each game's thumbnail, name and watched-type
 * label. A tap on a cell passes that item to the OnCallBackListener given at construction. The
 * adapter holds the caller's list as passed, so getItemCount and onBindViewHolder read that list
 * directly.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityChildAdapter extends RecyclerView.Adapter<CommunityChildAdapter.ViewHolder> {
    private List<CommunityBean.ItemsBean> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;
    public CommunityChildAdapter(Context context, List<CommunityBean.ItemsBean> mDatas,OnCallBackListener onCallBackListener) {
        // The caller's list object itself replaces the initial empty ArrayList, so later changes
        // the caller makes to it show up here once the adapter is notified.
        this.mList = mDatas;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "item_community_child"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommunityBean.ItemsBean bean = mList.get(position);

        // Loads the thumbnail with rounded corners through ImageLoaderUtils and also passes it the
        // "ml_ic_zhan" mipmap id.
        ImageLoaderUtils.displayCorners(mContext, holder.img_gameIcon, bean.getGame_image().getThumb(), ResourceUtil.getMipapId(mContext,"ml_ic_zhan"));
        holder.tv_gameName.setText(bean.getGame_name());
        holder.tv_gameLabel.setText(bean.getLaunch_have_watched_type());
        //处理事件
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The bound ItemsBean object is the callback argument; CommunityParentAdapter
                // casts it back to ItemsBean.
                onCallBackListener.callBack(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides RecyclerView.ViewHolder's own itemView field, so holder.itemView in
         * onBindViewHolder is this LinearLayout found by the "itemView" id rather than the
         * inflated root.
         */
        LinearLayout itemView;
        ImageView img_gameIcon;
        TextView tv_gameName, tv_gameLabel;

        public ViewHolder(View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            img_gameIcon = view.findViewById(ResourceUtil.getId(context, "img_gameIcon"));
            tv_gameName = view.findViewById(ResourceUtil.getId(context, "tv_gameName"));
            tv_gameLabel = view.findViewById(ResourceUtil.getId(context, "tv_gameLabel"));
        }
    }
}
