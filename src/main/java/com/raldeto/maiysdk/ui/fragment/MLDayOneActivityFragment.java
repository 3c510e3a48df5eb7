/*
 * Shows the day-one activity list: initView fills the view fields, fetches game info and game box
 * data, then asks the presenter for the welfare list. The list comes back through
 * getActiveWelfareSuccess, which builds the RecyclerView. Fetched game info sets the global
 * Constants.ischat flag and then triggers the SDK notice. Tapping a row reports the row's event id
 * and opens a game box page, but only when a game box with a package name has been stored.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivityActivity;
import com.raldeto.maiysdk.ui.adapter.MLActiveWelfareAdapter;
import com.raldeto.maiysdk.ui.contract.MLActiveWelfareContract;
import com.raldeto.maiysdk.ui.presenter.MLActiveWelfarePresenter;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;

import java.util.List;

public class MLDayOneActivityFragment extends BasesFragment<MLActiveWelfarePresenter> implements MLActiveWelfareContract.View {

    private View rootView;
    private RecyclerView rv;
    /**
     * Set in initViews by casting the host activity, so this fragment must live inside
     * MLLoginActivityActivity or the cast throws ClassCastException.
     */
    MLLoginActivityActivity mlLoginActivityActivity;
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_dayone_activity"), container,false);
        // Flags inherited from BasesFragment, all set to true as soon as the view is inflated.
        isPrepared = true;
        isVisible = true;
        isFirstLoad  = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Order matters: initViews sets rv, and setData writes into rv once the presenter's
        // welfare list arrives.
        initViews();
        load();
        requestGameBoxData();
        mPresenter.getActiveWelfare();
    }

    private void requestGameBoxData() {
        // 请求盒子游戏信息
        DataRequestUtil.getInstance(mContext).requestGameBoxData(getActivity(), new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
            }
        });
    }

    private void initViews() {
        // Today's date in yyyy-MM-dd form is written under sp_key_active each time the view is
        // built. The stored value is therefore the last day this page was opened.
        String format = TimeUtil.formatData("yyyy-MM-dd", System.currentTimeMillis());
        SPUtils.setSharedStringData(mContext, "sp_key_active", format);
        mlLoginActivityActivity = (MLLoginActivityActivity)getActivity();
        rv = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv"));
    }

    private void load() {
        DataRequestUtil.getInstance(mContext).getGameInfo(new GameInfoCallBack() {
            @Override
            public void getCallBack(GetGameInfo getGameInfo) {
                // A null result leaves Constants.ischat unchanged, but the notice below is still
                // requested either way.
                if (getGameInfo != null) {
                    Constants.ischat = getGameInfo.isOpenCluster();
                }

                MaiySDKManager.getInstance(mContext).getNotice(getActivity());
            }
        });
    }

    private void setData(List<ActiveWelfareBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        MLActiveWelfareAdapter adapter = new MLActiveWelfareAdapter(getActivity(), list, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {

                // The adapter passes the tapped row's index, which is read against the same list
                // the adapter was built from.
                int position = (int)object;
                ActiveWelfareBean bean = list.get(position);
                GameBoxBean gameBoxBean = DataUtil.getGameBox(mContext);

                // Without a stored game box, or with an empty package name, the tap does nothing:
                // no event is reported and no jump happens.
                if(gameBoxBean == null || StringUtil.isEmpty(gameBoxBean.getPackageName()))
                {
                    return;
                }

                //上报埋点
                UploadEventUtil.getInstance(mContext).createEvents(bean.getEventId());

                // The row's type, path and value are passed unchanged to the game box jump.
                JumpGameBoxUtil.jumpGameBox(getActivity(), bean.getType(), bean.getAndroidPath(), bean.getAndroidValue());
            }
        });
        // A new adapter is made on every success, so a repeated call replaces the shown list
        // rather than appending to it.
        rv.setAdapter(adapter);
    }

    @Override
    public void getActiveWelfareSuccess(List<ActiveWelfareBean> baseList) {
        setData(baseList);
    }

    @Override
    public void getActiveWelfareFail() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and drops the view references.
        recycling();
    }


    private void recycling() {
        rootView=null;
        rv=null;
    }
}
