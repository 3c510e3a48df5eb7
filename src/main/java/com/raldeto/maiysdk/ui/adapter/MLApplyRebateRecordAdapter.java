/*
 * Lists rebate applications, each showing game name, icon, recharge amount, a status label with
 * its own color, a time line and an optional reject reason. getView maps the status string to the
 * label, its color and the timestamp to show. It then wires the details button to open a detail
 * page for that row's rebate id. The add, remove and clear methods change modelList and then call
 * notifyDataSetChanged.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLApplyRebateRecordAdapter extends BaseAdapter {

    private List<RebatedInfo.ListBean> modelList;

    /**
     * The adapter starts with its own empty list; rows come only from addData or addAllData.
     */
    public MLApplyRebateRecordAdapter(Context context) {
        super(context);
        modelList = new ArrayList<>();
    }

    @Override
    public void removeItem(int index) {
        super.removeItem(index);
        modelList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        modelList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<RebatedInfo.ListBean> monomerModels) {
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }

    /**
     * clearData runs first, so the list redraws empty before the new items are appended and
     * redrawn.
     */
    public void addAllData(List<RebatedInfo.ListBean> data) {
        this.clearData();
        modelList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int i) {
        return modelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Holder holder;
        // A view is inflated and given a Holder only when none is passed in to recycle; a recycled
        // view brings back its Holder from the tag.
        if (view == null) {
            holder = new Holder();
            view = layoutInflater.inflate(
                    ResourceUtil.getLayoutId(mContext, "ml_item_apply_rebate_record"), null);
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final RebatedInfo.ListBean itemModel = modelList.get(i);

        holder.tv_gameName.setText(itemModel.getGame_name());
        ImageLoaderUtils.displayCorners(mContext, holder.img_gamePic, itemModel.getGame_icon(),
                ResourceUtil.getMipapId(mContext, "game_icon"));
        holder.tv_amount.setText(itemModel.getRecharge_amount() + "元");

        // Each case sets every status-dependent view (label, color, time and reason) because the
        // view may be recycled from a row in another state. A status string that matches no case
        // sets none of them, so the row keeps the recycled text and color.
        switch (itemModel.getStatus()) {
            // Under review: the label takes the theme color through SetThemeColorUtil, and the
            // time line shows the submission time from add_time.
            case "0":
                holder.tv_orderState.setText("正在审核");
                SetThemeColorUtil.setTextThemeColor(mContext, holder.tv_orderState);

                // Times are seconds parsed with Long.decode and multiplied by 1000 to get
                // milliseconds, so "60" becomes 60000. There is no try here, so a null or
                // non-numeric time throws out of getView.
                holder.tv_time.setText("提交时间：" + TimeUtil.formatData(TimeUtil.dateFormat,
                        Long.decode(itemModel.getAdd_time()) * 1000));
                holder.tv_desc.setVisibility(View.GONE);
                holder.tv_desc.setText("");
                break;
            // Being issued: the label takes a fixed color resource, and the time line still shows
            // the submission time.
            case "1":
                holder.tv_orderState.setText("发放中");
                holder.tv_orderState.setTextColor(
                        mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_color_ff5")));
                holder.tv_time.setText("提交时间：" + TimeUtil.formatData(TimeUtil.dateFormat,
                        Long.decode(itemModel.getAdd_time()) * 1000));
                holder.tv_desc.setVisibility(View.GONE);
                holder.tv_desc.setText("");
                break;
            // Completed: tv_desc is hidden and cleared, and the time line switches to the handling
            // time from handle_time.
            case "2":
                holder.tv_orderState.setText("已完成");
                holder.tv_orderState.setTextColor(
                        mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_darkgrey")));
                holder.tv_time.setText("");
                holder.tv_desc.setVisibility(View.GONE);
                holder.tv_desc.setText("");

                holder.tv_time.setText("处理时间：" + TimeUtil.formatData(TimeUtil.dateFormat,
                        Long.decode(itemModel.getHandle_time()) * 1000));
                break;
            // Rejected: this is the only case that shows tv_desc, which holds the reason prefix
            // joined directly to handle_remark, along with the handling time.
            case "-1":
                holder.tv_orderState.setText("驳回");
                holder.tv_orderState.setTextColor(
                        mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_red")));
                holder.tv_time.setText("");
                holder.tv_desc.setVisibility(View.VISIBLE);
                holder.tv_desc.setText("驳回原因" + itemModel.getHandle_remark());

                holder.tv_time.setText("处理时间：" + TimeUtil.formatData(TimeUtil.dateFormat,
                        Long.decode(itemModel.getHandle_time()) * 1000));
                break;
        }

        // The details button is styled on every bind, whatever the status.
        SetThemeColorUtil.setCircle(mContext, holder.tv_orderDetails);

        // itemModel is final and captured here, so each click sends this row's rebate_id under the
        // key rebateId to the detail page opened through JumpGameBoxUtil.
        holder.tv_orderDetails.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("rebateId", itemModel.getRebate_id());
                JumpGameBoxUtil.jumpGameBox(mContext, "flsq_detail"
                        , "com.gznb.game.ui.manager.activity.FlsqDetailActivity", hashMap);

            }
        });

        return view;
    }

    class Holder {
        private ImageView img_gamePic;
        private LinearLayout itemView;
        private TextView tv_gameName, tv_time, tv_amount, tv_orderState, tv_orderDetails, tv_desc;

        void initView(View view) {
            itemView = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "itemView"));
            img_gamePic = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "img_gamePic"));
            tv_gameName = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_gameName"));
            tv_time = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_time"));
            tv_amount = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_amount"));
            tv_orderState = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_orderState"));
            tv_orderDetails = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_orderDetails"));
            tv_desc = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_desc"));
        }
    }
}
