/*
 * Binds a list of quick-service entries to a RecyclerView. Each cell gets its title and gets its
 * icon through ImageLoaderUtils with a placeholder resource, and a tap reports the bound position
 * to the callback. The layout and view ids are resolved by name through ResourceUtil, so they must
 * exist in the app's resources.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ServiceBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

/**
 * Grid of the customer-service quick services, icon over title; tapping a cell sends its
 * position to the callback.
 */
public class MLServiceQuickServiceAdapter extends RecyclerView.Adapter<MLServiceQuickServiceAdapter.ViewHolder> {
    /**
     * Kept by reference and never copied, so changes to the list appear only after the caller
     * notifies the adapter.
     */
    private List<ServiceBean.QuickServiceDTO> mList;
    private OnCallBackListener onCallBackListener;
    private Context mContext;

    public MLServiceQuickServiceAdapter(Context context, List<ServiceBean.QuickServiceDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_quick_service"), parent, false);
        return new ViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ServiceBean.QuickServiceDTO bean = mList.get(position);
        holder.tv_title.setText(bean.getTitle());
        ImageLoaderUtils.display(mContext, holder.img_icon, bean.getIcon(), ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured when the cell was bound; the listener must be
                // non-null or the tap throws.
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor needs a list, even an empty one.
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView tv_title;

        public ViewHolder(View view, Context context) {
            super(view);
            img_icon = view.findViewById(ResourceUtil.getId(context, "img_icon"));
            tv_title = view.findViewById(ResourceUtil.getId(context, "tv_title"));
        }
    }
}
