/*
 * Loads the open-service chart data. It posts an empty JSON object to getOpenServiceChart and
 * delivers either the OpenServiceChartBean payload or a failure callback to the view.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.OpenServerDataContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OpenServerDataPresenter extends OpenServerDataContract.Presenter {

	@Override
	public void getOpenServerData() {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		// This is the only presenter here built with the one-argument RxSubscriber constructor, so
		// it takes no flag from the caller.
		mRxManage.addSubscription(Api.getDefault().getOpenServiceChart(body), new RxSubscriber<BaseResponse<OpenServiceChartBean>>(mContext) {
			@Override
			protected void _onNext(BaseResponse<OpenServiceChartBean> data) {
				mView.getOpenServerDataSuccess(data.data);
			}

			@Override
			protected void _onError(String message) {
				mView.getOpenServerDataFail();
			}
		});
	}
}
