/*
 * Shows roles as rows labelled with zone name, a dash and role name, plus a checkbox marking the
 * one chosen row. isClicks runs alongside modelList and holds a checked flag per row. addData
 * rebuilds it so the first row starts checked, and onBindViewHolder draws each checkbox from it
 * through SetThemeColorUtil. Tapping a row moves the check to that row, rebinds, and reports the
 * role's zone name and id to the listener.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

// 角色绑定选择布局
public class ImBingDingPopAdapter extends RecyclerView.Adapter<ImBingDingPopAdapter.TypeHolder> {
    private Context mContext;
    private List<TeamBulletinInfo.RoleListDTO> modelList;
    /**
     * One flag per row in modelList, true for the checked role; it is null until addData first
     * runs.
     */
    private List<Boolean>  isClicks; //点击时的选中框
    /**
     * Null until setOnItemClickLitener is called. A tap calls it without a check, so it must be
     * set before rows can be tapped.
     */
    private setOnItemClickListener mOnItemClickListener = null;

    public ImBingDingPopAdapter(Context context) {
        mContext = context;
        modelList = new ArrayList<>();

    }

    public void setOnItemClickLitener(setOnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }


    public void removeItem(int pos) {
        modelList.remove(pos);
        notifyDataSetChanged();
    }

    public void clearData() {
        modelList.clear();
        notifyDataSetChanged();
    }


    /**
     * Appends the rows, then rebuilds isClicks over the whole list with only the first row
     * checked; three rows give true, false, false. Any earlier choice is lost.
     */
    public void addData(List<TeamBulletinInfo.RoleListDTO> monomerModels) {
        modelList.addAll(monomerModels);
        isClicks=new ArrayList<>();
        for (int i=0;i<modelList.size();i++){
            if (i==0){
                isClicks.add(true);
            }else{
                isClicks.add(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces rows and rebuilds isClicks, so selection resets to the first row.
     */
    public void addAllData(List<TeamBulletinInfo.RoleListDTO> monomerModels) {
        clearData();
        addData(monomerModels);
    }

    public long getItemId(int pos) {
        return (long)pos;
    }

    public Object getItem(int pos) {
        return this.modelList.get(pos);
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"item_role_bangding"),parent,false);
        TypeHolder holder = new TypeHolder(view);
        return holder;
    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        private TextView tv_qufu;
        private ImageView img_xz;
        private LinearLayout ll_item;

        public TypeHolder(View view) {
            super(view);
            this.tv_qufu = (TextView)view.findViewById(ResourceUtil.getId(mContext, "tv_qufu"));
            this.img_xz = (ImageView)view.findViewById(ResourceUtil.getId(mContext, "img_xz"));
            this.ll_item= (LinearLayout)view.findViewById(ResourceUtil.getId(mContext, "ll_item"));
        }
    }

    @Override
    public void onBindViewHolder(TypeHolder storeHolder, final int pos) {
        final  TeamBulletinInfo.RoleListDTO itemModel = this.modelList.get(pos);

        storeHolder.tv_qufu.setText(itemModel.getZonename()+"-"+itemModel.getRolename());

        if (isClicks.get(pos)){
            SetThemeColorUtil.setCheckBoxIcon(mContext,storeHolder.img_xz,true);
        }else{
            SetThemeColorUtil.setCheckBoxIcon(mContext,storeHolder.img_xz,false);
        }

        storeHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting one keeps exactly one row checked.
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i,false);
                }
                // pos is the position captured when the row was bound. Each bind sets a new
                // listener, so pos matches the row again after the list changes and rebinds.
                isClicks.set(pos, true);
                notifyDataSetChanged();
                // The listener gets the zone name and role id after the flags have changed.
                mOnItemClickListener.onItemClick(itemModel.getZonename(),itemModel.getId());
            }
        });

    }

    public interface setOnItemClickListener{
        void onItemClick(String name,String id);
    }

}
