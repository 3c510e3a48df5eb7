/*
 * Requests the active welfare list by posting an empty JSON object to getActiveWelfare. The list
 * of ActiveWelfareBean goes to getActiveWelfareSuccess, or getActiveWelfareFail is called on
 * error.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLActiveWelfareContract;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLActiveWelfarePresenter extends MLActiveWelfareContract.Presenter {
    @Override
    public void getActiveWelfare() {
        JSONObject result = new JSONObject();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getActiveWelfare(body),
                new RxSubscriber<BaseResponse<List<ActiveWelfareBean>>>(mContext,true) {
                    @Override
                    protected void _onNext(final BaseResponse<List<ActiveWelfareBean>> loginModelBaseResponse) {
                        // The list is handed on as received, with no empty-list check, so an empty
                        // result reaches the success callback.
                        mView.getActiveWelfareSuccess(loginModelBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getActiveWelfareFail();
                    }
                }
        );
    }
}
