/*
 * Looks up one team's information by its id. The gid argument is posted as tid in a JSON body to
 * getClusterInfo, and the view receives either the TeamBulletinInfo payload or a failure callback.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.TeamBulletinContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamBulletinPresenter extends TeamBulletinContract.Presenter {

	@Override
	public void getClusterInfo(String gid) {
		JSONObject result = new JSONObject();
		try {
			// The parameter is named gid but the JSON key is tid, and only the key reaches the
			// server.
			result.put("tid", gid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		// Passes false as RxSubscriber's second argument, as MLMinePresenter also does.
		mRxManage.addSubscription(Api.getDefault().getClusterInfo(body), new RxSubscriber<BaseResponse<TeamBulletinInfo>>(mContext, false) {
			@Override
			protected void _onNext(BaseResponse<TeamBulletinInfo> data) {
				mView.getClusterInfoSuccess(data.data);
			}

			@Override
			protected void _onError(String message) {
				mView.getClusterInfoFail();
			}
		});
	}
}
