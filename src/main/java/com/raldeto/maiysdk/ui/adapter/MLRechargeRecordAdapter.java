/*
 * Backs a ListView-style list of GetRechargeinfo.Paylist payment records. addData appends records,
 * and removeItem and clearData change the list. Each change calls notifyDataSetChanged. getView
 * reuses a row's Holder, which it stores in the view's tag. The row shows the pay type, a
 * formatted time, server and role, the recharge amount and the paid amount.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MLRechargeRecordAdapter extends BaseAdapter {
    private List<GetRechargeinfo.Paylist> mDatas = new ArrayList<>();
    private Context context;
    private String type;

    /**
     * The context is passed to the base class and also kept here, because Holder.initView and
     * getView use it to resolve layout and id names.
     */
    public MLRechargeRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Appends rather than replaces, so repeated calls build up a longer list until clearData is
     * called.
     */
    public void addData(List<GetRechargeinfo.Paylist> modelList) {
        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder viewHolder;
        if (view == null) {
            viewHolder = new Holder();
            // The tag check above means the layout is inflated and its views looked up only for
            // new rows. Recycled rows reuse the Holder stored in their tag. The layoutInflater
            // used here is a base class field, and the layout is inflated with no parent.
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_recharge_record_adapter"), null);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }
        GetRechargeinfo.Paylist item = mDatas.get(i);
        viewHolder.tv_payWay.setText(item.getPayType());
        // Long.decode reads the text as decimal unless it starts with 0x, # or a leading 0. The
        // result is multiplied by 1000, so "60" becomes 60000 before formatting. If decoding or
        // formatting throws, the time view is left as it was.
        try {
            viewHolder.tv_payTime.setText(TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, Long.decode(item.getRechargeTime()) * 1000));
        }catch (Exception e){

        }
        // Server and role are joined with " | ", for example "S1 | Hero".
        viewHolder.tv_area.setText(item.getServername() + " | " + item.getRolename());
        viewHolder.tv_rechargeAmount.setText(item.getRechargeAmount());
        viewHolder.tv_actualAmount.setText(item.getPayAmount());
        return view;
    }

    /**
     * This inner class resolves ids through the enclosing adapter's context field.
     */
    class Holder {
        private TextView tv_payWay;
        private TextView tv_payTime;
        private TextView tv_area;
        private TextView tv_rechargeAmount;
        private TextView tv_actualAmount;

        void initView(View view) {
            tv_payWay = view.findViewById(ResourceUtil.getId(context, "tv_payWay"));
            tv_payTime = view.findViewById(ResourceUtil.getId(context, "tv_payTime"));
            tv_area = view.findViewById(ResourceUtil.getId(context, "tv_area"));
            tv_rechargeAmount = view.findViewById(ResourceUtil.getId(context, "tv_rechargeAmount"));
            tv_actualAmount = view.findViewById(ResourceUtil.getId(context, "tv_actualAmount"));
        }
    }
}
