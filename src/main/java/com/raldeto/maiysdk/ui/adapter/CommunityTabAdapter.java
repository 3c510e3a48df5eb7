/*
 * Renders a list of tab titles and highlights the tab at currentPos with a visible underline view,
 * 16sp text, the "ml_mine_text_01" colour and a stroked glyph style. A tap moves the highlight
 * through updateCheckedPos, which rebinds every row, and then reports the tapped index to the
 * listener. Callers can also move the highlight by calling updateCheckedPos themselves.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityTabAdapter extends RecyclerView.Adapter<CommunityTabAdapter.ViewHolder> {
    private List<String> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Starts at 0, so the first tab is highlighted before any tap; there is no range check, so a
     * value outside 0..size-1 leaves every tab plain.
     */
    private int currentPos = 0;
    OnCallBackListener onCallBackListener;
    Typeface typefaceBold, typefaceDefault;

    public CommunityTabAdapter(Context context, List<String> mDatas, OnCallBackListener onCallBackListener) {
        this.mList = mDatas;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
        typefaceBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        typefaceDefault = Typeface.create("sans-serif-regular",Typeface.NORMAL);
    }

    public void updateCheckedPos(int pos) {
        currentPos = pos;
        // Rebinds every row because both the old and the new tab must change their look.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_community_tab"), parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String bean = mList.get(position);
        holder.tv_tab.setText(bean);
        if (currentPos == position) {
            holder.v_line.setVisibility(View.VISIBLE);
            // setTextSize with a bare number uses sp, so the selected tab is 16sp and the others
            // 15sp.
            holder.tv_tab.setTextSize(16);
            holder.tv_tab.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_01")));
            // The paint belongs to the TextView and keeps its settings between binds, so both
            // branches set stroke width and style; FILL_AND_STROKE with a 1.2 stroke thickens the
            // glyphs.
            TextPaint paint = holder.tv_tab.getPaint();
            paint.setStrokeWidth(1.2f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            holder.v_line.setVisibility(View.GONE);
            holder.tv_tab.setTextSize(15);
            holder.tv_tab.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_02")));
            TextPaint paint = holder.tv_tab.getPaint();
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL);
        }
        //处理事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves before the callback, so currentPos already matches the
                // tapped index when the listener runs; the listener receives the index as an
                // Integer.
                updateCheckedPos(position);
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemView;
        TextView tv_tab;
        View v_line;

        public ViewHolder(View view, Context context) {
            super(view);
            itemView = view.findViewById(ResourceUtil.getId(context, "itemView"));
            tv_tab = view.findViewById(ResourceUtil.getId(context, "tv_tab"));
            v_line = view.findViewById(ResourceUtil.getId(context, "v_line"));
        }
    }
}
