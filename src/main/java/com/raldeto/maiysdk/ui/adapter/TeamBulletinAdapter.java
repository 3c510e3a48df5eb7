/*
 * Shows team announcements in a RecyclerView, each row with title, content, time, a pinned marker
 * and an unread marker. addData swaps in the caller's list and clearData empties the current one,
 * and each is followed by a full refresh. A row tap reports the row position to the
 * OnCallBackListener given at construction.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamBulletinAdapter extends RecyclerView.Adapter<TeamBulletinAdapter.ViewHolder> {
    /**
     * After addData this is the caller's own list, so clearData also empties the list the caller
     * passed in.
     */
    private List<TeamBulletinInfo.AnnouncementDTO.ListDTO> mList = new ArrayList<>();

    private Context           mContext;
    OnCallBackListener onCallBackListener;

    public TeamBulletinAdapter(Context context, OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
        this.mContext = context;
    }

    public void clearData() {
        this.mList.clear();
        notifyDataSetChanged();
    }


    public void addData(List<TeamBulletinInfo.AnnouncementDTO.ListDTO> monomerModels) {
        this.mList = monomerModels;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "item_team_bulletin"), parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TeamBulletinInfo.AnnouncementDTO.ListDTO model = mList.get(position);

        // Each branch sets visibility explicitly because ViewHolders are reused. Otherwise a
        // holder last bound to a pinned or unread row would keep that marker.
        if (model.isIs_top()){
            holder.tv_isTop.setVisibility(View.VISIBLE);
        }else {
            holder.tv_isTop.setVisibility(View.GONE);
        }
        // The unread marker is the inverse of is_read: it shows when is_read is false and hides
        // when it is true.
        if (model.isIs_read()){
            holder.tv_ydwd.setVisibility(View.GONE);
        }else {
            holder.tv_ydwd.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(model.getTitle());
        // Recolours the title on every bind, so recycled rows also take the theme colour.
        SetThemeColorUtil.setTextThemeColor(mContext,holder.tv_title);
        holder.tv_content.setText(model.getContent());
        // getTime is scaled by 1000 to milliseconds. The L suffix makes the product a long:
        // 3,000,000 seconds gives 3,000,000,000, which is above the int limit of 2,147,483,647.
        holder.tv_time.setText(TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, model.getTime()*1000L));
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the final value captured at bind time. Rows are rebound after each
                // notifyDataSetChanged, so after a full refresh it matches the current list.
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        TextView tv_title;
        TextView tv_isTop;
        TextView tv_ydwd;
        TextView tv_time;
        LinearLayout ll_item;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.tv_content = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_content"));
            this.tv_title = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_title"));
            this.tv_isTop = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_isTop"));
            this.tv_ydwd = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_ydwd"));
            this.ll_item = (LinearLayout) itemView.findViewById(ResourceUtil.getId(context, "ll_item"));
            this.tv_time = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_time"));
        }
    }
}
