/*
 * Lists gifts and claims all gifts on behalf of the gift view. Each method posts an empty JSON
 * object to its endpoint and reports through mView. getGiftList hands back the GiftBean payload,
 * while receiveAll only signals success.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLGiftContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLGiftPresenter extends MLGiftContract.Presenter {
	@Override
	public void getGiftList(boolean showLoading) {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().getGiftAll(body),
				new RxSubscriber<BaseResponse<GiftBean>>(mContext,showLoading) {
			@Override
			protected void _onNext(BaseResponse<GiftBean> data) {
				// Only data.data is forwarded to the view; the rest of the BaseResponse wrapper is
				// not.
				mView.getGiftListSuccess(data.data);
			}
			@Override
			protected void _onError(String message) {
				mView.getGiftListFail();
			}
		});
	}

	@Override
	public void receiveAll() {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().receiveAllGift(body), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
			@Override
			protected void _onNext(BaseResponse<Object> data) {
				mView.receiveAllSuccess();
			}

			@Override
			protected void _onError(String message) {
			}
		});
	}
}
