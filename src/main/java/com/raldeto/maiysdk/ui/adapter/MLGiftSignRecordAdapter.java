/*
 * Draws one cell per sign-in day from GiftBean.SignGiftDTO entries: a rounded image, a day-count
 * label, and a signed or unsigned style. update swaps in a new list and redraws. Every cell sends
 * the same callback with a null argument, so the receiver reacts to any tap without knowing which
 * day was tapped.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */
public class MLGiftSignRecordAdapter extends RecyclerView.Adapter<MLGiftSignRecordAdapter.ViewHolder> {

    List<GiftBean.SignGiftDTO> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    /**
     * Keeps the caller's list itself, so getItemCount and binding read it directly.
     */
    public MLGiftSignRecordAdapter(Context mContext, List<GiftBean.SignGiftDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
    }

    public void update(List<GiftBean.SignGiftDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MLGiftSignRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_gift_signin_records"), parent, false);
        MLGiftSignRecordAdapter.ViewHolder holder = new MLGiftSignRecordAdapter.ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MLGiftSignRecordAdapter.ViewHolder holder, int position) {
        GiftBean.SignGiftDTO bean = mList.get(position);
        ImageLoaderUtils.displayRound(mContext, holder.img_pic, bean.getImg(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        // The label is the day count plus "天"; for example, days 3 gives "3天".
        holder.tv_text.setText(bean.getDays() + "天");
        // Signed days get the theme sign icon and white text on the theme circle. Unsigned days
        // hide the icon and get grey text on bg_redius_eeeeee. Both branches set color and
        // background so recycled cells are reset.
        if (bean.isStatus()) {
            SetThemeColorUtil.setGiftGameSignIcon(mContext, holder.img_isSignIn);
            holder.img_isSignIn.setVisibility(View.VISIBLE);
            holder.tv_text.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_white")));
            SetThemeColorUtil.setCircle(mContext, holder.tv_text);
        } else {
            holder.img_isSignIn.setVisibility(View.GONE);
            holder.tv_text.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_03")));
            holder.tv_text.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_eeeeee")));
        }
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Null is sent because the action does not depend on the cell.
                onCallBackListener.callBack(null);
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
        TextView tv_text;
        ImageView img_pic;
        ImageView img_isSignIn;

        public ViewHolder(@NonNull View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            tv_text = view.findViewById(ResourceUtil.getId(context, "tv_text"));
            img_pic = view.findViewById(ResourceUtil.getId(context, "img_pic"));
            img_isSignIn = view.findViewById(ResourceUtil.getId(context, "img_isSignIn"));
        }
    }
}
