/*
 * Lists small-account entries in a ListView. Each row shows an alias, an optional content line, a
 * status label, a default marker and three tappable areas. Data comes in through addData, which
 * stores the caller's list. getView reads each item's status, last-login flag and default flag to
 * choose which areas and backgrounds appear. A tap on the default area, the edit area or the
 * switch area goes to its own listener interface, each set through a matching setter.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.net.StringUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

public class MLSmallAccountAdapter extends BaseAdapter {
    /**
     * All three listeners start null, and the click handlers in getView call them without a check.
     * Each setter must run before its area can be tapped.
     */
    private setOnItemClickListener mOnItemClickListener = null;
    private setOnItemClickListeners mOnItemClickListeners = null;
    private setOnItemClickListenera mOnItemClickListenera = null;
    private List<SmallAccountInfo.ListBean> mDatas = new ArrayList<SmallAccountInfo.ListBean>();
    private Context context;

    public MLSmallAccountAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 暴露接口
     */
    public interface setOnItemClickListener {
        //将下面的方法在需要点击的地方调用即可
        void onItemClick(String userName, String alias);
    }

    /**
     * Receives the account's alt username and its isDefault value as it was when the row was
     * bound.
     */
    public interface setOnItemClickListeners {
        //将下面的方法在需要点击的地方调用即可
        void onItemClick(String userName, boolean isDefault);
    }

    /**
     * Like the plain listener, but also carries the row index for the edit area.
     */
    public interface setOnItemClickListenera {
        //将下面的方法在需要点击的地方调用即可
        void onItemClick(int position, String userName, String alias);
    }

    /**
     * 列表项的点击事件
     */
    public void setOnItemClickLitener(setOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 列表项的点击事件
     */
    public void setOnItemClickLiteners(setOnItemClickListeners mOnItemClickListeners) {
        this.mOnItemClickListeners = mOnItemClickListeners;
    }

    /**
     * 列表项的点击事件
     */
    public void setOnItemClickLitenera(setOnItemClickListenera mOnItemClickListenera) {
        this.mOnItemClickListenera = mOnItemClickListenera;
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        // mDatas is the list given to addData, so removing here also removes from the caller's
        // list.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        // This clears the caller's list object too, since addData stored it without copying.
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void addData(List<SmallAccountInfo.ListBean> modelList) {
        // This replaces the list rather than appending: calling it with three items, then with
        // five, shows five rows.
        this.mDatas = modelList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder viewHolder = null;
        if (view == null) {
            viewHolder = new Holder();
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "ml_item_control_xhlist"), null);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }
        // Theme icons are applied on every call, so recycled views also pick up the current theme.
        SetThemeColorUtil.setSwitchIcon(mContext, viewHolder.img_qh);
        SetThemeColorUtil.setEditIcon(mContext, viewHolder.img_bj);
        if (mDatas != null || mDatas.size() > 0) {
            SmallAccountInfo.ListBean item = mDatas.get(i);
            viewHolder.tv_xhName.setText(item.getAlias());
            // When status is 1, the last-login flag chooses between the current-login label, which
            // hides the switch area, and a visible switch area. Any other status shows the on-sale
            // label, hides the switch area and sets ll_default to the plain round background.
            if (1 == item.getStatus()) {
                if (item.isIsLastLogin()) {
                    viewHolder.tv_kh.setText("·当前登录");
                    viewHolder.ll_dqdl.setVisibility(View.VISIBLE);
                    viewHolder.ll_qh.setVisibility(View.GONE);
                    SetThemeColorUtil.setTextThemeColor(mContext, viewHolder.tv_kh);
                } else {
                    viewHolder.ll_dqdl.setVisibility(View.GONE);
                    viewHolder.ll_qh.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.tv_kh.setText("出售中");
                viewHolder.ll_dqdl.setVisibility(View.VISIBLE);
                viewHolder.ll_qh.setVisibility(View.GONE);
                viewHolder.ll_default.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_botton_yuan_default")));
            }

            // The content line is hidden when empty, and both branches run so a recycled row does
            // not keep old text.
            if (!StringUtil.isEmpty(item.getContent())) {
                viewHolder.tv_qufu.setVisibility(View.VISIBLE);
                viewHolder.tv_qufu.setText(item.getContent());
            } else {
                viewHolder.tv_qufu.setVisibility(View.GONE);
            }

            // The default flag picks the selected or unselected marker icon. It also picks either
            // the themed background or the plain round background for ll_default, overwriting any
            // background chosen above.
            if (item.isIsDefault()) {
                viewHolder.img_xz.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_xh_xz")));
                SetThemeColorUtil.setBackgroundTrumpet(mContext,viewHolder.ll_default);
            } else {
                viewHolder.img_xz.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext, "ml_xh_no_xz")));
                viewHolder.ll_default.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_botton_yuan_default")));
            }
            // tv_kh takes the theme text colour on every bind, whichever label it holds.
            SetThemeColorUtil.setTextThemeColor(mContext, viewHolder.tv_kh);

            // The handlers capture the item and index bound here, so a tap reports the row as it
            // was at this bind.
            viewHolder.ll_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListeners.onItemClick(item.getAltUsername(), item.isIsDefault());
                }
            });
            viewHolder.ll_bj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListenera.onItemClick(i, item.getAltUsername(), item.getAlias());
                }
            });
            // The switch area uses the project's OnNoDoubleClickListener, whose onNoDoubleClick is
            // the entry point, while the other two areas use plain click listeners.
            viewHolder.ll_qh.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    mOnItemClickListener.onItemClick(item.getAltUsername(), item.getAlias());
                }
            });
        }

        return view;
    }

    /**
     * Holder is an inner class so it can use the outer context field for resolving ids by name.
     */
    class Holder {
        private TextView tv_xhName;
        private TextView tv_kh;
        private TextView tv_qufu;
        private ImageView img_xz;
        private LinearLayout ll_default;
        private LinearLayout ll_qh;
        private LinearLayout ll_bj;
        private LinearLayout ll_dqdl;
        private ImageView img_qh;
        private ImageView img_bj;

        void initView(View view) {
            tv_xhName = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_xhName"));
            tv_kh = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_kh"));
            tv_qufu = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_qufu"));
            img_xz = (ImageView) view.findViewById(ResourceUtil.getId(context, "img_xz"));
            ll_default = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_default"));
            ll_qh = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_qh"));
            ll_bj = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_bj"));
            ll_dqdl = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_dqdl"));
            img_qh = (ImageView) view.findViewById(ResourceUtil.getId(context, "img_qh"));
            img_bj = (ImageView) view.findViewById(ResourceUtil.getId(context, "img_bj"));
        }
    }

}
