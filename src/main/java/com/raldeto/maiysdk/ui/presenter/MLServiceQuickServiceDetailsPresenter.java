/*
 * Builds a JSON body holding the id, posts it to the quick-service details endpoint through the
 * presenter's RxManager, and passes the data of a successful response to the view. Failures end in
 * an empty _onError, so the view gets no call, although RxSubscriber still closes the loading
 * dialog.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.QuickServiceDetailsBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLServiceQuickServiceDetailsContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one quick service's detail items; only success reaches the view.
 */
public class MLServiceQuickServiceDetailsPresenter extends MLServiceQuickServiceDetailsContract.Presenter {
    @Override
    public void requestData(String idValue) {
        JSONObject result = new JSONObject();
        try {
            // A null idValue removes the key, so the body is then "{}".
            result.put("id", idValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getQuickServiceDetails(body),
                new RxSubscriber<BaseResponse<QuickServiceDetailsBean>>(mContext, true) {
                    @Override
                    protected void _onNext(BaseResponse<QuickServiceDetailsBean> data) {
                        mView.requestDataSuccess(data.data);
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                });
    }
}
