/*
 * Backs a screen with two separate lists: getFlsqList pages rebate entries and getFlznList pages
 * guide entries. Each method builds a JSON body around the caller's Pagination, posts it through
 * the inherited mRxManage and reports to its own pair of view callbacks. The two requests share no
 * state beyond mContext, mView and mRxManage, so they can run in either order.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateListContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLApplyRebateListPresenter extends MLApplyRebateListContract.Presenter {
    @Override
    public void getFlsqList(Pagination pagination, boolean showDialog) {
        JSONObject result = new JSONObject();
        try {
            result.put("pagination", pagination.getPageInfo());
            // The fixed type "rebate" is sent to getRebateList; MLApplyRebateRecordPresenter calls
            // the same endpoint with "myrebate".
            result.put("type", "rebate");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getRebateList(body),
                new RxSubscriber<BaseResponse<RebatedInfo>>(mContext, showDialog) {
                    @Override
                    protected void _onNext(BaseResponse<RebatedInfo> loginModelBaseResponse) {
                        mView.getFlsqListSuccess(loginModelBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getFlsqListFail();
                    }
                }
        );
    }

    @Override
    public void getFlznList(Pagination pagination) {
        JSONObject result = new JSONObject();
        try {
            result.put("pagination", pagination.getPageInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getGuide(body),
                new RxSubscriber<BaseResponse<GuideInfo>>(mContext, true) {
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
