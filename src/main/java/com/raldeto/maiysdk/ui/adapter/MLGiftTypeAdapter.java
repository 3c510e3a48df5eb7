/*
 * Shows gift categories (GiftBean.GroupDTO) as selectable rows. The highlighted row is pos, which
 * starts at 0. Tapping a row sets pos, redraws every row, and then passes the new index to the
 * callback. The selected row gets theme-colored text and a visible indicator bar; the other rows
 * get grey text and no bar.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包分类列表
 */
public class MLGiftTypeAdapter extends RecyclerView.Adapter<MLGiftTypeAdapter.ViewHolder> {

    List<GiftBean.GroupDTO> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the selected row; 0 highlights the first row before any tap. It is public, so code
     * that changes it must redraw the list too.
     */
    public int pos = 0;
    OnCallBackListener onCallBackListener;

    public MLGiftTypeAdapter(Context mContext, List<GiftBean.GroupDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
    }

    public void update(List<GiftBean.GroupDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MLGiftTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_gift_type"), parent, false);
        MLGiftTypeAdapter.ViewHolder holder = new MLGiftTypeAdapter.ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MLGiftTypeAdapter.ViewHolder holder, int position) {
        GiftBean.GroupDTO bean = mList.get(position);
        holder.tv_type.setText(bean.getName());
        // Every row's bar gets the theme color, even hidden ones, so it is ready when the row is
        // selected.
        holder.v.setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));
        if (pos == position) {
            SetThemeColorUtil.setTextThemeColor(mContext, holder.tv_type);
            holder.v.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_03")));
            holder.v.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Setting pos before notifyDataSetChanged lets the redraw see the new selection.
                // For example, tapping row 2 while pos is 0 clears row 0's bar, shows row 2's bar,
                // and then calls back with 2.
                pos = position;
                notifyDataSetChanged();
                onCallBackListener.callBack(pos);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the superclass field with the layout child whose id is "itemView", which is the
         * view that gets the click.
         */
        ViewGroup itemView;
        TextView tv_type;//分类名称
        View v;//选中指示条

        public ViewHolder(@NonNull View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            tv_type = view.findViewById(ResourceUtil.getId(context, "tv_type"));//分类名称
            v = view.findViewById(ResourceUtil.getId(context, "v"));//选中指示条


        }
    }
}
