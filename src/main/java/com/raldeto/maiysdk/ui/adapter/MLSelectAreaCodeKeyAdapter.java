/*
 * Shows area-code groups in a RecyclerView. Each group row holds a key label and a nested list of
 * that group's countries. For every bind, onBindViewHolder builds a new MLSelectAreaCodeAdapter
 * over the group's data. Its per-country callback is turned into one string for the outer
 * listener: the group position and the country position joined by "-".
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

import java.util.List;

public class MLSelectAreaCodeKeyAdapter extends RecyclerView.Adapter<MLSelectAreaCodeKeyAdapter.ViewHolder> {
    Context mContext;
    public List<AreaCodeBean> mList;
    OnCallBackListener onCallBackListener;

    public MLSelectAreaCodeKeyAdapter(Context context, List<AreaCodeBean> list, OnCallBackListener onCallBackListener) {
        mContext = context;
        this.mList = list;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public MLSelectAreaCodeKeyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // Inflated with a null parent, so the row is not attached here.
        View convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "item_select_area_code_key"), null);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MLSelectAreaCodeKeyAdapter.ViewHolder holder, final int position) {
        final AreaCodeBean bean = mList.get(position);
        holder.tv_key.setText(bean.getKey());

        // A fresh inner adapter is built on every bind. It is given the group's own data list, and
        // the nested list view shows it.
        MLSelectAreaCodeAdapter adapter = new MLSelectAreaCodeAdapter(mContext, bean.getData(), new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The inner adapter reports an Integer position, which is cast back to int. The
                // result is a string such as "2-5": group 2, country 5 within that group.
                onCallBackListener.callBack(position + "-" + (int) object);
            }
        });
        holder.list_view.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ExpandListView list_view;
        private TextView tv_key;

        ViewHolder(View convertView) {
            super(convertView);
            // The holder stores itself in the row view's tag.
            convertView.setTag(this);
            list_view = convertView.findViewById(ResourceUtil.getId(mContext, "list_view"));
            tv_key = convertView.findViewById(ResourceUtil.getId(mContext, "tv_key"));
        }
    }

}
