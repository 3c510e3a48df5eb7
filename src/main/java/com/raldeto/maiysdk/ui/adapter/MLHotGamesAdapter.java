/*
 * Renders a list of game entries in a RecyclerView, where each row shows a rounded game icon, the
 * name, a version and remark line, a discount badge and a row of label chips built in code. The
 * list is held by reference and swapped whole through update, which triggers a full rebind.
 * Layouts and view ids are looked up by name through ResourceUtil at runtime. Row taps are
 * reported to the OnCallBackListener as the position captured at bind time.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.HotGamesBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MLHotGamesAdapter extends RecyclerView.Adapter<MLHotGamesAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Replaced by the constructor and by update; the adapter reads it directly, so edits made to
     * the list elsewhere appear only after a notify call.
     */
    List<HotGamesBean.ListDTO> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;

    public MLHotGamesAdapter(Context mContext, List<HotGamesBean.ListDTO> mList, OnCallBackListener onCallBackListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Swaps the backing list by reference and asks RecyclerView to rebind every row, since no
     * finer change notification is sent.
     */
    public void update(List<HotGamesBean.ListDTO> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MLHotGamesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the parent's layout params apply while RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_hot_game"), parent, false);
        MLHotGamesAdapter.ViewHolder holder = new MLHotGamesAdapter.ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MLHotGamesAdapter.ViewHolder holder, int position) {
        HotGamesBean.ListDTO bean = mList.get(position);
        ImageLoaderUtils.displayRound(mContext, holder.img_gameIcon, bean.getGameImage().getThumb(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.tv_gameName.setText(bean.getGameName());
        // The description is the trimmed version code, with the remark appended after a middle dot
        // when one is present; e.g. "1.2 " and "RPG" give "1.2 · RPG".
        if (StringUtil.isEmpty(bean.getNameRemark())) {
            holder.tv_gameDesc.setText(bean.getVersioncode().trim());
        } else {
            holder.tv_gameDesc.setText(bean.getVersioncode().trim() + " · " + bean.getNameRemark());
        }
        // A discount of exactly 1 hides the badge with INVISIBLE rather than GONE, so the badge
        // keeps its space in the row; the text is reset to "0" because the holder may be reused
        // from a discounted row.
        if (bean.getDiscount() == 1) {
            holder.tv_discount.setText("0");
            holder.ll_discount.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_discount.setVisibility(View.VISIBLE);
            // Otherwise the value is scaled by ten and passed as a string to
            // StringUtil.getSingleDouble2; e.g. 0.8 becomes "8.0" before formatting.
            holder.tv_discount.setText(StringUtil.getSingleDouble2(bean.getDiscount() * 10 + ""));
        }

        // Label chips are rebuilt on every bind; a null or empty label list collapses the
        // container with GONE.
        if (bean.getDynamic_label_classifity() != null && bean.getDynamic_label_classifity().size() > 0) {
            holder.ll_welfare.setVisibility(View.VISIBLE);
            // Recycled holders still carry the previous row's chips, so they are cleared first;
            // otherwise labels would pile up across binds.
            holder.ll_welfare.removeAllViews();
            for (int i = 0; i < bean.getDynamic_label_classifity().size(); i++) {
                TextView gameDescName = new TextView(mContext);
                // Each chip is a plain TextView with a 5dp right margin, 10dp text set in pixel
                // units and 10px right padding; the switch below overrides this per label type,
                // and types not listed keep these defaults.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(mContext, 5), 0);
                gameDescName.setLayoutParams(layoutParams);
                gameDescName.setPadding(0, 0, 10, 0);
                gameDescName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(mContext, 10));
                gameDescName.setText(bean.getDynamic_label_classifity().get(i).getName());
                gameDescName.setGravity(Gravity.CENTER);
                // Types 1 and 2 get a left icon, coloured text and a tinted background; type 3 is
                // gray with padding on all sides; type 4 is gray on a transparent background,
                // single line with an end ellipsis and 11dp text.
                switch (bean.getDynamic_label_classifity().get(i).getType()) {
                    case 1:
                        Drawable drawableLeft = mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_xslz_icon"));
                        // setCompoundDrawables draws with the drawable's own bounds, which start
                        // empty, so they are set to its minimum size first or the icon would be
                        // drawn with no size.
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        gameDescName.setCompoundDrawables(drawableLeft, null, null, null);
                        gameDescName.setTextColor(Color.parseColor("#F4692B"));
                        gameDescName.setCompoundDrawablePadding(8);
                        gameDescName.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_ff8_3")));
                        break;
                    case 2:
                        Drawable drawableLeft2 = mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_jpyx_icon"));
                        drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(), drawableLeft2.getMinimumHeight());
                        gameDescName.setCompoundDrawables(drawableLeft2, null, null, null);
                        gameDescName.setCompoundDrawablePadding(8);
                        gameDescName.setTextColor(Color.parseColor("#FC2727"));
                        gameDescName.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_fff_3")));
                        break;
                    case 3:
                        gameDescName.setTextColor(Color.parseColor("#999999"));
                        gameDescName.setPadding(10, 4, 10, 4);
                        gameDescName.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "bg_redius_f7f_3")));
                        break;
                    case 4:
                        gameDescName.setTextColor(Color.parseColor("#999999"));
                        // A colour resource id is loaded through getDrawable here, which yields a
                        // plain colour drawable as the background.
                        gameDescName.setBackground(mContext.getResources().getDrawable(ResourceUtil.getColorId(mContext, "milu_transparent")));
                        gameDescName.setPadding(0, 0, 0, 0);
                        gameDescName.setSingleLine();
                        gameDescName.setEllipsize(TextUtils.TruncateAt.END);
                        gameDescName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(mContext, 11));
                        break;
                }
                holder.ll_welfare.addView(gameDescName);
            }
        } else {
            holder.ll_welfare.setVisibility(View.GONE);
        }
        // The click hands back the position captured when this row was bound.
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
     * Holds the row's views, found by name through ResourceUtil; its itemView field hides the base
     * class's itemView and points at the child with id itemView, which is the view that gets the
     * click listener.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup itemView;
        ImageView img_gameIcon;
        TextView tv_gameName;
        TextView tv_remark;
        TextView tv_gameDesc;
        TextView tv_discount;
        LinearLayout ll_discount;
        LinearLayout ll_welfare;

        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.itemView = itemView.findViewById(ResourceUtil.getId(context, "itemView"));
            this.img_gameIcon = itemView.findViewById(ResourceUtil.getId(context, "img_gameIcon"));
            this.tv_gameName = itemView.findViewById(ResourceUtil.getId(context, "tv_gameName"));
            this.tv_remark = itemView.findViewById(ResourceUtil.getId(context, "tv_remark"));
            this.tv_gameDesc = itemView.findViewById(ResourceUtil.getId(context, "tv_gameDesc"));
            this.tv_discount = itemView.findViewById(ResourceUtil.getId(context, "tv_discount"));
            this.ll_discount = itemView.findViewById(ResourceUtil.getId(context, "ll_discount"));
            this.ll_welfare = itemView.findViewById(ResourceUtil.getId(context, "ll_welfare"));
        }
    }
}
