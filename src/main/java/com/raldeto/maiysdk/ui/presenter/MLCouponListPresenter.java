/*
 * Loads one page of coupons and claims all coupons for the view. Each method builds a JSON request
 * body and posts it to the matching Api endpoint. The request is registered with the inherited
 * mRxManage, so the RxSubscriber callbacks report back to mView.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.CouponBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.MLCouponListContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MLCouponListPresenter extends MLCouponListContract.Presenter {

	@Override
	public void getCoupon(Pagination mPagination, final boolean finish) {
		JSONObject result = new JSONObject();
		try {
			// The request carries only the paging state, nested under the pagination key, so the
			// caller's Pagination object decides which page comes back.
			result.put("pagination", mPagination.getPageInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().getCouponList(body),
				new RxSubscriber<BaseResponse<CouponBean>>(mContext, finish) {
					@Override
					protected void _onNext(BaseResponse<CouponBean> data) {
						mView.getCouponSuccess(data.data);
					}

					@Override
					protected void _onError(String message) {
						mView.getCouponFail();
					}
				});
	}

	@Override
	public void receiveAll() {
		JSONObject result = new JSONObject();
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		// Claiming all coupons needs no parameters, so an empty JSON object is posted. On success
		// the view is only told that it worked, and no data is passed back.
		mRxManage.addSubscription(Api.getDefault().receiveAllCoupon(body), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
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
