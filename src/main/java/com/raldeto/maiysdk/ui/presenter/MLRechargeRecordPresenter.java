/*
 * Queries recharge records inside a time range, one page at a time. start_time, end_time and the
 * pagination info are put into a JSON body under those same keys and posted to getRechargeList.
 * The GetRechargeinfo payload goes to getReChargeSuccess, and an error goes to gReChargeFail.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLRechargeRecordContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLRechargeRecordPresenter extends MLRechargeRecordContract.Presenter {
	@Override
	public void getRechargeList(String start_time, String end_time, Pagination mPagination, boolean showLoading) {
		JSONObject result = new JSONObject();
		try {
			// Both time strings are sent exactly as given, with no parsing or ordering check here.
			// A null value is simply left out, because JSONObject.put with null removes the key.
			result.put("start_time", start_time);
			result.put("end_time", end_time);
			result.put("pagination", mPagination.getPageInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().getRechargeList(body), new RxSubscriber<BaseResponse<GetRechargeinfo>>(mContext, showLoading) {
			@Override
			protected void _onNext(BaseResponse<GetRechargeinfo> data) {
				mView.getReChargeSuccess(data.data);
			}
			@Override
			protected void _onError(String message) {
				mView.gReChargeFail();
			}
		});
	}
}
