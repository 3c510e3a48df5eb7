/*
 * Handles phone and email account requests: verification codes, registration and password resets.
 * Each method turns its arguments into a JSON object, posts it to the matching Api endpoint, and
 * reports to the view. No state is kept between calls, so each request stands on its own.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.RegisterContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends RegisterContract.Presenter {

	@Override
	public void getVerifyCode(String username, String type) {
		JSONObject result = new JSONObject();
		try {
			// The numeric type is mapped to a purpose word: "1" becomes register, "2" set, "3"
			// reset and "4" unset. Any other value adds no type key at all. A null type throws
			// NullPointerException from the switch, which the JSONException catch does not handle.
			switch (type) {
				case "1":
					result.put("type", "register");
					break;
				case "2":
					result.put("type", "set");
					break;
				case "3":
					result.put("type", "reset");
					break;
				case "4":
					result.put("type", "unset");
					break;
			}
			// The username argument is sent under the phone key, whatever the type.
			result.put("phone", username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().getVerifyCode(body), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
			@Override
			protected void _onNext(BaseResponse<Object> data) {
				mView.getVerifyCodeSuccess();
			}

			@Override
			protected void _onError(String message) {
				// Errors are reported through the view's getVerifyCode method, and the message is
				// not passed on.
				mView.getVerifyCode();
			}
		});
	}

	@Override
	public void register(String registerType, String password, String username, String verifyCode) {
		JSONObject result = new JSONObject();
		try {
			// Only registerType "2" adds the code and the fixed type "phone". For any other value
			// the body holds just password and username, and verifyCode is ignored.
			if ("2".equals(registerType)) {
				result.put("code", verifyCode);
				result.put("type", "phone");
			}
			result.put("password", password);
			result.put("username", username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().register(body), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
			@Override
			protected void _onNext(BaseResponse<Object> data) {
				mView.registerSuccess();
			}

			@Override
			protected void _onError(String message) {
				mView.registerFail();
			}
		});
	}

	@Override
	public void forgetPwd(String cellphone, String newpwd, String verifyCode) {
		JSONObject result = new JSONObject();
		try {
			// Phone, new password and code go to forgetPwd with no type field, unlike the email
			// reset below.
			result.put("phone", cellphone);
			result.put("password", newpwd);
			result.put("code", verifyCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().forgetPwd(body), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
			@Override
			protected void _onNext(BaseResponse<Object> data) {
				mView.forgetPwdSuccess();
			}

			@Override
			protected void _onError(String message) {
				mView.forgetPwdCode();
			}
		});

	}

	@Override
	public void getEmailCode(String type, String cellphone) {
		JSONObject result = new JSONObject();
		try {
			// The type string is sent as given, without the numeric mapping that getVerifyCode
			// applies. The cellphone argument is sent under the email key.
			result.put("type", type);
			result.put("email", cellphone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().getEmailCode(body), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
			@Override
			protected void _onNext(BaseResponse<Object> data) {
				mView.getVerifyCodeSuccess();
			}

			@Override
			protected void _onError(String message) {
			}
		});
	}

	@Override
	public void forgetPwdByEmail(String type, String cellphone, String verifyCode, String newpwd) {
		JSONObject result = new JSONObject();
		try {
			// Uses the same keys as getEmailCode plus code and the new password. Success reuses
			// forgetPwdSuccess, the same callback that forgetPwd uses.
			result.put("type", type);
			result.put("email", cellphone);
			result.put("code", verifyCode);
			result.put("password", newpwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
		mRxManage.addSubscription(Api.getDefault().forgetPwdByEmail(body), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
			@Override
			protected void _onNext(BaseResponse<Object> data) {
				mView.forgetPwdSuccess();
			}

			@Override
			protected void _onError(String message) {
			}
		});
	}
}
