/*
 * Fetches trade records for a paged list screen. getDealList wraps the caller's Pagination into a
 * JSON body and posts it to getTradeList through the inherited mRxManage. The subscriber passes
 * the returned DealLisInfo to getDealListSuccess, or calls getDealListFail on any error.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLAccountTranContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of the trade list.
 */
public class MLAccountTranPresenter extends MLAccountTranContract.Presenter {
    @Override
    public void getDealList(Pagination pagination, boolean isShow) {
        JSONObject result = new JSONObject();
        try {
            // The page state is the only field sent, and pagination must be non-null. If this put
            // throws a JSONException, the exception is printed and the body goes out as {}.
            result.put("pagination", pagination.getPageInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getTradeList(body),
                new RxSubscriber<BaseResponse<DealLisInfo>>(mContext, isShow) {
                    @Override
                    protected void _onNext(final BaseResponse<DealLisInfo> loginModelBaseResponse) {
                        mView.getDealListSuccess(loginModelBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getDealListFail();
                    }
                }
        );
    }
}
