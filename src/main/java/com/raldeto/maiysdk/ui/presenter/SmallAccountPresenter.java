/*
 * Fetches a SmallAccountInfo payload by posting an empty JSON object to getAltList. It then calls
 * TABListSuccess with the payload, or TABListFail on error.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.SmallAccountContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SmallAccountPresenter extends SmallAccountContract.Presenter {


	@Override
	public void TABList() {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		// This shares the TABList method name and view callbacks with TABListPresenter, but it
		// calls a different endpoint and expects a different payload type.
		mRxManage.addSubscription(Api.getDefault().getAltList(body), new RxSubscriber<BaseResponse<SmallAccountInfo>>(mContext, true) {
			@Override
			protected void _onNext(BaseResponse<SmallAccountInfo> data) {
				mView.TABListSuccess(data.data);
			}

			@Override
			protected void _onError(String message) {
				mView.TABListFail();
			}
		});
	}
}
