/*
 * Lists the members of group `tid`, grouped into sections, with a search box and a side letter
 * index. `initView` asks the presenter for the list. `getUserListSuccess` then stores it and
 * builds the main adapter and the letter-navigation strip, in that order. The `type` flag picks
 * what a member tap does. When it is true, the tapped account becomes a mention target: two
 * EventBus strings are posted and the fragment pops. When it is false, the list is reloaded when
 * the adapter reports its kick/mute string. `manage` is passed straight to the adapter.
 */
package com.raldeto.maiysdk.ui.imui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.TeamUserListBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.StringUtil;
import com.raldeto.maiysdk.ui.adapter.TeamUserListLetterNavigationAdapter;
import com.raldeto.maiysdk.ui.adapter.TeamUserParentAdapter01;
import com.raldeto.maiysdk.ui.contract.TeamUserListContract;
import com.raldeto.maiysdk.ui.presenter.TeamUsetListPresenter;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TeamUserListFragment extends BasesFragment<TeamUsetListPresenter>  implements TeamUserListContract.View {
    EditText et_search;
    RecyclerView rv_list,rv_letter;
    TextView tv_letter;
    String tid;
    /**
     * Sections as delivered by the presenter; each bean carries a title, a type and a nested
     * member list.
     */
    List<TeamUserListBean> mList = new ArrayList<>();
    ImageView ivBack;
    TeamUserParentAdapter01 parentAdapter01;
    /**
     * True puts the screen in selection mode, where a tap picks a member instead of managing them.
     */
    boolean type =false;
    boolean manage=false;

    public TeamUserListFragment(String tid, boolean manage,boolean type) {
        this.tid = tid;
        this.type=type;
        this.manage=manage;
    }
    public TeamUserListFragment(){
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated anew on every call, unlike a fragment that caches `rootView`.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_team_user_list"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        initTitle();
        requestData();
    }

    private void initTitle() {
        tv_letter = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_letter"));
        rv_list = (RecyclerView)  rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_list"));
        rv_letter = (RecyclerView)  rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_letter"));
        et_search = (EditText)  rootView.findViewById(ResourceUtil.getId(getActivity(), "et_search"));
        ivBack=(ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "ivBack"));

        ivBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Posts `mlmainDisplay` before popping, so subscribers can restore the main
                // display.
                EventBus.getDefault().post("mlmainDisplay");
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        });
    }

    private void requestData() {
        // The answer arrives asynchronously through `getUserListSuccess` or `getUserListFail`, the
        // contract's View callbacks.
        mPresenter.getUserList(tid);
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        // The adapter receives the current `mList` reference; a later reload builds a new adapter
        // instead of updating this one.
        parentAdapter01 = new TeamUserParentAdapter01(getActivity(),tid,mList,manage, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                if(type){
                    String account =(String)object;
                    EventBus.getDefault().post("mlmainDisplay");
                    // The selected account is appended directly after a fixed prefix, so a
                    // receiver must strip that prefix to get the account.
                    EventBus.getDefault().post("选择了一个人艾特"+account);
                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
                }else{
                    // In management mode only this exact string triggers a full reload from the
                    // presenter.
                    if(((String)object).equals("踢出禁言")){
                        requestData();
                    }
                }
            }
        });

        rv_list.setAdapter(parentAdapter01);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke hands the whole current text to the adapter's `Filter`, which
                // does the matching asynchronously.
                parentAdapter01.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void initLetterNavigation() {
        int h = rv_letter.getMeasuredHeight();
        // Each section gets an equal slice of the strip's measured height; for example, 600 px
        // with 12 sections gives 50 px per entry.
        int blockHeight = h / mList.size();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_letter.setLayoutManager(linearLayoutManager);
        TeamUserListLetterNavigationAdapter letterNavigationAdapter = new TeamUserListLetterNavigationAdapter(getActivity(),mList,blockHeight);
        rv_letter.setAdapter(letterNavigationAdapter);
        rv_letter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // `p` is local, so it is not remembered between touch events; each event starts it
                // from -1.
                int p = -1;
                // 右方字母导航
                int h = rv_letter.getMeasuredHeight();
                int blockHeight = h / mList.size();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The touch's y offset is divided by the slice height; at 50 px, y=120
                        // gives section 2, and y=60 gives 1, which the next check turns into 0.
                        p = (int) event.getY() / blockHeight;

                        if (p == 1)
                        {
                            p = 0;
                        }
                        rv_list.scrollToPosition(p);
                        // The label is updated only when the computed index falls inside the list.
                        if (p < mList.size()) {
                            // Owner and admin sections show `#` in the overlay instead of their
                            // title.
                            if ("owner".equals(mList.get(p).getType())||"admins".equals(mList.get(p).getType())) {
                                tv_letter.setText("#");
                            } else
                            {
                                tv_letter.setText(mList.get(p).getTitle());
                            }

                            tv_letter.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int position = (int) event.getY() / blockHeight;
                        // While dragging, only indices from 0 to size-1 move the list.
                        if (position != p && position > -1 && position < mList.size()) {
                            p = position;
                            if (p == 1)
                            {
                                p = 0;
                            }
                            if (p < mList.size()) {
                                rv_list.scrollToPosition(p);
                                if ("owner".equals(mList.get(p).getType()) || "admins".equals(mList.get(p).getType())) {
                                    tv_letter.setText("#");
                                } else {
                                    tv_letter.setText(mList.get(p).getTitle());
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release or cancel the list scrolls to the final index and the letter
                        // overlay is hidden.
                        p = (int) event.getY() / blockHeight;
                        if (p == 1)
                        {
                            p = 0;
                        }
                        rv_list.scrollToPosition(p);
                        tv_letter.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Builds a filtered copy of the sections: a blank key keeps `mList` itself, otherwise each
     * member whose nickname contains the key is kept. Sections with no match are dropped, and kept
     * sections retain their title and type.
     */
    private void search(String searchKey) {
        List<TeamUserListBean> requestList=new ArrayList<>();
        if (StringUtil.isEmpty(searchKey)) {
            requestList = mList;
        } else {
            for(TeamUserListBean bean :mList){
                TeamUserListBean screenBean = new TeamUserListBean();
                List<TeamUserListBean.ListDTO> scrteenList = new ArrayList<>();

                for (TeamUserListBean.ListDTO listDTO : bean.getList()) {
                    if (listDTO.getNickname().contains(searchKey) ) {
                        scrteenList.add(listDTO);
                        // The same `scrteenList` object is set again on each match, so the bean
                        // ends up holding every match in that section.
                        screenBean.setList(scrteenList);
                    }
                }

                if(scrteenList.size()>0){
                    screenBean.setTitle(bean.getTitle());
                    screenBean.setType(bean.getType());
                    requestList.add(screenBean);
                }
            }
        }

    }
    @Override
    public void getUserListSuccess(List<TeamUserListBean> list) {
        // Every success, including the reload after a kick or mute, replaces the list and rebuilds
        // both adapters from scratch.
        mList=list;
        initList();
        // Runs after `initList`, and reads `rv_letter`'s measured height at this moment to size
        // its entries.
        initLetterNavigation();
    }

    @Override
    public void getUserListFail() {

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops view, adapter and list references on destroy.
     */
    private void recycling() {
        rootView=null;
        et_search=null;
        rv_list=null;
        rv_letter=null;
        tv_letter=null;
        tid=null;
        ivBack=null;
        ivBack=null;
        parentAdapter01=null;
        mList=null;
    }
}
