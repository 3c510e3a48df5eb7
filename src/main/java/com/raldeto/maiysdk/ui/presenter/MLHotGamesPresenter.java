/*
 * Requests the hot-games list with an empty JSON body. It forwards the HotGamesBean payload to
 * getHotGamesSuccess, or calls getHotGamesFail on error without passing on the error message.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.HotGamesBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLHotGamesContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLHotGamesPresenter extends MLHotGamesContract.Presenter {
	@Override
	public void getHotGames(boolean showLoading) {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		// The caller's showLoading flag goes straight into RxSubscriber's second constructor
		// argument.
		mRxManage.addSubscription(Api.getDefault().getHotGames(body), new RxSubscriber<BaseResponse<HotGamesBean>>(mContext, showLoading) {
			@Override
			protected void _onNext(BaseResponse<HotGamesBean> data) {
				mView.getHotGamesSuccess(data.data);
			}

			@Override
			protected void _onError(String message) {
				mView.getHotGamesFail();
			}
		});
	}
}
