/*
 * Shows community sections as rows, each with a title and a nested two-column grid of that
 * section's items. onBindViewHolder builds a fresh CommunityChildAdapter on every bind and chains
 * its callback to this adapter's listener, so a tap on any game cell reaches the caller as a
 * CommunityBean.ItemsBean. Only the last section shows view_bottom.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CommunityParentAdapter extends RecyclerView.Adapter<CommunityParentAdapter.ViewHolder> {
    private List<CommunityBean> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;
    public CommunityParentAdapter(Context context, List<CommunityBean> mDatas,OnCallBackListener onCallBackListener) {
        this.mList = mDatas;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_community_parent"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommunityBean bean = mList.get(position);

        holder.tv_title.setText(bean.getTitle());
        // A new GridLayoutManager and a new child adapter are set on every bind, so a recycled row
        // never keeps the previous section's items.
        holder.rv.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        CommunityChildAdapter childAdapter = new CommunityChildAdapter(mContext, bean.getItems(),new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // This inner bean shadows the section bean; the cast relies on
                // CommunityChildAdapter always passing an ItemsBean.
                CommunityBean.ItemsBean bean = (CommunityBean.ItemsBean) object;
                onCallBackListener.callBack(bean);
            }
        });
        holder.rv.setAdapter(childAdapter);
        // recycled holders already carry the spacing decoration
        if (holder.rv.getItemDecorationCount() == 0) {
            // Both spacings are 10dp converted to pixels, which is 20px at density 2.
            holder.rv.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dip2px(mContext, 10f), DisplayUtil.dip2px(mContext, 10f), false));
        }
        // Visibility is set in both branches because holders are reused; with 4 sections, only
        // position 3 shows view_bottom.
        if (position == mList.size() - 1) {
            holder.view_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.view_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemView;
        TextView tv_title;
        RecyclerView rv;
        View view_bottom;

        public ViewHolder(View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            tv_title = view.findViewById(ResourceUtil.getId(context, "tv_title"));
            rv = view.findViewById(ResourceUtil.getId(context, "rv"));
            view_bottom = view.findViewById(ResourceUtil.getId(context, "view_bottom"));
        }
    }
}
