/*
 * Feeds a list view with game activity entries, each row showing a fixed label chosen by the
 * entry's acType code, the title, and text from getRight and getLeft. A Holder kept in the view
 * tag lets recycled rows skip their lookups. addData appends entries, and removeItem and clearData
 * update the parent BaseAdapter and then mDatas before notifying. A row tap reports its position
 * to the OnCallBackListener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GameActivityAdapter extends BaseAdapter {
    public List<GetGameActivityListInfo.ListDTO> mDatas = new ArrayList<>();
    private Context context;

    private OnCallBackListener onCallBackListener;

    public GameActivityAdapter(Context context, OnCallBackListener onCallBackListener) {
        super(context);
        this.context = context;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public void removeItem(int position) {
        // The super call runs first, and the same index is then dropped from mDatas, so the
        // position must be valid there or remove throws IndexOutOfBoundsException.
        super.removeItem(position);
        this.mDatas.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        this.mDatas.clear();
        this.notifyDataSetChanged();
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
        // The row position serves as the id, so ids shift when rows are removed.
        return i;
    }

    public void addData(List<GetGameActivityListInfo.ListDTO> modelList) {
        // Appends after existing rows instead of replacing them; an empty list still triggers a
        // refresh.
        mDatas.addAll(modelList);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder viewHolder;
        // A row is inflated only when no recycled view is offered; storing the Holder in the tag
        // lets later binds skip the findViewById lookups.
        if (view == null) {
            viewHolder = new Holder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_activity"), null);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }
        GetGameActivityListInfo.ListDTO model = mDatas.get(i);

        // Codes "1" to "5" each map to a fixed label; any other code leaves tv_type's text as it
        // was, and a null acType throws NullPointerException, as any switch on a String does.
        switch (model.getAcType()){
            case "1":
                viewHolder.tv_type.setText("单日累充");
                break;
            case "2":
                viewHolder.tv_type.setText("多日累充");
                break;
            case "3":
                viewHolder.tv_type.setText("单笔充值");
                break;
            case "4":
                viewHolder.tv_type.setText("高额返利");
                break;
            case "5":
                viewHolder.tv_type.setText("其他类型");
                break;
        }
        // The background and the time's visibility are set on every bind, whatever the type code.
        viewHolder.tv_type.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_activity_type_orange")));
        viewHolder.tv_time.setVisibility(View.VISIBLE);
        viewHolder.tv_title.setText(model.getTitle());
        viewHolder.tv_time.setText(model.getRight());
        viewHolder.tv_state.setText(model.getLeft());

        //处理事件
        viewHolder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Passes the row index i captured at bind time, not the entry itself.
                onCallBackListener.callBack(i);
            }
        });
        return view;
    }

    class Holder {
        private LinearLayout itemView;
        private TextView tv_type, tv_title, tv_time, tv_state;

        void initView(View view) {
            // Ids are resolved by name through ResourceUtil using the outer adapter's context,
            // which is why Holder is an inner class rather than a static one.
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            tv_type = view.findViewById(ResourceUtil.getId(context, "tv_type"));
            tv_title = view.findViewById(ResourceUtil.getId(context, "tv_title"));
            tv_time = view.findViewById(ResourceUtil.getId(context, "tv_time"));
            tv_state = view.findViewById(ResourceUtil.getId(context, "tv_state"));
        }
    }
}
