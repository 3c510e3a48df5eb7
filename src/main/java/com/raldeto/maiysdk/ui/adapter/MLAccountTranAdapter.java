/*
 * Fills rows of an account trade listing, one row per trade. Each row shows the game name with an
 * optional remark, title, server, total and unit price, and listing time. It also shows up to
 * three picture thumbnails and a tap target that opens the trade detail. Rows come from mDatas,
 * which the count, item and view methods all read. removeItem and clearData also call the base
 * class so its state stays in step. Views are recycled through a Holder stored as the row view's
 * tag.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.bgview.ImagePreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账号交易列表条目
 */
public class MLAccountTranAdapter extends BaseAdapter {
    private String type;
    private Context context;

    /**
     * Public and read by getCount, getItem and getView; addData appends without clearing, so
     * replacing a page means calling clearData first.
     */
    public List<DealLisInfo.DealList> mDatas = new ArrayList<>();

    public MLAccountTranAdapter(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public void removeItem(int pos) {
        // The base class is updated first, then the local list; pos must be a valid index in both.
        super.removeItem(pos);
        mDatas.remove(pos);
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
        return position;
    }

    public void addData(List<DealLisInfo.DealList> monomerModels) {
        mDatas.addAll(monomerModels);
        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        // A row is inflated only when no recycled view is given; the Holder saved as its tag
        // spares repeated findViewById calls on reuse.
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_account_tran"), null);
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        final DealLisInfo.DealList item = mDatas.get(position);
        viewHolder.tv_gameName.setText(item.getGame().getName());
        // The remark view is hidden explicitly when empty, so a recycled row never keeps the
        // previous game's remark.
        if (!TextUtils.isEmpty(item.getGame().getNameRemark())) {
            viewHolder.game_remark.setVisibility(View.VISIBLE);
            viewHolder.game_remark.setText(item.getGame().getNameRemark());
        } else {
            viewHolder.game_remark.setVisibility(View.GONE);
        }
        viewHolder.tv_desc.setText(item.getTitle());
        viewHolder.tv_service.setText("区服：" + item.getServerName());
        viewHolder.tv_totalPrice.setText(item.getSumAmount() + "元");
        viewHolder.tv_price.setText(item.getPrice());

        // Listing time is a numeric string in seconds, multiplied by 1000 into milliseconds before
        // formatting.
        viewHolder.tv_time.setText("上架时间：" + TimeUtil.formatData(TimeUtil.dateFormatYMDHMSS, Long.decode(item.getTime()) * 1000));
        final List<DealLisInfo.DealList.Imgslist> list = item.getImgs();
        // A null image list hides the grid; an empty but non-null list leaves it visible with no
        // cells.
        if (list != null) {
            final List<String> listPicAll = new ArrayList<>();
            List<String> listPicShow = new ArrayList<>();
            // Thumbnails stop at the first three while every full-size source is kept. For
            // example, five images give three thumbnails and a five-image preview. Tapping the
            // second thumbnail opens preview index 1, since both lists follow the same order.
            for (int i = 0; i < list.size(); i++) {
                if (i < 3) {
                    listPicShow.add(list.get(i).getThumb());
                }
                listPicAll.add(list.get(i).getSource());
            }

            // A new three-column grid and picture adapter are built on every bind, so nothing from
            // a recycled row's grid carries over.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            viewHolder.rv_pic.setLayoutManager(gridLayoutManager);
            final TradeListPicAdapter adapter = new TradeListPicAdapter(mContext);
            viewHolder.rv_pic.setAdapter(adapter);
            adapter.addData(listPicShow);
            adapter.setOnItemClickLitener(new TradeListPicAdapter.setOnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    //图片预览
                    ImagePreview.getInstance()
                            .setContext(mContext)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(pos)
                            .setImageList(listPicAll)
                            // 开启拖拽退出功能
                            .setEnableDragClose(true)
                            // 显示关闭按钮
                            .setShowCloseButton(true)
                            .start();

                }
            });
            viewHolder.rv_pic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rv_pic.setVisibility(View.GONE);
        }

        // The trade id goes in a map to JumpGameBoxUtil together with a route key and an activity
        // class name.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, Object> map = new HashMap<>();
                map.put("tradeId", item.getId());
                JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", map);
            }
        });

        return convertView;
    }

    /**
     * Inner class so initView can resolve each id by name through the adapter's context.
     */
    class Holder {
        private LinearLayout ll_item;
        private RecyclerView rv_pic;
        private TextView tv_gameName, game_remark, tv_service, tv_totalPrice, tv_desc, tv_time, tv_price;

        void initView(View view) {
            ll_item = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_item"));
            rv_pic = (RecyclerView) view.findViewById(ResourceUtil.getId(context, "rv_pic"));
            tv_gameName = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_gameName"));
            game_remark = (TextView) view.findViewById(ResourceUtil.getId(context, "game_remark"));
            tv_service = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_service"));
            tv_totalPrice = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_totalPrice"));
            tv_desc = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_desc"));
            tv_time = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_time"));
            tv_price = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_price"));

        }
    }
}
