/*
 * Lists frequently asked question titles in a RecyclerView, with a divider under every row but the
 * last. A tap on a row is passed to OnCallBackListener as that row's position. The list comes from
 * the constructor and is held by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ServiceBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MLServiceQuestieAdapter extends RecyclerView.Adapter<MLServiceQuestieAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument, so rows read the caller's list directly.
     */
    List<ServiceBean.FrequentlyQuestionDTO> mList = new ArrayList<>();
    OnCallBackListener onCallBackListener;
    private Context mContext;

    public MLServiceQuestieAdapter(Context context, List<ServiceBean.FrequentlyQuestionDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_questie"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ServiceBean.FrequentlyQuestionDTO bean = mList.get(position);
        holder.tv_title.setText(bean.getQ());
        // With four items, position 3 hides its divider and positions 0 to 2 show theirs. Both
        // branches are needed because holders are recycled.
        if (position == getItemCount() - 1) {
            holder.v_line.setVisibility(View.GONE);
        } else {
            holder.v_line.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was last bound.
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the title, divider and clickable root, with ids resolved by name through
     * ResourceUtil.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup itemView;
        TextView tv_title;
        View v_line;

        public ViewHolder(View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            tv_title = view.findViewById(ResourceUtil.getId(context, "tv_title"));
            v_line = view.findViewById(ResourceUtil.getId(context, "v_line"));
        }
    }


}
