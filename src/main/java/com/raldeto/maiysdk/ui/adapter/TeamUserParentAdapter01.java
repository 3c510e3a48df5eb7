/*
 * Shows team members grouped under titled sections, each section a header with a nested vertical
 * list run by TeamUserChildAdapter. Clicks that a child list reports are routed here. Mute and
 * kick clicks open a confirmation dialog, send the request for team tid and, on a reply containing
 * "ok", notify the outer listener. Other clicks go straight up. getFilter narrows the groups by
 * nickname into mFilterList, which every count, lookup and bind reads, while mList keeps the full
 * data.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.TeamUserListBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamUserParentAdapter01 extends RecyclerView.Adapter<TeamUserParentAdapter01.TypeHolder> implements Filterable {

    private Context mContext;
    private List<TeamUserListBean> mList = new ArrayList<>();
    private List<TeamUserListBean> mFilterList = new ArrayList<>();

    boolean mManage;
    TeamUserChildAdapter adapter;
    String tid;
    OnCallBackListener callBackListener;
    public TeamUserParentAdapter01(Context context,String tids,List<TeamUserListBean> list,boolean manage, OnCallBackListener callBackListener) {
        this.mContext = context;
        // mList and mFilterList start as the same list object, so before any filtering the adapter
        // shows exactly the caller's list.
        this.mList = list;
        this.mManage = manage;
        this.tid = tids;
        mFilterList = list;
        this.callBackListener = callBackListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions index the filtered list, which matches what is on screen, not the full mList.
     */
    public Object getItem(int position) {
        return mFilterList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout and the view ids are resolved by resource name through ResourceUtil.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"item_team_user_parent"), parent, false);
        TypeHolder holder = new TypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TypeHolder storeHolder, int position) {
        final TeamUserListBean bean = mFilterList.get(position);
        storeHolder.tv_key.setText(bean.getTitle() + "");

        // Each bind gives the nested RecyclerView a fresh vertical layout manager and a new child
        // adapter over this group's members, so a recycled row never keeps the previous group's
        // list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        storeHolder.rv.setLayoutManager(linearLayoutManager);

        adapter = new TeamUserChildAdapter(mContext, bean.getList(),mManage ,new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                String accnont = (String) object;
                // The child reports clicks by view name and row. "tv_jinyan" and "tv_tichu" open
                // a confirmation dialog for that member and then send a request. Any other value
                // is passed up unchanged.
                if(accnont.startsWith("tv_jinyan")){
                    // The row index follows the 9-character prefix, so "tv_jinyan3" picks the
                    // fourth member of this group's own list, not of the whole team.
                    TeamUserListBean.ListDTO member = bean.getList().get(Integer.parseInt(accnont.substring(9)));
                    //禁言
                    DialogUtil.qhzh(mContext,"温馨提示", "确定将 " + member.getNickname() +" 禁言，此操作不可撤回，是否继续", new OnCallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            // Only the dialog's confirm (1) goes on, as in the team settings' quit.
                            if (((Integer) object) != 1) return;
                            // The request names the member by username for team tid; the nickname
                            // only appears in the dialog text.
                            DataRequestUtil.getInstance(mContext).keepSilentMember(tid, member.getUsername(), new OnCallBackListener() {
                                @Override
                                public void callBack(Object object) {
                                    String s = (String) object;
                                    // Success is judged only by the reply text containing "ok";
                                    // any other reply ends silently with no message.
                                    if (s.contains("ok")){
                                        // Mute and kick report the same string upward, so the
                                        // outer listener reacts to both in the same way.
                                        callBackListener.callBack("踢出禁言");
                                        Toast.makeText(mContext, "该用户已被禁言", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }else if(accnont.startsWith("tv_tichu")) {
                    // Here the prefix is 8 characters, so "tv_tichu0" picks the first member of
                    // this group.
                    TeamUserListBean.ListDTO member = bean.getList().get(Integer.parseInt(accnont.substring(8)));
                    //踢出
                    DialogUtil.qhzh(mContext, "温馨提示", "确定将 " + member.getNickname() + " 踢出，此操作不可撤回，是否继续", new OnCallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            // A cancel, or any value other than 1, ends here without a request.
                            if (((Integer) object) != 1) return;
                            DataRequestUtil.getInstance(mContext).frontKickGroupSingle(tid, member.getUsername(), new OnCallBackListener() {
                                @Override
                                public void callBack(Object object) {
                                    String s = (String) object;
                                    if (s.contains("ok")) {
                                        callBackListener.callBack("踢出禁言");
                                        Toast.makeText(mContext, "该用户已被踢出群聊", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }else{
                    callBackListener.callBack(accnont);
                }
            }
        });
        storeHolder.rv.setAdapter(adapter);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<TeamUserListBean> result;
                // An empty query returns the full list object itself, which brings back every
                // group.
                if (charString.isEmpty()) {
                    result = mList;
                } else {
                    List<TeamUserListBean> filteredList = new ArrayList<>();
                    // Each group is copied into a new bean that holds only the members whose
                    // nickname contains the query, case-sensitively. For a group with "ann" and
                    // "bob", the query "a" keeps just "ann", and the original beans stay
                    // unchanged.
                    for (TeamUserListBean friend : mList) {
                        TeamUserListBean newFriend = new TeamUserListBean();
                        List<TeamUserListBean.ListDTO> listDTOS = new ArrayList<>();

                        for (TeamUserListBean.ListDTO data : friend.getList()) {
                            if(data.getNickname().contains(charString)){
                                listDTOS.add(data);
                                newFriend.setList(listDTOS);
                            }
                        }
                        // Groups with no matching member are dropped, and title and type are
                        // copied only for the groups that are kept.
                        if(listDTOS.size()>0){
                            newFriend.setTitle(friend.getTitle());
                            newFriend.setType(friend.getType());
                            filteredList.add(newFriend);
                        }
                    }
                    result = filteredList;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the shown list is swapped; mList stays whole for the next query.
                mFilterList = (ArrayList<TeamUserListBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds a group's title view and the nested list that shows its members.
     */
    public class TypeHolder extends RecyclerView.ViewHolder {
        private TextView tv_key;
        private RecyclerView rv;

        public TypeHolder(View view) {
            super(view);
            tv_key = (TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_key"));
            rv = (RecyclerView) view.findViewById(ResourceUtil.getId(mContext,"rv"));
        }
    }
}
