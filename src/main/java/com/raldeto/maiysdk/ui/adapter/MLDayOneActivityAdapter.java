/*
 * Binds game activity entries to rows in one of two styles, picked by the type string. Type "2"
 * shows a strategy row whose title starts with a tagged "攻略"; type "4" shows an activity row with
 * a category label, title and two side texts. Entries live in mDatas, changed through addData,
 * removeItem and clearData, each of which refreshes the list. getView takes the view Holder from
 * the row's tag and shows one layout while hiding the other.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.TagSpan;

import java.util.ArrayList;
import java.util.List;

public class MLDayOneActivityAdapter extends BaseAdapter {
    /**
     * Rows are drawn from this public list; changes made directly to it show only after a refresh.
     */
    public List<GetGameInfo.ActivityBean> mDatas;
    /**
     * The same Context passed to the base class, kept here for resource lookups by name.
     */
    private Context context;

    public MLDayOneActivityAdapter(Context mContext) {
        super(mContext);
        mDatas = new ArrayList<>();
        context = mContext;
    }

    @Override
    public void removeItem(int position) {
        // The base class's removal runs before mDatas shrinks; an out-of-range position throws
        // IndexOutOfBoundsException.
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
        // The id is just the position, so ids shift after a removal.
        return position;
    }

    /**
     * New entries go after the existing ones; a null list throws NullPointerException.
     */
    public void addData(List<GetGameInfo.ActivityBean> modelList) {

        mDatas.addAll(modelList);
        notifyDataSetChanged();
    }

    /**
     * Caches both layouts' views so one recycled row can show either style.
     */
    class Holder {

        private TextView tv_type, tv_title, tv_time, tv_state;
        private LinearLayout ll_activity,ll_strategy;
        private TextView tv_strategy;
        void initView(View view) {
            tv_type = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_type"));
            tv_title = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_title"));
            tv_time = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_time"));
            tv_state = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_state"));
            ll_activity = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_activity"));
            ll_strategy = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_strategy"));
            tv_strategy = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_strategy"));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        // Only a new row is inflated with a null root; a recycled row gets its Holder back from
        // the tag.
        if (null == convertView) {
            viewHolder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "ml_item_activity"), null);//具体item的xml
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        GetGameInfo.ActivityBean item = mDatas.get(position);
        // The literal is compared first, so a null type matches neither branch and does not throw.
        if ("2".equals(item.getType())) {
            viewHolder.tv_strategy.setText("        "+item.getTitle());
            String tagStr = "攻略";
            String name = item.getTitle();
            // For a title such as "Boss guide", the text becomes "攻略Boss guide".
            String title = tagStr + name ;
            SpannableString spannableStr = new SpannableString(title);
            // The title starts with the tag, so indexOf returns 0 and TagSpan covers characters 0
            // to 2. INCLUSIVE_EXCLUSIVE makes text inserted at the start join the span and text at
            // its end stay out.
            spannableStr.setSpan(new TagSpan(tagStr), title.indexOf(tagStr), title.indexOf(tagStr)+tagStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.tv_strategy.setText(spannableStr);
            //攻略样式
            viewHolder.ll_strategy.setVisibility(View.VISIBLE);
            viewHolder.ll_activity.setVisibility(View.GONE);
        } else if ("4".equals(item.getType())) {
            // The codes "1" to "5" map to five category labels for tv_type.
            switch (item.getAcType()) {
                case "1":
                    viewHolder.tv_type.setText("单日累充");
                    break;
                case "2":
                    viewHolder.tv_type.setText("多日累充");
                    break;
                case "3":
                    viewHolder.tv_type.setText("单笔充值");
                    break;
                case "4":
                    viewHolder.tv_type.setText("高额返利");
                    break;
                case "5":
                    viewHolder.tv_type.setText("其他类型");
                    break;
            }

            // Every type "4" row gets the ml_activity_type_orange background, whatever its
            // category.
            viewHolder.tv_type.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ml_activity_type_orange")));
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(item.getTitle());
            // The item's right text goes to tv_time and its left text to tv_state.
            viewHolder.tv_time.setText(item.getRight());
            viewHolder.tv_state.setText(item.getLeft());
            //普通活动样式
            viewHolder.ll_strategy.setVisibility(View.GONE);
            viewHolder.ll_activity.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
