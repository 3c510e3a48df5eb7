/*
 * Feeds a RecyclerView of chat messages, each showing a round avatar, the sender's nickname in the
 * theme color and the message body. Messages come from addData, which replaces the list, or
 * update, which appends one. A second update overload sets pixel text sizes that every later bind
 * applies. The first bind records the text sizes then in effect so callers can read them back, and
 * a row click reports its position to the OnCallBackListener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import de.hdodenhof.circleimageview.CircleImageView;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

public class MLChatMessageAdapter extends RecyclerView.Adapter<MLChatMessageAdapter.ViewHolder> {
    private Context mContext;


    OnCallBackListener onCallBackListener;

    List<MlChatMessage.ListBean> mList = new ArrayList<>();

    public MLChatMessageAdapter(Context context, OnCallBackListener onCallBackListenerR) {
        mContext = context;
        onCallBackListener = onCallBackListenerR;
    }

    /**
     * Stores the given list itself and does not notify, so the caller must trigger a redraw;
     * update(msg) later appends to that same list.
     */
    public void addData(List<MlChatMessage.ListBean> list) {
        mList = list;
    }

    /**
     * Appends the message and notifies only the new last slot; for example, a list of 3 grows to 4
     * and position 3 is reported as inserted.
     */
    public void update(MlChatMessage.ListBean msg) {
        mList.add(msg);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * NameTextsize and contentTextSize hold the sizes seen at the first bind, where 0 means not
     * yet recorded. The two fields ending in aa hold the pixel overrides from update.
     */
    float NameTextsize = 0f, contentTextSize = 0f;
    float nameNewSizeaa = 0f, contentNewSizeaa = 0f;

    /**
     * Sizes are in pixels and are ignored unless the name size is above zero. notifyDataSetChanged
     * rebinds all rows so that the visible ones pick up the new sizes.
     */
    public void update(float nameNewSize, float contentNewSize) {
        if (nameNewSize > 0) {
            nameNewSizeaa = nameNewSize;
            contentNewSizeaa = contentNewSize;
            notifyDataSetChanged();
        }

    }

    public float NameTextsize() {
        return NameTextsize;
    }

    public float contentNewSize() {
        return contentTextSize;
    }

    @NonNull
    @Override
    public MLChatMessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(mContext, "ml_item_chat_message"), parent, false);
        MLChatMessageAdapter.ViewHolder holder = new MLChatMessageAdapter.ViewHolder(view,
                mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MLChatMessageAdapter.ViewHolder holder, int position) {
        MlChatMessage.ListBean chatMessage = mList.get(position);
        ImageLoaderUtils.displayRound(mContext, holder.img_icon, chatMessage.getIcon(),
                ResourceUtil.getMipapId(mContext, "ml_ic_zhan"));
        holder.tv_name.setText(chatMessage.getFrom_nick());
        holder.tv_name.setTextColor(SetThemeColorUtil.getThemeColor16(mContext));
        holder.tv_content.setText(chatMessage.getBody());


        // Overrides are applied before the capture below, so if update set sizes before the first
        // bind, the recorded sizes are the overridden ones.
        if (nameNewSizeaa > 0) {

            holder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameNewSizeaa);
            holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentNewSizeaa);
        }
        if (NameTextsize == 0) {
            NameTextsize = holder.tv_name.getTextSize();
            contentTextSize = holder.tv_content.getTextSize();

        }
        // The listener is set on each bind, so the callback gets the position this holder was
        // bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件
                onCallBackListener.callBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * This field hides RecyclerView.ViewHolder's itemView with the child whose id name is
         * itemView. Code that uses this ViewHolder type, such as the click setup in
         * onBindViewHolder, gets this child.
         */
        ViewGroup itemView;
        CircleImageView img_icon;
        TextView tv_name, tv_content;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.itemView = (ViewGroup) itemView
                    .findViewById(ResourceUtil.getId(context, "itemView"));
            this.img_icon = (CircleImageView) itemView
                    .findViewById(ResourceUtil.getId(context, "img_icon"));
            this.tv_name = (TextView) itemView
                    .findViewById(ResourceUtil.getId(context, "tv_name"));
            this.tv_content = (TextView) itemView
                    .findViewById(ResourceUtil.getId(context, "tv_content"));
        }
    }
}
