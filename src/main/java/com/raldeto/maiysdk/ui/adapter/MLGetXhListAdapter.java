/*
 * Shows a list of getXhList.xhlist entries in a list view, keeping its own copy of the rows in
 * mDatas while forwarding removals and clears to the base adapter. addData appends rows and
 * addDatas only redraws, and both set the type flag that switches every row between the "进入游戏"
 * label with the you arrow shown and the "修改" label with it hidden. getView reuses rows through
 * Holder and sets each widget's state on every call, in both branches, so a recycled row never
 * keeps the previous entry's look. Tapping a row's ll_default area passes that entry's alt
 * username and current default flag to the listener given to setOnItemClickLitener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.getXhList;
import com.raldeto.maiysdk.net.StringUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 小号列表界面 适配器
 */
public class MLGetXhListAdapter extends BaseAdapter {

    /**
     * Same object as the constructor argument; Holder.initView uses it for id lookups, while
     * getView uses the base class's mContext.
     */
    private Context context;

    public MLGetXhListAdapter(Context context) {
        super(context);
        this.context = context;
    }


    //接口回调设置item监听
    public interface setOnItemClickListener {
        //item点击事件
        void onItemClick(String username,boolean isdefault);
    }

    /**
     * Stays null until setOnItemClickLitener is called.
     */
    private setOnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickLitener(setOnItemClickListener onItemClickLitener) {
        this.mOnItemClickListener = onItemClickLitener;
    }

    /**
     * True means game-entry mode and false means edit mode; a change reaches all rows at the next
     * redraw.
     */
    private boolean type = true;
    /**
     * The only source for getCount, getItem and getView, so rows held only by the base class are
     * never drawn.
     */
    private List<getXhList.xhlist> mDatas = new ArrayList<>();


    @Override
    public void removeItem(int position) {
        // The base class is updated first, then the local list; position must be valid in mDatas
        // or remove throws IndexOutOfBoundsException.
        super.removeItem(position);
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after removeItem.
        return position;
    }

    /**
     * 添加数据并刷新列表
     */
    public void addData(List<getXhList.xhlist> modelList, boolean flag) {
        // Appends rather than replaces, so passing the same list twice shows each entry twice; the
        // flag also applies to rows added earlier.
        this.type = flag;
        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }

    /**
     * 刷新数据列表
     */
    public void addDatas(boolean flag) {
        // Adds no data; it only switches the mode and redraws.
        this.type = flag;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        // Inflates and finds child views once per new row; recycled rows get their Holder back
        // from the tag.
        if (null == view) {
            holder = new Holder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_xhlist"), null);
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        if (mDatas != null || mDatas.size() > 0) {
            // The click listener below captures this entry, so a tap reports the entry bound in
            // this call.
            getXhList.xhlist item = mDatas.get(position);
            holder.tv_xhName.setText(item.getAlias());
            //判断状态
            if ("1".equals(item.getStatus())) {
                if (item.isLastLogin()) {
                    holder.tv_kh.setText("（上次登录）");
                    holder.tv_kh.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_kh.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.tv_kh.setText("出售中");
                holder.tv_kh.setVisibility(View.VISIBLE);
            }
            SetThemeColorUtil.setTextThemeColor(mContext, holder.tv_kh);

            //分区名称
            if (!StringUtil.isEmpty(item.getContent())) {
                holder.tv_qufu.setVisibility(View.VISIBLE);
                holder.tv_qufu.setText(item.getContent());
            } else {
                holder.tv_qufu.setVisibility(View.GONE);
            }
            //默认小号
            if (item.isDefault()) {
                holder.img_xz.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_xh_xz")));
                SetThemeColorUtil.setBackgroundTrumpet(mContext, holder.ll_default);
            } else {
                holder.img_xz.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_xh_no_xz")));
                holder.ll_default.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_botton_yuan_default")));
            }
            //设为默认小号
            holder.ll_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(item.getAltUsername(), item.isDefault());
                }
            });

            if (type) {
                holder.tv_yxOrbj.setText("进入游戏");
                holder.you.setVisibility(View.VISIBLE);
            } else {
                holder.tv_yxOrbj.setText("修改");
                holder.you.setVisibility(View.INVISIBLE);
            }

        }
        return view;
    }


    class Holder {
        private TextView tv_xhName, tv_yxOrbj, tv_kh, tv_qufu;
        private ImageView you, img_xz;
        private LinearLayout ll_default;

        void initView(View view) {
            tv_xhName = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_xhName"));
            tv_yxOrbj = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_yxOrbj"));
            you = (ImageView) view.findViewById(ResourceUtil.getId(context, "you"));
            tv_kh = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_kh"));
            tv_qufu = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_qufu"));
            img_xz = (ImageView) view.findViewById(ResourceUtil.getId(context, "img_xz"));
            ll_default = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_default"));
        }
    }

}
