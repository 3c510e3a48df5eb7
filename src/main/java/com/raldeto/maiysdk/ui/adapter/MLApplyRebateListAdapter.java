/*
 * Shows rows of games that can apply for a rebate: name, optional remark, rebate amount in yuan,
 * icon, last recharge time and an apply button. getView fills each row through a Holder cached in
 * the view's tag. The list methods change modelList and then call notifyDataSetChanged. The apply
 * button on every row opens the same game-box page through JumpGameBoxUtil with an empty parameter
 * map.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.util.Log;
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
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLApplyRebateListAdapter extends BaseAdapter {

    private List<RebatedInfo.ListBean> modelList;

    /**
     * The adapter starts empty; rows come only from addData or addAllData.
     */
    public MLApplyRebateListAdapter(Context context) {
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
     * Replaces the rows: clearData empties modelList first and notifies, then the new items are
     * appended and the list is redrawn again.
     */
    public void addAllData(List<RebatedInfo.ListBean> datas) {
        this.clearData();
        modelList.addAll(datas);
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
        // A new view is inflated only when there is none to recycle; otherwise the Holder stored
        // in the tag is reused.
        if (view == null) {
            holder = new Holder();
            view = layoutInflater.inflate(
                    ResourceUtil.getLayoutId(mContext, "ml_item_apply_rebate_list"), null);
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final RebatedInfo.ListBean itemModel = modelList.get(i);
        // Binding runs in order inside the try. If a step throws, for example the time parse, the
        // later steps are skipped and those views keep what the recycled view last showed; the
        // error is only logged.
        try {
            holder.tv_gameName.setText(itemModel.getGame_name());

            // The remark view is hidden for an empty remark so that a recycled row does not keep
            // an old one.
            if (!StringUtil.isEmpty(itemModel.getNameRemark())) {
                holder.game_remark.setText(itemModel.getNameRemark());
                holder.game_remark.setVisibility(View.VISIBLE);
            } else {
                holder.game_remark.setVisibility(View.GONE);
            }
            holder.tv_amount.setText(itemModel.getCan_rebate_amount() + "元");

            ImageLoaderUtils.displayCorners(mContext, holder.img_gamePic, itemModel.getGame_icon(),
                    ResourceUtil.getMipapId(mContext, "game_icon"));

            // The recharge time string is parsed with Long.decode as seconds and multiplied by
            // 1000 to get milliseconds, so "1000" becomes 1000000. A null or non-numeric value
            // throws and lands in the catch.
            holder.tv_time.setText("充值时间：" + TimeUtil.formatData(TimeUtil.dateFormat,
                    Long.decode(itemModel.getLast_recharge_time()) * 1000));
            SetThemeColorUtil.setCircle(mContext, holder.tv_apply);
        } catch (Exception e) {
            e.getStackTrace();
            Log.e("dasdsswz", "getView: " + e);
        }

        // The listener is set outside the try, so the button stays clickable even when binding
        // failed. The map is empty, so the target page receives no data about this row.
        holder.tv_apply.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                HashMap<String, Object> hashMap = new HashMap<>();
                JumpGameBoxUtil.jumpGameBox(mContext, "flsq_alread"
                        , "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", hashMap);
            }
        });
        return view;
    }

    class Holder {
        private LinearLayout itemView;
        private ImageView img_gamePic;
        private TextView tv_gameName, tv_time, tv_amount, tv_apply, game_remark;

        /**
         * Looks up each child by its resource name through ResourceUtil, once per inflated view.
         */
        void initView(View view) {
            itemView = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "itemView"));
            img_gamePic = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "img_gamePic"));
            tv_gameName = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_gameName"));
            tv_time = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_time"));
            tv_amount = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_amount"));
            tv_apply = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_apply"));
            game_remark = (TextView) view.findViewById(ResourceUtil.getId(mContext, "game_remark"));
        }
    }
}
