/*
 * Holds the area-code groups in its own list and renders each row's key in a recycled or newly
 * inflated view, with the layout and view id looked up by name through ResourceUtil.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter bar of the area-code page: one row per key group showing its key.
 */
public class MLSelectAreaCodeLetterNavigationAdapter extends BaseAdapter {
    private List<AreaCodeBean> mDatas = new ArrayList<>();

    public MLSelectAreaCodeLetterNavigationAdapter(Context context) {
        super(context);
    }

    public void addData(List<AreaCodeBean> list) {
        // Appends rather than replaces, so calling it twice shows each group twice; a null list
        // throws.
        mDatas.addAll(list);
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates without a parent only when no view is offered for reuse; a recycled view
            // keeps its layout and has only its text reset.
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_area_code_letter_nav"), null);
        }
        TextView tv_key = view.findViewById(ResourceUtil.getId(mContext, "tv_key"));
        tv_key.setText(mDatas.get(i).getKey());
        return view;
    }
}
