/*
 * Loads a page of messages for one user. The id and the paging state are packed into a JSON body
 * and posted to getMessageList. The view then receives either the MLMessageInfo payload or a
 * failure callback.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLMessageContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLMessagePresenter extends MLMessageContract.Presenter {

	@Override
	public void getMessageList(String id, Pagination mPagination, boolean showLoading) {
		JSONObject result = new JSONObject();
		try {
			// The id argument is sent under the xh_username key. If either put throws
			// JSONException, the stack trace is printed and the request still goes out with
			// whichever keys were already set.
			result.put("xh_username", id);
			result.put("pagination", mPagination.getPageInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().getMessageList(body), new RxSubscriber<BaseResponse<MLMessageInfo>>(mContext, showLoading) {
			@Override
			protected void _onNext(BaseResponse<MLMessageInfo> data) {
				mView.getMessageListSuccess(data.data);
			}

			@Override
			protected void _onError(String message) {
				mView.getMessageListFail();
			}
		});
	}
}
