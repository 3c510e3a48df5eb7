/*
 * Lists guide entries as numbered rows whose content opens and closes when the row is tapped. Rows
 * live in modelList, and the open ones are recorded in expandedList. getView reads that list each
 * time a row is bound, so a recycled view shows the state of the item it now holds. A tap updates
 * expandedList and the row's views, then calls notifyDataSetChanged so visible rows are rebound
 * from the same lists.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 指南Adapter
 */
public class GuideAdapter extends BaseAdapter {
    /** 每一项item的model */
    private List<GuideInfo.GuideListBean> modelList = new ArrayList<>();
    /** 已展开的item */
    private List<GuideInfo.GuideListBean> expandedList = new ArrayList<>();

    /**
     * The mContext and layoutInflater used below are fields of the base class; this class keeps
     * its own rows in modelList.
     */
    public GuideAdapter(Context context) {
        super(context);
    }

    /**
     * The base class's removeItem runs first, then the same position is removed from modelList.
     * pos must be a valid index or remove throws.
     */
    public void removeItem(int pos) {
        super.removeItem(pos);
        modelList.remove(pos);
        notifyDataSetChanged();
    }

    public void clearData() {
        super.clearData();
        modelList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the rows; addAllData replaces them by clearing first.
     */
    public void addData(List<GuideInfo.GuideListBean> monomerModels) {
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }

    public void addAllData(List<GuideInfo.GuideListBean> monomerModels) {
        clearData();
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }

    /**
     * The count and the items come from modelList, not from the base class.
     */
    public int getCount() {
        return this.modelList.size();
    }

    public Object getItem(int pos) {
        return this.modelList.get(pos);
    }

    /**
     * Ids are positions, so they change when rows are removed.
     */
    public long getItemId(int pos) {
        return (long)pos;
    }

    class Holder {
        private LinearLayout ll_neirong;    //隐藏内容布局
        private LinearLayout content_parent;    //完整父布局
        private ImageView arrow_icon;       //箭头icon
        private TextView index_text;        //序号
        private TextView guide_name;        //指南title
        private TextView guide_content;     //指南内容

        void initView(View view) {
            content_parent = (LinearLayout)view.findViewById(ResourceUtil.getId(mContext, "content_parent"));
            index_text = (TextView)view.findViewById(ResourceUtil.getId(mContext, "index_text"));
            guide_name = (TextView)view.findViewById(ResourceUtil.getId(mContext, "guide_name"));
            arrow_icon = (ImageView)view.findViewById(ResourceUtil.getId(mContext, "arrow_icon"));
            guide_content = (TextView)view.findViewById(ResourceUtil.getId(mContext, "guide_content"));
            ll_neirong = (LinearLayout)view.findViewById(ResourceUtil.getId(mContext, "ll_neirong"));
        }
    }

    public View getView( final int pos, View convertView, ViewGroup parent) {
        Holder storeHolder;
        // A new row is inflated only when no recycled view is given. Its Holder is stored as the
        // tag and read back for recycled views.
        if (convertView == null) {
            storeHolder = new Holder();
            convertView = this.layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_guide"), null);
            storeHolder.initView(convertView);
            convertView.setTag(storeHolder);
        } else {
            storeHolder = (Holder)convertView.getTag();
        }
        final GuideInfo.GuideListBean itemModel = this.modelList.get(pos);

        // Numbers start at 1: position 0 shows "1." and position 4 shows "5.".
        storeHolder.index_text.setText(pos+1 +".");
        storeHolder.guide_name.setText(itemModel.getGuide_title());
        storeHolder.guide_content.setText(itemModel.getGuide_content());
        // contains compares with the bean's equals, so the open state follows the item, not the
        // row position.
        if (expandedList.contains(itemModel)) {
            storeHolder.ll_neirong.setVisibility(View.VISIBLE);
            storeHolder.arrow_icon.setImageResource(ResourceUtil.getMipapId(mContext, "bottom_icon"));
        } else {
            storeHolder.ll_neirong.setVisibility(View.GONE);
            storeHolder.arrow_icon.setImageResource(ResourceUtil.getMipapId(mContext, "right_cion"));
        }
        // The click listener changes this holder's views at once, before notifyDataSetChanged
        // rebinds the list.
        final Holder holder = storeHolder;
        storeHolder.content_parent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Expanded state is kept per item in expandedList. A collapsed item expands and shows
                // bottom_icon; an expanded one collapses and shows right_cion.
                if (!expandedList.contains(itemModel)) {
                    expandedList.add(itemModel);
                    holder.ll_neirong.setVisibility(View.VISIBLE);
                    holder.arrow_icon.setImageResource(ResourceUtil.getMipapId(mContext, "bottom_icon"));
                } else {
                    expandedList.remove(itemModel);
                    holder.ll_neirong.setVisibility(View.GONE);
                    holder.arrow_icon.setImageResource(ResourceUtil.getMipapId(mContext, "right_cion"));
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
