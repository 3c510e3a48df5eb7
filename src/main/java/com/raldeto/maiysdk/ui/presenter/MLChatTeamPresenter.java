/*
 * Asks the server to join teams and reports the result to the view. It posts an empty JSON object,
 * then passes the response's JoinTeamInfo payload to joinTeamsSuccess, or calls joinTeamsFail on
 * any error.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.JoinTeamInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLChatTeamContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MLChatTeamPresenter extends MLChatTeamContract.Presenter {

	@Override
	public void joinTeams() {
		JSONObject result = new JSONObject();
		// The endpoint takes no parameters, so the body is just the serialized empty object, sent
		// with a UTF-8 JSON media type.
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().joinTeams(body), new RxSubscriber<BaseResponse<JoinTeamInfo>>(mContext,true) {
			@Override
			protected void _onNext(BaseResponse<JoinTeamInfo> data) {
				mView.joinTeamsSuccess(data.data);
			}

			@Override
			protected void _onError(String message) {
				mView.joinTeamsFail();
			}
		});
	}
}
