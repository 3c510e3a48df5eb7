/*
 * Shows a list of MLTestBean.TestxhList entries, one row per entry with its ID, server name and
 * alt username, and reports row taps through an ObjectCallBack. The rows live in mDatas:
 * removeItem and clearData pass the call to the parent class before changing mDatas, and addData
 * swaps in the caller's list. Each change ends with a full refresh.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.MLTestBean;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLTestXhAdapter extends BaseAdapter {
    /**
     * Public, and replaced wholesale by addData, so code that kept an earlier reference may hold a
     * list the adapter no longer shows.
     */
    public List<MLTestBean.TestxhList> mDatas = new ArrayList<>();
    private String        type;
    private Context       context;
    ObjectCallBack objectCallBack;

    public MLTestXhAdapter(Context context, ObjectCallBack objectCallBack) {
        super(context);
        this.context = context;
        this.objectCallBack = objectCallBack;
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        // Removes by index, so position must lie in 0..size-1. The list must also be mutable, and
        // that depends on the list last passed to addData.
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
        // Ids are plain row positions, so they shift when a row above is removed.
        return i;
    }

    /**
     * 添加数据
     */
    public void addData(List<MLTestBean.TestxhList> modelList) {
        // Only the base-class data is emptied first; the old list stays the caller's. mDatas then
        // holds the caller's list itself, not a copy, so later removeItem and clearData change
        // that list.
        super.clearData();
        mDatas = modelList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder viewHolder;
        // A recycled row already carries its Holder in its tag, so inflation and view lookup
        // happen only for new rows.
        if (view == null) {
            viewHolder = new Holder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_test_xhlist"), null);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }
        MLTestBean.TestxhList item = mDatas.get(i);
        viewHolder.tv_content.setText("ID:"+item.getId()+"  区服:"+item.getServerName()+"  小号:"+item.getAltUsername());
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index i this row was bound with. A new listener is set on each bind,
                // so a recycled row reports its current position.
                objectCallBack.getCallBack(i);
            }
        });
        return view;
    }

    class Holder {
        private TextView tv_content;
        private LinearLayout ll_item;
        void initView(View view) {
            ll_item = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_item"));
            tv_content = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_content"));
        }
    }
}
