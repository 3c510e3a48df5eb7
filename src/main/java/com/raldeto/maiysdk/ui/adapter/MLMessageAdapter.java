/*
 * Lists messages in a RecyclerView from a list the adapter owns, which callers fill with addData
 * (append) or addAllData (replace) and shrink with clearData or removeItem, each followed by a
 * full rebind. Each row shows the title, formatted time, content and an unread dot. A tap hands
 * that row's message object to the listener set through setOnItemClickLitener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MLMessageAdapter extends RecyclerView.Adapter<MLMessageAdapter.TypeHolder> {

    private Context mContext;
    private List<MLMessageInfo.ListBean> modelList;

    /**
     * Starts null and is called without a check, so it must be set before any row can be tapped.
     */
    private setOnItemClickListener mOnItemClickListener = null;

    //define interface
    public interface setOnItemClickListener {
        void onItemClick(MLMessageInfo.ListBean item);
    }

    public void setOnItemClickLitener(setOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Removes by index and rebinds every row instead of sending a single removal notice; an index
     * outside the list throws.
     */
    public void removeItem(int position) {
        modelList.remove(position);
        notifyDataSetChanged();
    }

    public MLMessageAdapter(Context context) {
        this.mContext = context;
        modelList = new ArrayList<>();
    }

    public void clearData() {
        modelList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<MLMessageInfo.ListBean> monomerModels) {
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }

    /**
     * Clears and then adds, so observers get two refreshes: one from clearData with an empty list
     * and one after the new items are in.
     */
    public void addAllData(List<MLMessageInfo.ListBean> monomerModels) {
        clearData();
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mLayout = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"ml_item_message"), parent, false);
        TypeHolder holder=new TypeHolder(mLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TypeHolder storeHolder, int position) {
        final MLMessageInfo.ListBean itemModel = modelList.get(position);
        storeHolder.tv_qufu.setText(itemModel.getTitle());
        // The time string is parsed with Long.decode, which also accepts 0x-prefixed hex and
        // throws NumberFormatException on non-numeric text, then formatted with
        // TimeUtil.dateFormatMDHM.
        storeHolder.tv_time.setText(TimeUtil.formatData(TimeUtil.dateFormatMDHM,Long.decode(itemModel.getMessageTime())));
        storeHolder.tv_content.setText(itemModel.getContent());
        // Only a read tag of exactly "0" shows the unread dot; any other value, null included,
        // hides it.
        if ("0".equals(itemModel.getReadTag())){
            storeHolder.tv_weidu_red.setVisibility(View.VISIBLE);
        }else {
            storeHolder.tv_weidu_red.setVisibility(View.GONE);
        }

        storeHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(itemModel);
            }
        });
    }

    /**
     * As a non-static inner class it resolves view ids with the outer adapter's mContext.
     */
    public class TypeHolder extends RecyclerView.ViewHolder{
        private TextView tv_qufu;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_weidu_red;
        private LinearLayout ll_item;

        public TypeHolder(View view) {
            super(view);
            this.tv_qufu = view.findViewById(ResourceUtil.getId(mContext,"tv_qufu"));
            this.tv_time = view.findViewById(ResourceUtil.getId(mContext,"tv_time"));
            this.tv_content = view.findViewById(ResourceUtil.getId(mContext,"tv_content"));
            this.tv_weidu_red = view.findViewById(ResourceUtil.getId(mContext,"tv_weidu_red"));
            this.ll_item = view.findViewById(ResourceUtil.getId(mContext,"ll_item"));
        }
    }
}
