/*
 * Lists the countries of one area-code group as ListView rows. Each row shows the country name and
 * its phone code prefixed with "+", and a divider on every row except the last. The constructor
 * keeps the caller's list and an OnCallBackListener. A tap on a row sends that row's position as
 * an Integer to the listener, which lets an outer adapter combine it with the group index.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLSelectAreaCodeAdapter extends BaseAdapter {
    /**
     * This list is public and is the caller's own list object once the constructor runs.
     */
    public List<AreaCodeBean.DataBean> mList = new ArrayList<>();
    Context mContext;
    OnCallBackListener onCallBackListener;

    public MLSelectAreaCodeAdapter(Context context, List<AreaCodeBean.DataBean> list, OnCallBackListener onCallBackListener) {
        super(context);
        mContext = context;
        this.mList = list;
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Despite its name, this replaces the list reference with the given list rather than appending
     * to it.
     */
    public void addData(List<AreaCodeBean.DataBean> dataBeans) {
        mList = dataBeans;
        notifyDataSetChanged();
    }

    /**
     * Clears the list object the adapter holds, which is the same object the caller passed in, so
     * the caller's list is emptied too.
     */
    @Override
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // The layout is inflated and its views looked up only for new rows. Reused rows take
            // their ViewHolder from the tag set here.
            convertView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "item_select_area_code"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AreaCodeBean.DataBean bean = mList.get(position);
        holder.tv_country.setText(bean.getCountryName());
        // A phone code of 86 is shown as "+86".
        holder.tv_code.setText("+" + bean.getPhoneCode());
        // The divider is hidden only for the row at the last index. In a list of five, only
        // position 4 has no line. Both branches set visibility, so recycled rows are correct.
        if (position == (mList.size() - 1)) {
            holder.v_line.setVisibility(View.GONE);
        } else {
            holder.v_line.setVisibility(View.VISIBLE);
        }
        // The listener is attached to ll_item and sends the position captured when this row's view
        // was built, boxed as an Integer.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(position);
            }
        });
        return convertView;
    }


    class ViewHolder {
        private View v_line;
        private TextView tv_country;
        private TextView tv_code;
        private LinearLayout ll_item;

        void initView(View convertView) {
            v_line = convertView.findViewById(ResourceUtil.getId(mContext, "v_line"));
            tv_country = convertView.findViewById(ResourceUtil.getId(mContext, "tv_country"));
            tv_code = convertView.findViewById(ResourceUtil.getId(mContext, "tv_code"));
            ll_item = convertView.findViewById(ResourceUtil.getId(mContext, "ll_item"));
        }

    }


}
