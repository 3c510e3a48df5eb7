/*
 * Loads one page of game activities for a category. getGameActivityList puts categoryid and the
 * paging state into a JSON body and posts it to the API's getGameActivityList. The
 * GetGameActivityListInfo result goes to the view's success callback, and any error goes to its
 * fail callback.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLActivityContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLActivityPresenter extends MLActivityContract.Presenter {
    @Override
    public void getGameActivityList(String categoryid, Pagination pagination, boolean isShow) {
        JSONObject result = new JSONObject();
        try {
            // categoryid is sent as a string. Under org.json a null value drops the key, so the
            // request then carries only pagination.
            result.put("categoryid", categoryid);
            result.put("pagination", pagination.getPageInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getGameActivityList(body),
                new RxSubscriber<BaseResponse<GetGameActivityListInfo>>(mContext, isShow) {
                    @Override
                    protected void _onNext(final BaseResponse<GetGameActivityListInfo> loginModelBaseResponse) {
                        mView.getGameActivityListSuccess(loginModelBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getGameActivityListFail();
                    }
                }
        );
    }
}
