/*
 * Fills a RecyclerView with one row per MineBean.VipAndSignBean entry. The constructor keeps the
 * caller's list, context and OnCallBackListener. onCreateViewHolder inflates the row layout,
 * looked up by its resource name. The ViewHolder then finds each child view by its id name, and
 * onBindViewHolder copies the entry at that position into those views. Tapping a row hands the
 * row's position to the listener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMineVipAndSingAdapter extends RecyclerView.Adapter<MLMineVipAndSingAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list object, so getItemCount
     * and onBindViewHolder read whatever that list holds at the time.
     */
    private List<MineBean.VipAndSignBean> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;

    public MLMineVipAndSingAdapter(Context context, List<MineBean.VipAndSignBean> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved at runtime from the name "ml_item_mime_vip_sing" through
        // ResourceUtil. It is inflated against the parent without attaching, as RecyclerView
        // requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_mime_vip_sing"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MineBean.VipAndSignBean bean = mList.get(position);
        // Visibility is set in both branches because rows are recycled. If the GONE branch were
        // dropped, an entry with empty tips text could show the label left over from an earlier
        // entry.
        if (StringUtil.isEmpty(bean.getTipsText())) {
            holder.tv_state.setVisibility(View.GONE);
        } else {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText(bean.getTipsText());
        }
        holder.tv_title.setText(bean.getName());
        holder.tv_desc.setText(bean.getDesc());
        ImageLoaderUtils.displayRounds(mContext, holder.iv_icon, bean.getIcon());
        // holder.itemView is the ViewHolder's own field, the view found by the "itemView" id,
        // which hides the base class field of the same name. The position passed on is the one
        // captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Each lookup goes through ResourceUtil.getId with the adapter's context, so every field
     * depends on the layout defining a view with that exact id name.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemView;
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_state;
        TextView tv_desc;

        public ViewHolder(View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            iv_icon = view.findViewById(ResourceUtil.getId(context, "iv_icon"));
            tv_title = view.findViewById(ResourceUtil.getId(context, "tv_title"));
            tv_desc = view.findViewById(ResourceUtil.getId(context, "tv_desc"));
            tv_state = view.findViewById(ResourceUtil.getId(context, "tv_state"));
        }
    }

}
