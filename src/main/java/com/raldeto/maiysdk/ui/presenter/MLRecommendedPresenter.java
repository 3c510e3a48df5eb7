/*
 * Fetches recommended games with an empty JSON body. It passes the RecommendedGamesBean payload to
 * getRecommendedGamesSuccess, or calls getRecommendedGamesFail when the request errors.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.RecommendedGamesBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLRecommendedContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLRecommendedPresenter extends MLRecommendedContract.Presenter {
	@Override
	public void getRecommendedGames(boolean showLoding) {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		// showLoding is passed unchanged as RxSubscriber's second argument, the slot that other
		// presenters fill from showLoading.
		mRxManage.addSubscription(Api.getDefault().getRecommendedGames(body), new RxSubscriber<BaseResponse<RecommendedGamesBean>>(mContext, showLoding) {
			@Override
			protected void _onNext(BaseResponse<RecommendedGamesBean> data) {
				// Only the inner data object is forwarded to the view.
				mView.getRecommendedGamesSuccess(data.data);
			}

			@Override
			protected void _onError(String message) {
				mView.getRecommendedGamesFail();
			}
		});
	}
}
