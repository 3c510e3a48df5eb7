/*
 * Loads one page of rebate entries of type "myrebate". getFlsqList puts the caller's paging state
 * and that fixed type into a JSON body and posts it to getRebateList. The RebatedInfo result goes
 * to getFlsqListSuccess, or getFlsqListFail is called on error.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLApplyRebateRecordContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLApplyRebateRecordPresenter extends MLApplyRebateRecordContract.Presenter {
    @Override
    public void getFlsqList(Pagination pagination, boolean showDialog) {
        JSONObject result = new JSONObject();
        try {
            // pagination must be non-null, since getPageInfo is called on it.
            result.put("pagination", pagination.getPageInfo());
            // Only the type differs from MLApplyRebateListPresenter.getFlsqList, which sends
            // "rebate" to the same endpoint, so both screens receive the same RebatedInfo shape.
            result.put("type", "myrebate");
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
}
