/*
 * Binds a list of coupon entries to recycled list rows, each showing a member label, claim state,
 * a limit text, name, label, end time, tips, and either a first-charge label or an amount with its
 * use condition. Entries live in mDatas: addData appends, addAllData clears and then appends, and
 * removeItem and clearData call the base class's version before changing mDatas; each of these
 * refreshes the list. getView takes the view Holder from the row's tag and sets every toggled view
 * both ways, so a recycled row keeps nothing from its last item. It also wires two click areas:
 * the center one logs an event and opens a dialog for the entry, and the claim one requests the
 * voucher and, on success, reports the row position to the OnCallBackListener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.CouponBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.VoucherCallBack;
import com.raldeto.maiysdk.net.StringUtil;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券，优惠券列表适配器
 */

public class MLCouponListAdapter extends BaseAdapter {
    /**
     * Rows are drawn from this list. It is public, but the list only refreshes when one of the
     * methods below calls notifyDataSetChanged.
     */
    public List<CouponBean.ListDTO> mDatas;
    /**
     * Receives the row position once a claim replies with the success text. It is called without a
     * null check, so it must be set whenever a claim can succeed.
     */
    private OnCallBackListener onCallBackListener;

    /**
     * The Context goes to the base class; layoutInflater and mContext used below are not declared
     * here, so they come from that base class.
     */
    public MLCouponListAdapter(Context mContext, OnCallBackListener onCallBackListener) {
        super(mContext);
        this.onCallBackListener = onCallBackListener;
        mDatas = new ArrayList<>();
    }


    @Override
    public void removeItem(int position) {
        // The base class's removal runs first, then mDatas shrinks. The position must be valid in
        // mDatas, or ArrayList.remove throws IndexOutOfBoundsException.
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

    /**
     * New entries go after the existing ones. A null list makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void addData(List<CouponBean.ListDTO> monomerModels) {
        mDatas.addAll(monomerModels);
        notifyDataSetChanged();
    }

    public void addAllData(List<CouponBean.ListDTO> monomerModels) {
        // clearData already notifies once, so a replace refreshes twice, and the first refresh
        // sees an empty list.
        clearData();
        mDatas.addAll(monomerModels);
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
        // The id is just the position, so ids shift down by one for every row after a removed
        // item.
        return position;
    }
    /**
     * Caches each row's views, each looked up by the id ResourceUtil returns for its name string,
     * so lookups run once per inflated row and not on every bind.
     */
    class Holder {
        private FrameLayout itemView;
        private TextView tv_num,tv_amount,tv_gameName, tv_isVip, tv_onlyThisGame, tv_time, tv_usageMethod, tv_usageMethod01;
        private TextView tv_receive;
        private TextView tv_unity;
        private TextView tv_condition;
        private TextView tv_content;
        private LinearLayout ll_center;
        private LinearLayout ll_receive;

        void initView(View view) {
            itemView =  view.findViewById(ResourceUtil.getId(mContext, "itemView"));
            tv_num = view.findViewById(ResourceUtil.getId(mContext, "tv_num"));
            tv_amount = view.findViewById(ResourceUtil.getId(mContext, "tv_amount"));
            tv_condition = view.findViewById(ResourceUtil.getId(mContext, "tv_condition"));
            tv_gameName = view.findViewById(ResourceUtil.getId(mContext, "tv_gameName"));
            tv_isVip = view.findViewById(ResourceUtil.getId(mContext, "tv_isVip"));
            tv_onlyThisGame = view.findViewById(ResourceUtil.getId(mContext, "tv_onlyThisGame"));
            tv_time = view.findViewById(ResourceUtil.getId(mContext, "tv_time"));
            tv_usageMethod = view.findViewById(ResourceUtil.getId(mContext, "tv_usageMethod"));
            tv_usageMethod01 = view.findViewById(ResourceUtil.getId(mContext, "tv_usageMethod01"));
            tv_receive = view.findViewById(ResourceUtil.getId(mContext, "tv_receive"));
            tv_unity = view.findViewById(ResourceUtil.getId(mContext, "tv_unity"));
            tv_content = view.findViewById(ResourceUtil.getId(mContext, "tv_content"));
            ll_center = view.findViewById(ResourceUtil.getId(mContext, "ll_center"));
            ll_receive = view.findViewById(ResourceUtil.getId(mContext, "ll_receive"));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder storeHolder;
        // Only a new row is inflated and searched for views; a recycled row gets its Holder back
        // from the tag set here.
        if (null == convertView) {
            storeHolder = new Holder();
            // The row is inflated with a null root, so its layout params are not taken from
            // parent.
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_coupon_list"), null);
            storeHolder.initView(convertView);
            convertView.setTag(storeHolder);
        } else {
            storeHolder = (Holder) convertView.getTag();
        }
        CouponBean.ListDTO itemModel = mDatas.get(position);
        // The visibility changes below always set both states, because convertView may still show
        // values from the item it was last bound to.
        if (!StringUtil.isEmpty(itemModel.getVipLevelDesc())) {
            //如果是会员专享的
            storeHolder.tv_isVip.setVisibility(View.VISIBLE);
            storeHolder.tv_isVip.setText(itemModel.getVipLevelDesc());
        } else {
            storeHolder.tv_isVip.setVisibility(View.GONE);
        }
        // 可领取状态1=可领取
        if (1 == itemModel.getAllowReceive()) {
            storeHolder.tv_receive.setText("立即领取");
            storeHolder.ll_receive.setClickable(true);
            storeHolder.tv_receive.setTextColor(Color.parseColor("#FF5E00"));
        } else {
            storeHolder.ll_receive.setClickable(false);
            storeHolder.tv_receive.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_03")));
            //是否使用，1=已使用
            if (1 == itemModel.getIsUsed()) {
                storeHolder.tv_receive.setText("已使用");
            } else {
                storeHolder.tv_receive.setText("已领取");
            }
        }
        // The text is cleared as well as hidden, so a recycled row drops the old limit text.
        if (StringUtil.isEmpty(itemModel.getReceiveMaxDesc())) {
            storeHolder.tv_num.setVisibility(View.GONE);
            storeHolder.tv_num.setText("");
        } else {
            storeHolder.tv_num.setVisibility(View.VISIBLE);
            storeHolder.tv_num.setText(itemModel.getReceiveMaxDesc());
        }
        storeHolder.tv_gameName.setText(itemModel.getVname());
        storeHolder.tv_onlyThisGame.setText(itemModel.getLabel());
        storeHolder.tv_time.setText(itemModel.getUseEndDateTime());
        storeHolder.tv_content.setText(itemModel.getVtypeTips());
        // The tips line is shown only when getVtypeTips is non-empty; its color is set below by
        // coupon type.
        storeHolder.tv_content.setVisibility(StringUtil.isEmpty(itemModel.getVtypeTips()) ? View.GONE : View.VISIBLE);
        //券类型，1=首充券
        if (itemModel.getVtype() == 1) {
            storeHolder.tv_amount.setText("首充券");
            // The size is passed in pixels, from dip2px of 19 here against 24 for amounts, since
            // the label is longer than a number.
            storeHolder.tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(mContext,19));
            storeHolder.tv_unity.setVisibility(View.GONE);
            storeHolder.tv_condition.setVisibility(View.GONE);
            storeHolder.tv_usageMethod.setVisibility(View.VISIBLE);
            storeHolder.tv_usageMethod01.setVisibility(View.GONE);
            storeHolder.tv_content.setTextColor(Color.parseColor("#EA4624"));
        } else {
            // String concatenation turns whatever getAmount returns into display text.
            storeHolder.tv_amount.setText("" + itemModel.getAmount());
            storeHolder.tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(mContext,24));
            storeHolder.tv_unity.setVisibility(View.VISIBLE);
            storeHolder.tv_condition.setVisibility(View.VISIBLE);
            storeHolder.tv_usageMethod.setVisibility(View.GONE);
            storeHolder.tv_usageMethod01.setVisibility(View.VISIBLE);
            storeHolder.tv_content.setTextColor(Color.parseColor("#999999"));
            // For a "direct" coupon the condition names the amount tier: an amount of 30 shows
            // "仅限30元档可用".
            if ("direct".equals(itemModel.getUseType())) {
                //直抵类型
                storeHolder.tv_condition.setText("仅限" + itemModel.getAmount() + "元档可用");
            } else {
                //满减类型
                if (itemModel.getMeetAmount().equals("0") || itemModel.getMeetAmount().equals("0.0") || itemModel.getMeetAmount().equals("0.00")) {
                    storeHolder.tv_condition.setText("任意金额");
                } else {
                    try {
                        storeHolder.tv_condition.setText("满" + itemModel.getMeetAmount() + "元可用");
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        }
        // Listeners are replaced on every bind, so the captured itemModel and position always
        // match the row shown now.
        storeHolder.ll_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the dialog opens.
                UploadEventUtil.getInstance(mContext).createEvents("C-3-3");
                DialogUtil.showUpdateAppView(mContext, itemModel);
            }
        });

        storeHolder.ll_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's allowReceive is checked again when clicked, so no request is sent for
                // an entry that is not receivable.
                if (1 == itemModel.getAllowReceive()) {
                    DataRequestUtil.getInstance(mContext).receiveVoucher(itemModel.getId(), new VoucherCallBack() {
                        @Override
                        public void getCallBack(String str) {
                            // Only the exact success text triggers the callback. Any other reply
                            // just redraws the list.
                            if ("领取成功".equals(str)) {
                                onCallBackListener.callBack(position);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        return convertView;
    }

    public interface setOnItemClickListener {
        void onItemClick(int position);
    }

}
