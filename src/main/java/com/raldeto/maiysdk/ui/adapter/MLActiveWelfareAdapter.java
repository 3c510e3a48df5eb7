/*
 * Shows welfare activities, each row with a rounded icon, title, description and button text. A
 * tapped row's position is reported to the listener given at construction. The list from the
 * constructor or update is kept as given and replaced wholesale, never merged.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLActiveWelfareAdapter extends RecyclerView.Adapter<MLActiveWelfareAdapter.ViewHolder> {

    /**
     * Overwritten in the constructor; it must be non-null before the RecyclerView asks for the
     * count.
     */
    List<ActiveWelfareBean> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLActiveWelfareAdapter(Context context, List<ActiveWelfareBean> stringList, OnCallBackListener onCallBackListener) {
        mList = stringList;
        mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    public void update(List<ActiveWelfareBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_active_welfare"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ActiveWelfareBean activityModel = mList.get(position);
        // The mipmap resolved by name is the fallback image for the icon URL.
        ImageLoaderUtils.displayRound(mContext, holder.img_icon, activityModel.getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.tv_title.setText(activityModel.getName());
        holder.tv_desc.setText(activityModel.getDesc());
        holder.tv_btn.setText(activityModel.getBtnText());

        // position is captured at bind time, so the callback receives the index this row had when
        // it was last bound.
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
        /**
         * Shadows the base ViewHolder's itemView. This one is the child with id itemView inside
         * the inflated layout, and that child, not the row root, gets the click listener.
         */
        ViewGroup itemView;
        ImageView img_icon;
        TextView tv_title, tv_desc, tv_btn;

        public ViewHolder(View data, Context context) {
            super(data);
            itemView = (ViewGroup) data.findViewById(ResourceUtil.getId(context, "itemView"));
            img_icon = (ImageView) data.findViewById(ResourceUtil.getId(context, "img_icon"));
            tv_title = (TextView) data.findViewById(ResourceUtil.getId(context, "tv_title"));
            tv_desc = (TextView) data.findViewById(ResourceUtil.getId(context, "tv_desc"));

            tv_btn = (TextView) data.findViewById(ResourceUtil.getId(context, "tv_btn"));
        }
    }
}
