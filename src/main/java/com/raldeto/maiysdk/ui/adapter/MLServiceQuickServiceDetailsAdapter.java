/*
 * Shows a list of questions that expand to reveal their answers. Each row shows its question. The
 * answer, the divider and an upward arrow appear only for positions that have an entry in the
 * public selected map. Otherwise these stay hidden and a downward arrow shows. The adapter never
 * writes to selected itself: tapping the question header only sends the position to the callback.
 * The caller must update selected and notify the adapter for a row to open or close.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.QuickServiceDetailsBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLServiceQuickServiceDetailsAdapter extends RecyclerView.Adapter<MLServiceQuickServiceDetailsAdapter.ViewHolder> {

    private List<QuickServiceDetailsBean.DataDTO> mList = new ArrayList<>();
    private Context mContext;
    OnCallBackListener onCallBackListener;
    /**
     * Only the presence of a key matters: an entry mapped to false still expands that row. Keys
     * are positions, so inserting or removing items changes which rows appear open.
     */
    public HashMap<Integer, Boolean> selected = new HashMap<>();

    public MLServiceQuickServiceDetailsAdapter(Context context, List<QuickServiceDetailsBean.DataDTO> list, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_service_quick_service_details"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        QuickServiceDetailsBean.DataDTO bean = mList.get(position);
        holder.tv_key.setText(bean.getQ());
        holder.tv_value.setText(bean.getA());
        // With selected holding {2=true}, row 2 shows its answer with the top arrow and every
        // other row is collapsed with the bottom arrow. Both branches run so recycled holders
        // don't keep another row's state.
        if (selected.get(position) != null) {
            holder.tv_value.setVisibility(View.VISIBLE);
            holder.v_line.setVisibility(View.VISIBLE);
            holder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext, "ic_cloud_afk_faq_top"));
        } else {
            holder.tv_value.setVisibility(View.GONE);
            holder.v_line.setVisibility(View.GONE);
            holder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext, "ic_cloud_afk_faq_bottom"));
        }

        // Only the question header is clickable, so taps on the answer text do not reach the
        // callback.
        holder.ll_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The itemView field hides RecyclerView.ViewHolder.itemView. All ids are resolved by name
     * through ResourceUtil.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup itemView;
        LinearLayout ll_key;
        ImageView img_arrow;
        TextView tv_key;
        TextView tv_value;
        View v_line;

        public ViewHolder(View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            ll_key = view.findViewById(ResourceUtil.getId(context, "ll_key"));
            img_arrow = view.findViewById(ResourceUtil.getId(context, "img_arrow"));
            tv_key = view.findViewById(ResourceUtil.getId(context, "tv_key"));
            tv_value = view.findViewById(ResourceUtil.getId(context, "tv_value"));
            v_line = view.findViewById(ResourceUtil.getId(context, "v_line"));
        }
    }


}
