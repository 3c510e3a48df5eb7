/*
 * Shows a list of named entries with icons in a RecyclerView and styles the first entry
 * differently from the rest. The list passed to the constructor is used as given and never
 * replaced. A tap on an entry reports its position to the OnCallBackListener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMineMoreAdapter extends RecyclerView.Adapter<MLMineMoreAdapter.ViewHolder> {

    private Context mContext;
    private List<MineBean.MoreBean.NavsBean> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;

    public MLMineMoreAdapter(Context mContext, List<MineBean.MoreBean.NavsBean> mList, OnCallBackListener onCallBackListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
    }

    @NonNull
    @Override
    public MLMineMoreAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_mime_more"), parent, false);
        MLMineMoreAdapter.ViewHolder holder = new MLMineMoreAdapter.ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MLMineMoreAdapter.ViewHolder holder, int position) {
        MineBean.MoreBean.NavsBean bean = mList.get(position);
        // Position 0 gets its own background drawable and text colour, and every other row gets a
        // second pair. Both branches set both values because a recycled holder would otherwise
        // keep the styling of the row it last showed.
        if (position == 0) {
            holder.ll_bg.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "botton_yuan_fef7")));
            holder.tv_desc.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_5e3")));
        } else {
            holder.ll_bg.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "botton_yuan_f5f7")));
            holder.tv_desc.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_345")));
        }
        holder.tv_desc.setText(bean.getName());
        // The icon is loaded from the bean's icon value with the rounded variant of the image
        // loader.
        ImageLoaderUtils.displayRounds(mContext, holder.iv_icon, bean.getIcon());
        // The listener goes on the view with id itemView found by the holder, not on the base
        // ViewHolder's itemView.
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

    /**
     * Looks up the row's views by name through ResourceUtil; its itemView field hides the base
     * class field of the same name.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemView;
        LinearLayout ll_bg;
        ImageView iv_icon;
        TextView tv_desc;

        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.itemView = itemView.findViewById(ResourceUtil.getId(context, "itemView"));
            this.ll_bg = itemView.findViewById(ResourceUtil.getId(context, "ll_bg"));
            this.iv_icon = itemView.findViewById(ResourceUtil.getId(context, "iv_icon"));
            this.tv_desc = itemView.findViewById(ResourceUtil.getId(context, "tv_desc"));
        }
    }
}
