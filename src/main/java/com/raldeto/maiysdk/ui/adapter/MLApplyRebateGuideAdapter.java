/*
 * Backs an expandable list of guide entries, where each row shows a title and clicking the row
 * header toggles a content section and swaps the arrow icon between right and bottom. The expanded
 * flag lives in state, keyed by row position. getView reads that flag on every bind, so recycled
 * rows show the right state. The list methods change modelList and then call notifyDataSetChanged
 * to redraw.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.List;

public class MLApplyRebateGuideAdapter extends BaseAdapter {

    private List<GuideInfo.GuideListBean> modelList;

    /**
     * modelList must be non-null because its size is read here. The adapter keeps this same list
     * object, so later add, remove and clear calls change the caller's list too. Every starting
     * position is marked collapsed.
     */
    public MLApplyRebateGuideAdapter(Context context, List<GuideInfo.GuideListBean> modelList) {
        super(context);
        this.modelList = modelList;
        for (int i = 0; i < modelList.size(); i++) {
            state.put(i, false);
        }
    }

    /**
     * Positions added later by addData or addAllData get no entry here; state.get then returns
     * null, which Boolean.TRUE.equals treats as collapsed. Entries are keyed by position, not by
     * item, so removing a row does not move them.
     */
    HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
    @Override
    public void removeItem(int index) {
        super.removeItem(index);
        modelList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        modelList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<GuideInfo.GuideListBean> monomerModels) {
        modelList.addAll(monomerModels);
        notifyDataSetChanged();
    }

    public void addAllData(List<GuideInfo.GuideListBean> datas) {
        this.clearData();
        modelList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int i) {
        return modelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final Holder holder;
        if (view == null) {
            holder = new Holder();
            view = layoutInflater.inflate(
                    ResourceUtil.getLayoutId(mContext, "ml_item_apply_rebate_guide"), null);
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final GuideInfo.GuideListBean itemModel = modelList.get(i);

        holder.tv_title.setText(itemModel.getGuide_title());
        holder.tv_content.setText(itemModel.getGuide_content());

        // 设置图标
        if (Boolean.TRUE.equals(state.get(i))) {
            holder.ll_child.setVisibility(View.VISIBLE);
            holder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_bottom_white"));
        } else {
            holder.ll_child.setVisibility(View.GONE);
            holder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_right_white"));
        }

        // The listener is replaced on every bind so that it captures this row's position i; for
        // example, a view recycled from row 0 to row 5 toggles state entry 5.
        holder.ll_parent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Boolean.TRUE.equals(state.get(i))) {
                    holder.ll_child.setVisibility(View.GONE);
                    holder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_right_white"));
                    state.put(i, false);
                } else {
                    holder.ll_child.setVisibility(View.VISIBLE);
                    holder.img_arrow.setImageResource(ResourceUtil.getMipapId(mContext,"ml_ic_bottom_white"));
                    state.put(i, true);

                }
            }
        });
        return view;
    }

    class Holder {
        private LinearLayout ll_parent, ll_child;
        private TextView tv_title, tv_content;
        private ImageView img_arrow;
        private View v_line;

        /**
         * Resolves each child view by its resource name through ResourceUtil against mContext,
         * once per inflated view; v_line is not looked up here and stays null.
         */
        void initView(View view) {
            ll_parent = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_parent"));
            ll_child = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_child"));
            tv_title = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_title"));
            tv_content = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_content"));
            img_arrow = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "img_arrow"));
        }
    }
}
