/*
 * Shows a vertical list of welfare entries fetched by the presenter and handles taps on them.
 * initView binds the list view, fetches game info to set the global chat flag, and requests the
 * entries. onResume repeats the request on every resume after the first, so coming back to the
 * screen refreshes the list. Each successful response builds a new adapter whose click callback
 * records an event for the tapped entry and then jumps using that entry's type, path and value.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLActiveWelfareAdapter;
import com.raldeto.maiysdk.ui.contract.MLActiveWelfareContract;
import com.raldeto.maiysdk.ui.presenter.MLActiveWelfarePresenter;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.List;

/**
 * class describe：领取金币
 *
 */
public class MLReceiveGoldCoinFragment extends BasesFragment<MLActiveWelfarePresenter> implements MLActiveWelfareContract.View {

    private View rootView;

    private RecyclerView rv;

    /**
     * Starts true so the first onResume, which follows initView's own request, does not fetch the
     * list a second time.
     */
    private boolean isFirst = true;


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_receive_gold_coin"), container, false);
        // These inherited loading flags are all set before the view is returned, so the base class
        // sees the fragment as prepared, visible and on its first load.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
        load();
        // Runs after initViews so rv is bound before getActiveWelfareSuccess can call setData.
        mPresenter.getActiveWelfare();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst){
            mPresenter.getActiveWelfare();
        }
        // Cleared after the check, so only resumes after the first one trigger a reload.
        isFirst = false;
    }

    /**
     * init views
     */
    private void initViews() {
        String today = TimeUtil.formatData("yyyy-MM-dd", System.currentTimeMillis());
        // Stores today's date, formatted yyyy-MM-dd, under "sp_key_active" each time the view is
        // built.
        SPUtils.setSharedStringData(mContext, "sp_key_active", today);//保存当天日期

        rv = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv"));
    }

    private void load() {
        DataRequestUtil.getInstance(mContext).getGameInfo(new GameInfoCallBack() {
            @Override
            public void getCallBack(GetGameInfo getGameInfo) {
                // A null result leaves Constants.ischat unchanged.
                if (getGameInfo != null) {
                    Constants.ischat = getGameInfo.isOpenCluster();
                }
            }
        });
    }

    private void setData(List<ActiveWelfareBean> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        MLActiveWelfareAdapter activeWelfareAdapter = new MLActiveWelfareAdapter(getActivity(), list, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                // The adapter reports the tapped position as a boxed int. That position indexes
                // the same list the adapter was built from.
                int pos = (int) object;
                ActiveWelfareBean bean = list.get(pos);
                UploadEventUtil.getInstance(mContext).createEvents(bean.getEventId());
                JumpGameBoxUtil.jumpGameBox(getActivity(), bean.getType(), bean.getAndroidPath(), bean.getAndroidValue());
            }
        });
        rv.setAdapter(activeWelfareAdapter);
    }

    @Override
    public void getActiveWelfareSuccess(List<ActiveWelfareBean> baseList) {
        // Each success replaces the adapter and layout manager with new ones over the new list
        // instead of updating the old adapter.
        setData(baseList);

    }

    @Override
    public void getActiveWelfareFail() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view references once the fragment is destroyed.
        recycling();
    }


    /**
     * 回收
     */
    private void recycling() {
        rootView = null;
        rv = null;
    }
}
