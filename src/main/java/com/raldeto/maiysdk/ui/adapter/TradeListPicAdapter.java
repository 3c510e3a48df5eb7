/*
 * Shows a list of image addresses as rounded pictures loaded with Glide and reports which picture
 * was tapped by its position.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TradeListPicAdapter extends RecyclerView.Adapter<TradeListPicAdapter.TypeHolder> {

    private Context mContext;
    private List<String> modelList;

    public TradeListPicAdapter(Context context) {
        this.mContext = context;
        modelList = new ArrayList<>();
    }

    /**
     * Appends to the existing images rather than replacing them, then redraws the whole list;
     * calling it twice with the same list shows each image twice.
     */
    public void addData(List<String> monomerModels){
        this.modelList.addAll(monomerModels);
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
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"ml_item_trade_list_pic"), parent, false);
        TypeHolder holder = new TypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TypeHolder storeHolder, int pos) {
        //加载图片
        Glide.with(mContext)
                .load(modelList.get(pos))
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(storeHolder.img_pic);


        // pos is the position captured at bind time, and it is passed as is to the registered
        // listener.
        storeHolder.img_pic.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mOnItemClickListener.onItemClick(pos);
            }
        });

    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        private RoundImageView img_pic;

        public TypeHolder(View view) {
            super(view);
            img_pic = (RoundImageView) view.findViewById(ResourceUtil.getId(mContext,"img_pic"));
        }
    }


    /**
     * Set through setOnItemClickLitener before any picture can be tapped, as the click handler
     * calls it directly.
     */
    private setOnItemClickListener mOnItemClickListener = null;

    public  void setOnItemClickLitener(setOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    /**
     * Receives the tapped picture's position in modelList.
     */
    public interface setOnItemClickListener {
        void onItemClick(int pos);
    }
}
