/*
 * Shows FAQ categories as an expandable list. A group row shows a category title, an icon chosen
 * from the title text, and an arrow and divider that follow the expanded state; a child row shows
 * one question. Group data comes from mGroupList, while child counts and getChild come from
 * mChildList at the same group index. Child rows read their text from mGroupList's items, so both
 * lists must line up index by index. addData appends to both lists and refreshes.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class MLCustomerServiceCenterAdapter extends BaseExpandableListAdapter {

    List<KefuInfo.FaqBean> mGroupList;
    List<KefuInfo.FaqBean> mChildList;
    Context mContext;

    /**
     * Keeps the given lists themselves, not copies, so addData appends into the caller's lists.
     */
    public MLCustomerServiceCenterAdapter(Context mContext, List<KefuInfo.FaqBean> list1, List<KefuInfo.FaqBean> list2) {
        this.mGroupList = list1;
        this.mChildList = list2;
        this.mContext = mContext;
    }

    /**
     * Both lists grow in one call, which keeps group index i pointing at matching entries in each.
     */
    public void addData(List<KefuInfo.FaqBean> list1, List<KefuInfo.FaqBean> list2) {
        mGroupList.addAll(list1);
        mChildList.addAll(list2);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // mChildList needs an entry at every group index, or this throws
        // IndexOutOfBoundsException.
        return mChildList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the sum of both positions; for example, group 2, child 3 gives 5.
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Holds the views of a group row, found once when the row is inflated.
     */
    class Holder {

        private TextView header;
        private ImageView image_header;
        private ImageView img_arrow;
        private View v_line;

        void initView(View view) {
            header = view.findViewById(ResourceUtil.getId(mContext, "header"));
            image_header = view.findViewById(ResourceUtil.getId(mContext, "image_header"));
            img_arrow = view.findViewById(ResourceUtil.getId(mContext, "img_arrow"));
            v_line = view.findViewById(ResourceUtil.getId(mContext, "v_line"));
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Holder storeHolder;
        if (null == convertView) {
            storeHolder = new Holder();
            // Inflating with parent and false takes layout params from the list without attaching
            // the row; the list adds it itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_parent"), parent, false);
            storeHolder.initView(convertView);
            convertView.setTag(storeHolder);
        } else {
            storeHolder = (Holder) convertView.getTag();
        }
        KefuInfo.FaqBean itemModel = mGroupList.get(groupPosition);
        // Only these five exact title texts choose an icon.
        switch (itemModel.getText()) {
            case "平台问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ptwt_icon")));
                break;
            case "游戏问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "gamewt_icon")));
                break;
            case "交易问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "jywt_icon")));
                break;
            case "货币问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hbwt_icon")));
                break;
            case "会员问题":
                storeHolder.image_header.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "hywt_icon")));
                break;
        }
        storeHolder.header.setText(itemModel.getText());
        // An expanded group shows the divider and the ml_ic_right_white arrow; a collapsed group
        // hides the divider and uses ml_ic_bottom_white.
        if (isExpanded) {
            storeHolder.v_line.setVisibility(View.VISIBLE);
            storeHolder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_right_white"));
        } else {
            storeHolder.v_line.setVisibility(View.GONE);
            storeHolder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext, "ml_ic_bottom_white"));
        }
        return convertView;
    }

    /**
     * Holds the single question TextView of a child row.
     */
    class Holders {
        private TextView tv;

        void initView(View view) {
            tv = view.findViewById(ResourceUtil.getId(mContext, "tv"));
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holders holders;
        if (null == convertView) {
            holders = new Holders();
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_child"), parent, false);
            holders.initView(convertView);
            convertView.setTag(holders);
        } else {
            holders = (Holders) convertView.getTag();
        }
        // Child text is read from the group list's items.
        KefuInfo.FaqBean.ItemsBean itemModel = mGroupList.get(groupPosition).getItems().get(childPosition);
        // StringBuffer.append writes "null" for a null question, so such a child shows that word
        // instead of throwing.
        StringBuffer info = new StringBuffer();
        info.append(itemModel.getQ());
        holders.tv.setText(info.toString());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on a question reach the list's child click listener.
        return true;
    }


}
