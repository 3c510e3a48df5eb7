/*
 * Shows tool cards in a RecyclerView, each with a title, remark text and a rounded background
 * image taken from the bean. The list from the constructor is kept by reference, and there is no
 * method to replace it. A tap reports the card's position to the OnCallBackListener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMineToolsAdapter extends RecyclerView.Adapter<MLMineToolsAdapter.ViewHolder> {

    private Context mContext;
    private List<MineBean.ToolsDTO> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;

    public MLMineToolsAdapter(Context mContext, List<MineBean.ToolsDTO> mList, OnCallBackListener onCallBackListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_mime_tools"), parent, false);
        MLMineToolsAdapter.ViewHolder holder = new MLMineToolsAdapter.ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MLMineToolsAdapter.ViewHolder holder, int position) {
        // Each bind overwrites title, remark and image, so a reused holder picks up this card's
        // values.
        MineBean.ToolsDTO bean = mList.get(position);
        holder.tv_title.setText(bean.getName());
        holder.tv_desc.setText(bean.getRemark());
        ImageLoaderUtils.displayRounds(mContext, holder.img_bg, bean.getBgImg());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was bound.
                onCallBackListener.callBack(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemView;
        ImageView img_bg;
        TextView tv_title;
        TextView tv_desc;

        /**
         * Views are found by name through ResourceUtil; the itemView field holds the child with id
         * itemView and hides the base class field of the same name, so clicks are set on that
         * child.
         */
        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.itemView = itemView.findViewById(ResourceUtil.getId(context, "itemView"));
            this.img_bg = itemView.findViewById(ResourceUtil.getId(context, "img_bg"));
            this.tv_title = itemView.findViewById(ResourceUtil.getId(context, "tv_title"));
            this.tv_desc = itemView.findViewById(ResourceUtil.getId(context, "tv_desc"));

        }
    }
}
