/*
 * Lists saved accounts by user name in recycled rows, keeping each entry's name and password so
 * that taps can hand both back. Each row has two tap targets with separate listeners: tv_quxiao
 * reports name, password and position, while the whole row rl_xhitem reports name and password
 * only. Data comes in through addData, which replaces the list. removeItem and clearData update
 * the superclass first and then this adapter's own mDatas.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.UserNameListInfo;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class UserNameListAdapter extends BaseAdapter {

    private Context context;

    public UserNameListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Kept apart from any list in the superclass; getCount, getItem and getView read only this
     * one.
     */
    private List<UserNameListInfo> mDatas = new ArrayList<>();

    /**
     * Removes by position from both the superclass and mDatas so that the two stay aligned.
     */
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
     * Keeps the caller's list object instead of copying it, so changes the caller makes later show
     * up after the next refresh.
     */
    public void addData(List<UserNameListInfo> modelList){
        this.mDatas = modelList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder viewHolder = null;
        // A new row is inflated only when no recycled view is offered; the Holder stored in its
        // tag saves repeating the view lookups on reuse.
        if (view == null) {
            viewHolder = new Holder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context,
                    "ml_item_usname_list_adapter"), null);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }


        final UserNameListInfo item = mDatas.get(i);
        viewHolder.tv_userName.setText(item.getUserName());
        // Listeners are set again on every bind, so a reused row reports its current item and
        // position, not those of the row it showed before.
        viewHolder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(item.getUserName(),item.getPassWord(),i);
            }
        });
        viewHolder.rl_xhitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListeners.onItemClick(item.getUserName(),item.getPassWord());
            }
        });
        return view;
    }

    /**
     * Both listeners must be set before rows are tapped, as the click handlers call them directly.
     */
    private setOnItemClickListener mOnItemClickListener = null;
    private setOnItemClickListeners mOnItemClickListeners = null;

    public void setOnItemClickLitener(setOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemClickLiteners(setOnItemClickListeners mOnItemClickListeners) {
        this.mOnItemClickListeners = mOnItemClickListeners;
    }

    /**
     * Unlike setOnItemClickListeners, this callback also receives the row position.
     */
    public interface setOnItemClickListener {
        void onItemClick(String userName, String passWord, int i);
    }

    public interface setOnItemClickListeners {
        void onItemClick(String userName, String passWord);
    }

    class Holder {

        private TextView tv_userName, tv_quxiao;
        private RelativeLayout rl_xhitem;

        void initView(View view) {
            tv_userName = (TextView) view.findViewById(ResourceUtil.getId(context,
                    "tv_userName"));
            tv_quxiao = (TextView) view.findViewById(ResourceUtil.getId(context,
                    "tv_quxiao"));
            rl_xhitem = (RelativeLayout) view.findViewById(ResourceUtil.getId(context,
                    "rl_xhitem"));
        }
    }
}
