/*
 * Feeds a RecyclerView with customer-service entries, each shown as a rounded icon, a title and an
 * optional value line. The constructor keeps the caller's list and callback. onCreateViewHolder
 * inflates a layout found by name through ResourceUtil, and onBindViewHolder fills each row and
 * reports a tap as the row's position through OnCallBackListener. The list is held by reference,
 * so the caller must notify the adapter after changing it.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ServiceBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MLServiceAdapter extends RecyclerView.Adapter<MLServiceAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, so rows always reflect the caller's
     * own list object.
     */
    private List<ServiceBean.KefuDataDTO> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLServiceAdapter(Context context, List<ServiceBean.KefuDataDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Layout and view ids are resolved by name at runtime, so these strings must match
        // resource names packaged with the app.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ServiceBean.KefuDataDTO bean = mList.get(position);

        ImageLoaderUtils.displayCorners(mContext, holder.img, bean.getIcon(), ResourceUtil.getMipapId(mContext, "game_icon"));
        holder.tv_title.setText(bean.getTitle());
        holder.tv_value.setText(bean.getValue());

        // Visibility is set in both branches because a recycled holder keeps whatever state its
        // previous row left behind.
        if (StringUtil.isEmpty(bean.getValue())) {
            holder.tv_value.setVisibility(View.GONE);
        } else {
            holder.tv_value.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the position captured at bind time, which matches mList only
                // while the list has not shifted without a rebind.
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The itemView field hides RecyclerView.ViewHolder.itemView and holds the child whose id is
     * named "itemView".
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup itemView;
        ImageView img;
        TextView tv_title;
        TextView tv_value;

        public ViewHolder(View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            img = view.findViewById(ResourceUtil.getId(context, "img"));
            tv_title = view.findViewById(ResourceUtil.getId(context, "tv_title"));
            tv_value = view.findViewById(ResourceUtil.getId(context, "tv_value"));
        }
    }


}
