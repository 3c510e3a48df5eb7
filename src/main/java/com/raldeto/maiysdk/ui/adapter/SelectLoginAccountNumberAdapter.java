/*
 * Lists saved login accounts by username and marks the selected one with a check image. isClicks
 * holds one flag per row in mDatas. addData appends accounts and rebuilds the flags with the first
 * row selected. A row tap moves the flag to that row, redraws the list and passes the index to the
 * listener set with setOnItemClickLitener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectLoginAccountNumberAdapter extends BaseAdapter {
    /**
     * Stays null until setOnItemClickLitener is called. A row tap calls it directly, so it must be
     * set before rows can be tapped.
     */
    private setOnItemClickListener mOnItemClickListener = null;
    private List<LoginInfo.UsersBean>mDatas       = new ArrayList<>();
    private Context                  context;
    /**
     * Null until the first addData. Before then mDatas is empty, so getCount returns 0 and getView
     * never reads it.
     */
    private List<Boolean>            isClicks;
    public SelectLoginAccountNumberAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnItemClickLitener(SelectLoginAccountNumberAdapter.setOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the index of the tapped row.
     */
    public interface setOnItemClickListener {
        void onItemClick(int pos);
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
     * 添加数据
     */
    public void addData(List<LoginInfo.UsersBean> modelList) {
        // Flags are rebuilt for every row in mDatas after modelList is appended, so flags match
        // rows one-to-one. The first row starts selected.
        isClicks = new ArrayList<>();
        mDatas.addAll(modelList);
        // With 2 accounts already shown and 3 appended, the loop builds 5 flags: true, false,
        // false, false, false. The selection therefore returns to the first row.
        for (int i = 0; i < mDatas.size(); i++) {
            if (i==0){
                isClicks.add(true);
            }else {
                isClicks.add(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder viewHolder;
        if (view == null) {
            viewHolder = new Holder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_account_list"), null);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }
        LoginInfo.UsersBean item = mDatas.get(i);
        viewHolder.tv_server_name.setText(item.getUsername());

        // Both branches set visibility because a recycled view may still carry the other state.
        if (isClicks.get(i)){
            viewHolder.tv_xz.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_xz.setVisibility(View.GONE);
        }
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every flag so only the tapped row ends up selected. notifyDataSetChanged
                // then rebinds all rows, so each check image follows the new flags.
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                    viewHolder.tv_xz.setVisibility(View.GONE);
                }
                isClicks.set(i, true);
                notifyDataSetChanged();
                // Passes i, the position this row was bound with.
                mOnItemClickListener.onItemClick(i);
            }
        });
        return view;
    }

    class Holder {
        private TextView tv_server_name;
        private ImageView tv_xz;
        private RelativeLayout rl_item;
        void initView(View view) {
            tv_server_name = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_server_name"));
            tv_xz = (ImageView) view.findViewById(ResourceUtil.getId(context, "tv_xz"));
            rl_item = (RelativeLayout) view.findViewById(ResourceUtil.getId(context, "rl_item"));
        }
    }
}
