/*
 * Drives a navigation bar of text tabs in a RecyclerView and sizes the items so they share the
 * screen equally: each takes an equal slice of the height in landscape mode or of the width
 * otherwise. One position is marked as selected, and updata moves the mark and rebinds every tab.
 * Taps are reported to the OnCallBackListener as the tab index; the adapter does not move the mark
 * itself, so the caller must call updata.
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

import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMainNavAdapter extends RecyclerView.Adapter<MLMainNavAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;
    /**
     * Index of the highlighted tab, 1 until updata is called; a value outside the list highlights
     * nothing.
     */
    int pos = 1;
    boolean isLand = true;

    public void updata(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    public MLMainNavAdapter(Context mContext, List<String> mList, boolean isLand, OnCallBackListener onCallBackListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.isLand = isLand;
        this.onCallBackListener = onCallBackListener;
    }

    @NonNull
    @Override
    public MLMainNavAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_main_nav"), parent, false);
        MLMainNavAdapter.ViewHolder holder = new MLMainNavAdapter.ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MLMainNavAdapter.ViewHolder holder, int position) {
        String bean = mList.get(position);
        // Sizes are reapplied on each bind from the screen size and the item count; e.g. a
        // 1080px-high screen with 4 tabs gives 270px per tab in landscape. Binding happens only
        // when the list has items, so the divisor is at least one.
        if (isLand) {
            ViewGroup.LayoutParams lp02 = holder.itemView.getLayoutParams();
            lp02.height = DisplayUtil.getHeight(mContext) / getItemCount();
            holder.itemView.setLayoutParams(lp02);
        } else {
            ViewGroup.LayoutParams lp02 = holder.itemView.getLayoutParams();
            lp02.width = DisplayUtil.getWidth(mContext) / getItemCount();
            // In portrait the bar is horizontal with a fixed height of 50dp.
            lp02.height = DisplayUtil.dip2px(mContext, 50);
            holder.itemView.setLayoutParams(lp02);
        }

        holder.tv_title.setText(bean);
        // The selected tab gets the active icon and the theme text colour; the others get the
        // inactive icon and the gray colour resource, which is set explicitly because holders are
        // reused.
        if (pos==position){
            SetThemeColorUtil.setMainIcon(mContext,holder.img_icon,position,true);
            SetThemeColorUtil.setTextThemeColor(mContext,holder.tv_title);
        }else {
            SetThemeColorUtil.setMainIcon(mContext,holder.img_icon,position,false);
            holder.tv_title.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_color_99")));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemView;
        ImageView img_icon;
        TextView tv_title;

        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.itemView = itemView.findViewById(ResourceUtil.getId(context, "itemView"));
            this.img_icon = itemView.findViewById(ResourceUtil.getId(context, "img_icon"));
            this.tv_title = itemView.findViewById(ResourceUtil.getId(context, "tv_title"));
        }
    }
}
