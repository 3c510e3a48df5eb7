/*
 * Shows the details of one quick-service entry as a vertical list in which at most one item is
 * selected at a time. The constructor keeps type, id and title in the arguments; initView reads
 * them back, binds the views and the back button, then asks the presenter for data by id. The
 * presenter answers through requestDataSuccess, which builds the adapter and its click handler.
 * The back button closes the page through the host that type selects.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.QuickServiceDetailsBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.ui.adapter.MLServiceQuickServiceDetailsAdapter;
import com.raldeto.maiysdk.ui.contract.MLServiceQuickServiceDetailsContract;
import com.raldeto.maiysdk.ui.presenter.MLServiceQuickServiceDetailsPresenter;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

public class MLServiceQuickServiceDetailsFagment extends BasesFragment<MLServiceQuickServiceDetailsPresenter> implements MLServiceQuickServiceDetailsContract.View, View.OnClickListener {

    private View rootView;
    private ImageView img_back;
    private TextView tv_title;
    private RecyclerView rv;

    MLServiceQuickServiceDetailsAdapter parentAdapter;
    Activity activity;
    String id = "";
    String title = "";
    /**
     * 0 means MLLoginActivity closes the page, 1 means the drawer popup does, and any other value
     * means MLServiceActivity does.
     */
    int type = 0;
    MLLoginActivity loginActivity;
    MLServiceActivity mlServiceActivity;

    public MLServiceQuickServiceDetailsFagment() {
    }

    public MLServiceQuickServiceDetailsFagment(int type, String id, String title) {
        this.type = type;
        this.id = id;
        this.title = title;
        // Kept in the arguments, which the system gives back when it recreates the page.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("id", id);
        arguments.putString("title", title);
        setArguments(arguments);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_service_quick_service_details"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Read before initViews and load, because they use type, title and id. After recreation
        // these arguments are the only source of the values, and a missing type reads as 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            id = getArguments().getString("id");
            title = getArguments().getString("title");
        }
        initViews();
        initEvent();
        // Runs last, since the reply reaches setData, which needs rv to be bound.
        load();
    }

    private void initViews() {
        if (type == 0) {
            loginActivity = (MLLoginActivity) getActivity();
        } else if (1 != type) {
            mlServiceActivity = (MLServiceActivity) getActivity();
        }
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_title.setText(title);
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        rv = (RecyclerView) rootView.findViewById(ResourceUtil.getId(getActivity(), "rv"));

    }

    private void initEvent() {
        img_back.setOnClickListener(this);
    }

    private void load() {
        // mPresenter is held by BasesFragment, which is given the presenter type.
        mPresenter.requestData(id);
    }

    private void setData(List<QuickServiceDetailsBean.DataDTO> list) {
        // Each call sets a fresh layout manager and replaces the adapter, so a repeated reply
        // rebuilds the list.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        parentAdapter = new MLServiceQuickServiceDetailsAdapter(getActivity(), list, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // toggle the clicked item; only one item stays selected
                int pos = (int) object;
                // The adapter's selected map is keyed by position. Tapping the selected item
                // clears it, and tapping another clears the map and marks that one. For example,
                // {2:true} becomes {} after a tap on 2, or {4:true} after a tap on 4.
                if (parentAdapter.selected.get(pos) != null) {
                    parentAdapter.selected.clear();
                } else {
                    parentAdapter.selected.clear();
                    parentAdapter.selected.put(pos, true);
                }
                // A full refresh redraws both the old and the new selection.
                parentAdapter.notifyDataSetChanged();
            }
        });
        rv.setAdapter(parentAdapter);
    }

    @Override
    public void requestDataSuccess(QuickServiceDetailsBean bean) {
        // The data list of the reply fills the list.
        setData(bean.getData());
    }

    @Override
    public void onClick(View v) {
        if (img_back.getId() == v.getId()) {
            if (type == 0) {
                loginActivity.removeLastFragment();
            } else if (1 == type) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            } else {
                mlServiceActivity.removeLastFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }


    /**
     * Clears the view and host references after destruction; the adapter is kept.
     */
    private void recycling() {
        rootView = null;
        tv_title = null;
        img_back = null;
        rv = null;
        mlServiceActivity = null;
        loginActivity = null;
    }
}
