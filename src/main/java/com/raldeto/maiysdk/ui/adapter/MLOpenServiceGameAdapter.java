/*
 * Shows a list of OpenServiceChartBean.RecentlyGameDTO games in a RecyclerView, one row per game.
 * Each row gets an icon, a name, a description line made from the version code and an optional
 * remark, a discount badge and the open-time text. The constructor keeps the caller's list and an
 * OnCallBackListener. Every tap on a row reports that row's bound position back through the
 * listener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MLOpenServiceGameAdapter extends RecyclerView.Adapter<MLOpenServiceGameAdapter.ViewHolder> {
    /**
     * Overwritten by the constructor, so the adapter works directly on the caller's list object.
     */
    List<OpenServiceChartBean.RecentlyGameDTO> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLOpenServiceGameAdapter(Context context, List<OpenServiceChartBean.RecentlyGameDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_open_service_game"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OpenServiceChartBean.RecentlyGameDTO bean = mList.get(position);
        // The thumbnail URL comes from the game's image object. The mipmap "ml_ic_zhan" is
        // resolved by name and handed to ImageLoaderUtils.displayRound with it.
        ImageLoaderUtils.displayRound(mContext, holder.img_gameIcon, bean.getGameImage().getThumb(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.tv_gameName.setText(bean.getGamename());

        // The version code is trimmed and used alone when the remark is empty. Otherwise the
        // remark is appended after " · ", so "v2.1 " with remark "beta" becomes "v2.1 · beta".
        if (StringUtil.isEmpty(bean.getNameRemark())) {
            holder.tv_gameDesc.setText(bean.getVersioncode().trim());
        } else {
            holder.tv_gameDesc.setText(bean.getVersioncode().trim() + " · " + bean.getNameRemark());
        }

        // A discount value of exactly 1 hides the badge. Any other value shows it, with the text
        // set from the value multiplied by ten and turned into a string for
        // StringUtil.getSingleDouble2. If the value were 0.8, the string passed would be "8.0".
        if (bean.getDiscount() == 1) {
            holder.ll_discount.setVisibility(View.GONE);
        } else {
            holder.ll_discount.setVisibility(View.VISIBLE);
            //打折
            holder.tv_discount.setText(StringUtil.getSingleDouble2("" + bean.getDiscount() * 10));
        }

        holder.tv_openTime.setText(bean.getOpendesc());

        // holder.itemView is the ViewHolder's field for the view with the "itemView" id, not the
        // base class's root view. The listener reports the position captured at bind time.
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
         * Typed as ViewGroup and found by id, this field hides RecyclerView.ViewHolder.itemView
         * for code that goes through this holder type.
         */
        ViewGroup itemView;
        ImageView img_gameIcon;
        TextView tv_gameName;
        TextView tv_gameDesc;
        TextView tv_discount;
        TextView tv_openTime;
        LinearLayout ll_discount;

        public ViewHolder(View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            img_gameIcon = view.findViewById(ResourceUtil.getId(context, "img_gameIcon"));
            tv_gameName = view.findViewById(ResourceUtil.getId(context, "tv_gameName"));
            tv_gameDesc = view.findViewById(ResourceUtil.getId(context, "tv_gameDesc"));
            tv_discount = view.findViewById(ResourceUtil.getId(context, "tv_discount"));
            tv_openTime = view.findViewById(ResourceUtil.getId(context, "tv_openTime"));
            ll_discount = view.findViewById(ResourceUtil.getId(context, "ll_discount"));
        }
    }

}
