/*
 * Backs a ListView of FAQ items, showing each question above its answer. It extends the project's
 * BaseAdapter, reusing its layoutInflater and mContext. It keeps its own modelList, which
 * getCount, getItem and getView all read. removeItem and clearData call the superclass first, then
 * change modelList and refresh. addData appends, while addAllData replaces the contents.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情页面
 */

public class MLServiceIssuesDetailsAdapter extends BaseAdapter {
    /**
     * Items are copied in with addAll, so later changes to the caller's list do not alter these
     * rows.
     */
    private List<KefuInfo.FaqBean.ItemsBean> modelList = new ArrayList<KefuInfo.FaqBean.ItemsBean>();

    public MLServiceIssuesDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        modelList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        modelList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<KefuInfo.FaqBean.ItemsBean> monomerModels) {
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }

    public void addAllData(List<KefuInfo.FaqBean.ItemsBean> monomerModels) {
        // Clearing first makes the result exactly the given items: three old rows plus two new
        // ones leaves two rows.
        clearData();
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder = null;
        // A view is inflated only when none is recycled. Otherwise the Holder stored in its tag is
        // reused, and both texts are set again below.
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_lssuse_details"), null);
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        KefuInfo.FaqBean.ItemsBean itemModel = modelList.get(position);
        viewHolder.guide_name.setText(itemModel.getQ());
        viewHolder.guide_content.setText(itemModel.getA());
        return convertView;
    }

    /**
     * Holder is an inner class so it can read mContext for the id lookups.
     */
    class Holder {
        private TextView guide_name;
        private TextView guide_content;

        void initView(View view) {
            guide_name = (TextView) view.findViewById(ResourceUtil.getId(mContext, "guide_name"));
            guide_content = (TextView) view.findViewById(ResourceUtil.getId(mContext, "guide_content"));
        }
    }

}
