/*
 * Fetches MineBean data for the view. It posts an empty JSON object to getMineData, then passes
 * the payload to requestDataSuccess, or calls requestDataFail on error.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLMineContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLMinePresenter extends MLMineContract.Presenter {

	@Override
	public void requestData() {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		// Unlike most presenters here, this one passes false as RxSubscriber's second argument, as
		// TeamBulletinPresenter also does.
		mRxManage.addSubscription(Api.getDefault().getMineData(body), new RxSubscriber<BaseResponse<MineBean>>(mContext, false) {
			@Override
			protected void _onNext(BaseResponse<MineBean> data) {
				mView.requestDataSuccess(data.data);
			}

			@Override
			protected void _onError(String message) {
				mView.requestDataFail();
			}
		});
	}
}
