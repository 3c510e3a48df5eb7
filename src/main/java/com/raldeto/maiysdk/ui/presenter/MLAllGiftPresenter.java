/*
 * Fetches one page of gift bags. getGiftList builds a JSON body from the caller's paging state, a
 * received flag and a type, then posts it to getGiftList. The GiftBagListInfo result or a failure
 * signal goes back to the view.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLAllGiftContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLAllGiftPresenter extends MLAllGiftContract.Presenter {
    @Override
    public void getGiftList(boolean isOne,String type, Pagination pagination, boolean isShow) {
        JSONObject result = new JSONObject();
        try {
            // pagination must be non-null, since getPageInfo is called on it.
            result.put("pagination", pagination.getPageInfo());
            // isOne travels under the key "isReceived". For example, getGiftList(true, t, p,
            // false) sends "isReceived":true alongside "type":t and the page info.
            result.put("isReceived", isOne);
            result.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getGiftList(body),
                new RxSubscriber<BaseResponse<GiftBagListInfo>>(mContext, isShow) {
                    @Override
                    protected void _onNext(final BaseResponse<GiftBagListInfo> loginModelBaseResponse) {
                        mView.getGiftListSuccess(loginModelBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getGiftListFail();
                    }
                }
        );
    }
}
