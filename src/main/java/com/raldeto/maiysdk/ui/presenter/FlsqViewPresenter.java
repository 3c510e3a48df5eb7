/*
 * Fetches guide information for a view that supplies no paging input: it posts an empty JSON
 * object to getGuideList and forwards the outcome to getFlznListSuccess or getFlznListFail.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.FlsqViewContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FlsqViewPresenter extends FlsqViewContract.Presenter {
    @Override
    public void getFlznList() {
        JSONObject result = new JSONObject();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getGuideList(body),
                new RxSubscriber<BaseResponse<GuideInfo>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<GuideInfo> loginModelBaseResponse) {
                        mView.getFlznListSuccess(loginModelBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getFlznListFail();
                    }
                }
        );
    }
}
