/*
 * Lists video files in a RecyclerView, with each row showing a thumbnail, the file name and its
 * last-modified time. Files and thumbnails come as two parallel lists matched by index. The
 * constructor sets them and updata swaps both together and refreshes the whole list. Taps and long
 * presses go to one OnCallBackListener as a VideoCallBackBean holding an event type and the row
 * position.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MLVideoAdapter extends RecyclerView.Adapter<MLVideoAdapter.ViewHolder> {
    private List<File>   mList      = new ArrayList<>();
    /**
     * Thumbnail i belongs to file i. This list may be shorter than mList, and rows past its end
     * get no thumbnail load.
     */
    private List<Bitmap> mListThumb = new ArrayList<>();

    private Context           mContext;
    OnCallBackListener onCallBackListener;

    public MLVideoAdapter(Context context,
                          List<File> list, List<Bitmap> mListThumb, OnCallBackListener onCallBackListener) {
        this.mList = list;
        this.mListThumb = mListThumb;
        this.mContext = context;
        this.onCallBackListener = onCallBackListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is looked up by name through ResourceUtil. It is inflated against parent
        // without attaching it, as RecyclerView expects.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "ml_item_video"), parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView, mContext);
        return viewHolder;
    }

    public void updata(List<File> list,
                       List<Bitmap> listThumb) {
        this.mList = list;
        this.mListThumb = listThumb;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File bean = mList.get(position);
        // Guards against a thumbnail list shorter than the file list. With 5 files and 3 bitmaps,
        // rows 3 and 4 skip the Glide load.
        if (position < mListThumb.size()) {
            Glide.with(mContext).load(mListThumb.get(position)).priority(Priority.HIGH).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    centerCrop().into(holder.img);
        }

        holder.tv_name.setText(bean.getName());
        // lastModified gives milliseconds since the epoch, or 0 when the file is missing. TimeUtil
        // formats that value with its dateFormat pattern.
        holder.tv_time.setText(TimeUtil.formatData(TimeUtil.dateFormat, bean.lastModified()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 marks a tap. position is the value captured when this row was bound.
                onCallBackListener.callBack(new VideoCallBackBean(0,position));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onCallBackListener.callBack(new VideoCallBackBean(1,position));
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // tap when the finger lifts. The listener can therefore receive type 1 followed by
                // type 0.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();

    }
    /**
     * Pairs an event type with the adapter position of the row. onBindViewHolder uses type 0 for a
     * tap and 1 for a long press.
     */
    public class VideoCallBackBean{
        private int type;
        private int pos;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public VideoCallBackBean(int type, int pos) {
            this.type = type;
            this.pos = pos;
        }
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the base class's itemView. It holds the child view with id itemView inside the
         * row, and onBindViewHolder attaches its listeners to that child, not to the row root.
         */
        ViewGroup itemView;
        ImageView img;
        TextView tv_name;
        TextView tv_time;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.itemView = (ViewGroup) itemView.findViewById(ResourceUtil.getId(context, "itemView"));
            img = (ImageView) itemView.findViewById(ResourceUtil.getId(context, "img"));
            tv_name = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_name"));
            tv_time = (TextView) itemView.findViewById(ResourceUtil.getId(context, "tv_time"));
        }

    }
}
