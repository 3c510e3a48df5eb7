/*
 * Shows gift packs (GiftBean.ListDTO) in a RecyclerView and reports taps back as positions through
 * two callbacks. For each row, onBindViewHolder fills the name, an optional annotation, the
 * content, the code, a VIP icon, and a validity range made from second-based start and end times.
 * Whether the gift key is empty picks the button mode: with no key the code row is hidden and the
 * button reads "领取"; with a key the code row shows and the button reads "复制". The button calls
 * onCallBackListener and the whole row calls onItemCallBackListener, so the caller tells the
 * actions apart by which callback fires.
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

import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包列表
 */
public class MLGiftAdapter extends RecyclerView.Adapter<MLGiftAdapter.ViewHolder> {

    /**
     * The constructor and update replace this with the caller's list, which is then read directly.
     */
    List<GiftBean.ListDTO> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;
    OnCallBackListener onItemCallBackListener;

    public MLGiftAdapter(Context mContext, List<GiftBean.ListDTO> list, OnCallBackListener onCallBackListener,OnCallBackListener onItemCallBackListener) {
        this.mList = list;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
        this.onItemCallBackListener = onItemCallBackListener;
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void update(List<GiftBean.ListDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MLGiftAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, as RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_gift"), parent, false);
        MLGiftAdapter.ViewHolder holder = new MLGiftAdapter.ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MLGiftAdapter.ViewHolder holder, int position) {
        GiftBean.ListDTO bean = mList.get(position);
        holder.tv_giftName.setText(bean.getName());//礼包名
        // An empty annotation hides the label entirely.
        if (!StringUtil.isEmpty(bean.getAnnotatedText())) {
            holder.tv_exclusivel.setText(bean.getAnnotatedText());
            holder.tv_exclusivel.setVisibility(View.VISIBLE);
        } else {
            holder.tv_exclusivel.setVisibility(View.GONE);
        }
        holder.tv_giftContent.setText(bean.getContent());//礼包内容

        holder.tv_giftCode.setText(bean.getGiftKey());//礼包码
        SetThemeColorUtil.setTextThemeColor(mContext, holder.tv_giftCode);
        // Only the exact string "vip" shows the icon.
        if ("vip".equals(bean.getType())) {
            holder.img_vip.setVisibility(View.VISIBLE);
        } else {
            holder.img_vip.setVisibility(View.GONE);
        }
        //判断礼包码
        if (StringUtil.isEmpty(bean.getGiftKey())) {
            //显示领取
            holder.ll_giftCode.setVisibility(View.GONE);
            holder.tv_copy.setText("领取");
            // Both branches set the button background, so a recycled holder drops the other mode's
            // style.
            SetThemeColorUtil.setCircle(mContext, holder.tv_copy);

        } else {
            //显示复制
            holder.ll_giftCode.setVisibility(View.VISIBLE);
            holder.tv_copy.setText("复制");
            holder.tv_copy.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_btn_copy")));

        }
        // Times are multiplied by a long 1000 to get milliseconds, so the product is computed in
        // long and can't wrap; for example, 3,000,000 × 1000 = 3,000,000,000 is past int's
        // 2,147,483,647.
        holder.tv_endTime.setText("有效期：" + TimeUtil.formatData(TimeUtil.dateFormatYMD, bean.getStartTime() * 1000l) + " 至 " + TimeUtil.formatData(TimeUtil.dateFormatYMD, (bean.getEndTime() * 1000l)));//有效期

        //复制或者领取按钮
        holder.tv_copy.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Passes only the position bound here; the receiver looks up the item and its key
                // state itself.
                onCallBackListener.callBack(position);
            }
        });
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemCallBackListener.callBack(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the superclass field; it is the child with id "itemView", so the row click covers
         * that child view.
         */
        ViewGroup itemView;
        TextView tv_giftName;//礼包名
        TextView tv_exclusivel;//标注文字
        TextView tv_giftCode;//礼包码
        TextView tv_giftContent;//礼包内容
        TextView tv_copy;//复制或者领取
        TextView tv_endTime;//有效期
        LinearLayout ll_giftCode;
        ImageView img_vip;

        public ViewHolder(@NonNull View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));

            ll_giftCode = view.findViewById(ResourceUtil.getId(context, "ll_giftCode"));
            tv_giftName = view.findViewById(ResourceUtil.getId(context, "tv_giftName"));//礼包名
            tv_exclusivel = view.findViewById(ResourceUtil.getId(context, "tv_exclusivel"));//标注文字
            tv_giftCode = view.findViewById(ResourceUtil.getId(context, "tv_giftCode"));//礼包码
            tv_giftContent = view.findViewById(ResourceUtil.getId(context, "tv_giftContent"));//礼包内容
            tv_copy = view.findViewById(ResourceUtil.getId(context, "tv_copy"));//复制或者领取
            tv_endTime = view.findViewById(ResourceUtil.getId(context, "tv_endTime"));//有效期
            img_vip = view.findViewById(ResourceUtil.getId(context, "img_vip"));

        }
    }
}
