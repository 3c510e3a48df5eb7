/*
 * Builds the letter index bar for the team member list, with one fixed-height row per
 * TeamUserListBean showing its title. Rows of type owner are hidden, and rows of type admins show
 * # instead of their title. The list is held from construction and emptied in place by clearData.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.TeamUserListBean;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamUserListLetterNavigationAdapter extends RecyclerView.Adapter<TeamUserListLetterNavigationAdapter.ViewHolder> {
    private List<TeamUserListBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Height given to every row. LayoutParams sizes are in pixels, so this value is pixels too.
     */
    private int     blockHeight = 0;

    public TeamUserListLetterNavigationAdapter(Context context,
                                               List<TeamUserListBean> list, int blockHeight) {
        // Held by reference, so clearData empties the caller's list as well.
        this.mList = list;
        this.mContext = context;
        this.blockHeight = blockHeight;
    }
    public void clearData() {
        this.mList.clear();
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "item_user_list_letter_nav"), parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TeamUserListBean model = mList.get(position);
        holder.tv_key.setText(model.getTitle());
        // A new LayoutParams on each bind forces every row to full width and blockHeight, whatever
        // the layout file specifies.
        holder.ll_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, blockHeight));
        // The constant comes first in equals, so a null type falls to the else branch instead of
        // throwing.
        if ("owner".equals(model.getType()) || "admins".equals(model.getType())) {
            holder.tv_key.setText("#");
        }else {
            holder.tv_key.setText(model.getTitle());
        }

        if ("owner".equals(model.getType())) {
            // GONE rather than INVISIBLE removes owner rows from layout. The VISIBLE branch
            // restores rows that were recycled from an owner row.
            holder.ll_item.setVisibility(View.GONE);
        }else {
            holder.ll_item.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_key;
        LinearLayout ll_item;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            tv_key = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_key"));
            ll_item = (LinearLayout) itemView.findViewById(ResourceUtil.getId(context, "ll_item"));
        }
    }
}
