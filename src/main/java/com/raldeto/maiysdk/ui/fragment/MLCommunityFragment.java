/*
 * Lists communities in a vertical RecyclerView and opens a game community page for the one tapped.
 * initView finds the list and asks CommunityPresenter for data at once. getCommunitySuccess builds
 * the adapter from the returned list, while a failure leaves the list empty. A tap passes the
 * row's CommunityBean.ItemsBean to a new MLGameCommunityFragment pushed onto the drawer.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.ui.adapter.CommunityParentAdapter;
import com.raldeto.maiysdk.ui.contract.CommunityContract;
import com.raldeto.maiysdk.ui.presenter.CommunityPresenter;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class MLCommunityFragment extends BasesNoFragment<CommunityPresenter> implements CommunityContract.View {
    private View rootView;
    RecyclerView rv;
    CommunityParentAdapter adapter;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_community"), container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        // The request is sent only after rv is found, because the success path sets its layout
        // manager and adapter.
        mPresenter.getCommunity(true);
    }

    private void initViews() {
        rv = (RecyclerView) rootView.findViewById(ResourceUtil.getId(getActivity(), "rv"));
    }

    private void initList(List<CommunityBean> list){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        // Each success replaces the layout manager and adapter instead of adding to the previous
        // list.
        adapter = new CommunityParentAdapter(mContext, list, new OnCallBackListener() {
            @Override
            public void callBack(Object o) {
                // The adapter passes the tapped item itself, not its position, so it is cast
                // straight to ItemsBean.
                CommunityBean.ItemsBean itemsBean = (CommunityBean.ItemsBean) o;
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLGameCommunityFragment(itemsBean));
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void getCommunitySuccess(List<CommunityBean> list) {
        initList(list);
    }

    @Override
    public void getCommunityFail() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling(){
        rootView = null;
        rv = null;
        adapter = null;
    }
}
