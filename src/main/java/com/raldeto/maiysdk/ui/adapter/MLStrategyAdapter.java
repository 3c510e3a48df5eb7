/*
 * Shows game activity entries in a ListView, each as a title above the text from getLeft. It
 * extends the project's BaseAdapter and keeps its own mDatas list, which getCount, getItem and
 * getView read. removeItem and clearData update the superclass first, then mDatas, then refresh.
 * addData appends, so reloading needs clearData first.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLStrategyAdapter extends BaseAdapter {
    /**
     * The list is public, so outside code can change it directly but must then call
     * notifyDataSetChanged.
     */
    public List<GetGameActivityListInfo.ListDTO> mDatas = new ArrayList<GetGameActivityListInfo.ListDTO>();
    private Context context;
    private String type;
    public MLStrategyAdapter(Context context) {
        super(context);
        this.context = context;
    }
    public void removeItem(int position) {
        super.removeItem(position);
        mDatas.remove(position);
        notifyDataSetChanged();
    }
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
    public void addData(List<GetGameActivityListInfo.ListDTO> modelList) {
        // Items are appended: two pages of ten give twenty rows.
        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder viewHolder = null;
        // A view is inflated only when none is recycled. A recycled view brings its Holder back
        // through the tag.
        if (view == null) {
            viewHolder = new Holder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_sstrategy"), null);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }
        // Rows get only their text here, with no click handling attached.
        final GetGameActivityListInfo.ListDTO item = mDatas.get(i);
        viewHolder.tv_title.setText(item.getTitle());
        viewHolder.tv_content.setText(item.getLeft());
        return view;
    }

    /**
     * Holder is an inner class so it can read context to resolve its ids by name.
     */
    class Holder {
        private TextView tv_title;
        private TextView tv_content;

        void initView(View view) {
            tv_title = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_title"));
            tv_content = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_content"));
        }
    }

}
