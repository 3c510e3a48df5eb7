/*
 * Fetches a getXhList payload by posting an empty JSON object to getAlts. It reports the payload
 * through TABListSuccess, or calls TABListFail when the request errors.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.getXhList;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.TABListContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class TABListPresenter extends TABListContract.Presenter {

	@Override
	public void TABList() {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		// Passes true to RxSubscriber. On error the message is dropped and only the failure
		// callback reaches the view.
		mRxManage.addSubscription(Api.getDefault().getAlts(body), new RxSubscriber<BaseResponse<getXhList>>(mContext, true) {
			@Override
			protected void _onNext(BaseResponse<getXhList> data) {
				mView.TABListSuccess(data.data);
			}
			@Override
			protected void _onError(String message) {
				mView.TABListFail();
			}
		});
	}
}
