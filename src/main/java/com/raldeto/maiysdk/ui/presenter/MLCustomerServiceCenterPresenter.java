/*
 * Fetches customer-service details for the view. It posts an empty JSON object to the getKefu
 * endpoint and hands the returned ServiceBean to getKefuSuccess. On error the message is dropped
 * and only getKefuFail is called.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.ServiceBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLCustomerServiceCenterContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLCustomerServiceCenterPresenter extends MLCustomerServiceCenterContract.Presenter {

	@Override
	public void getKefu() {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		// Passes a fixed true as RxSubscriber's second argument, the slot that other presenters
		// fill from a flag named showLoading.
		mRxManage.addSubscription(Api.getDefault().getKefu(body), new RxSubscriber<BaseResponse<ServiceBean>>(mContext, true) {
			@Override
			protected void _onNext(BaseResponse<ServiceBean> data) {
				mView.getKefuSuccess(data.data);
			}

			@Override
			protected void _onError(String message) {
				mView.getKefuFail();
			}
		});
	}
}
