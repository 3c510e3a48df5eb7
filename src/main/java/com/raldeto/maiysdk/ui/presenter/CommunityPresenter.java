/*
 * Requests the community list by posting an empty JSON body, subscribing the call through the
 * inherited mRxManage. The subscriber sends the returned list of CommunityBean to
 * getCommunitySuccess, and any error to getCommunityFail.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.CommunityContract;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CommunityPresenter extends CommunityContract.Presenter {
    @Override
    public void getCommunity(boolean isShow) {

        // No filter fields are put, so the posted body is the literal {} on every call; the caller
        // only decides the isShow flag handed to RxSubscriber.
        JSONObject result = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getCommunityList(body),
                new RxSubscriber<BaseResponse<List<CommunityBean>>>(mContext, isShow) {
                    @Override
                    protected void _onNext(BaseResponse<List<CommunityBean>> loginModelBaseResponse) {
                        mView.getCommunitySuccess(loginModelBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getCommunityFail();
                    }
                }
        );
    }
}
