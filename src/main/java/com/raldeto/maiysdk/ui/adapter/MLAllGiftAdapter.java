/*
 * Lists gift packs, each with its name and code. A button copies the code to the clipboard and
 * then marks that row as claimed. Each entry in mDatas has a flag at the same index in isClicks,
 * and addData rebuilds both. getView reads the flag to choose the button's styling. Taps elsewhere
 * on a row go to the listener given in the constructor.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.interfaces.OnCallBackThreeListener;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部礼包条目
 */
public class MLAllGiftAdapter extends BaseAdapter {
    private Context context;
    /**
     * Parallel to mDatas by index and created only in addData, so addData must run before any row
     * is drawn.
     */
    private List<Boolean> isClicks;
    public List<GiftBean.ListDTO> mDatas = new ArrayList<>();
    private OnCallBackThreeListener onCallBackThreeListener;

    public MLAllGiftAdapter(Context context, OnCallBackThreeListener onCallBackThreeListener) {
        super(context);
        this.context = context;
        this.onCallBackThreeListener = onCallBackThreeListener;
    }

    @Override
    public void removeItem(int pos) {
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


    /**
     * Replaces the whole list instead of appending, and resets every claimed flag; e.g. three
     * gifts give flags false, false, false.
     */
    public void addData(List<GiftBean.ListDTO> monomerModels) {
        mDatas.clear();
        mDatas.addAll(monomerModels);

        //初始化isclick集合
        isClicks = new ArrayList<>();
        for (int i = 0; i < monomerModels.size(); i++) {
            isClicks.add(false);
        }

        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_all_gift"), null);
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        final GiftBean.ListDTO item = mDatas.get(position);
        viewHolder.tv_giftName.setText(item.getName());


        // Both branches set background and text color, so a recycled row never keeps the other
        // state's look.
        if (isClicks.get(position)) {
            viewHolder.tv_state.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "botton_yuan_xian_bule12")));
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_3b6_blue")));
        } else {
            viewHolder.tv_state.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "ml_btn_copy"));
            viewHolder.tv_state.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "milu_whitecolor")));
        }
        viewHolder.tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set by position, then the whole list refreshes so this row redraws
                // with the claimed styling.
                isClicks.set(position, true);
                StringUtil.copyContents(mContext, item.getGiftKey(), "礼包领取成功，礼包码已复制");
                notifyDataSetChanged();
            }
        });


        viewHolder.tv_giftCode.setText(item.getGiftKey());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a fixed 0, the row position and an empty string to the listener.
                onCallBackThreeListener.callBack(0, position, "");

            }
        });
        return convertView;
    }

    class Holder {
        private LinearLayout itemView;
        private TextView tv_giftName, tv_giftCode, tv_state;

        void initView(View view) {
            itemView = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "itemView"));
            tv_giftName = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_giftName"));
            tv_giftCode = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_giftCode"));
            tv_state = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_state"));

        }
    }

    /**
     * Shows a dialog with the gift code, 310dp wide converted to pixels; its button copies the
     * code and closes the dialog.
     */
    private void wxts(final String GiftKey) {
        final AlertDialog dialog = new AlertDialog.Builder(context, ResourceUtil.getStyleId(context, "Dialog")).create();
        // Shown before the window content is set, so the custom layout replaces the one
        // AlertDialog installs while showing.
        dialog.show();
        View view = View.inflate(context, ResourceUtil.getLayoutId(context, "ml_dialog_fzlbm"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView btnCancel = (TextView) view.findViewById(ResourceUtil.getId(context, "btnCancel"));
        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_titles"));
        tv_titles.setText("礼包码：" + GiftKey);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtil.copyContent(mContext, GiftKey);
                dialog.dismiss();
            }
        });
    }
}
