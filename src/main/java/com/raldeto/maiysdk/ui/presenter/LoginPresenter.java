/*
 * Drives the sign-in flows (password, SMS code, tick and email code) and the requests that send
 * SMS and email codes. Each method builds a JSON body, subscribes the call through the inherited
 * mRxManage and answers through mView. Each path that completes a login follows the same sequence.
 * SPUtils stores the returned LoginInfo under "sp_key_login_info" and its username under
 * "sp_key_string_username". DataRequestUtil is then asked for the member info, and the view's
 * success method is called only inside that callback.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.contract.LoginContract;
import com.raldeto.maiysdk.util.DataRequestUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends LoginContract.Presenter {
    @Override
    public void login(String type, String username, String password) {

        JSONObject result = new JSONObject();
        try {
            // Credentials go in as plain JSON fields. Under org.json a null username or password
            // drops that key rather than sending null.
            result.put("username", username);
            result.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().login(body),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(final BaseResponse<LoginInfo> loginModelBaseResponse) {
                        /*保存LoginInfo对象 */
                        SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);
                        // The stored username is read from the response, not from the argument, so
                        // storage holds what the server returned.
                        SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());

                        // Member info is requested only after both login values are stored, and
                        // the view hears nothing until this callback runs.
                        DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                            @Override
                            public void getCallBack(MemberInfo memberInfo) {

                                // A null member info is not written to storage, but the view is
                                // still told of the login, with null in place of member info. The
                                // tick, code and email flows below store and pass on whatever
                                // arrives, without this check.
                                if (memberInfo != null) {
                                    /*保存MemberInfo对象 */
                                    SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                                    mView.loginSuccess(loginModelBaseResponse.data, memberInfo);
                                } else {
                                    mView.loginSuccess(loginModelBaseResponse.data, null);
                                }
                            }
                        });




                    }

                    @Override
                    protected void _onError(String message) {
                        // The error text from RxSubscriber reaches the view unchanged.
                        mView.loginFail(message);
                    }
                }
        );
    }

    @Override
    public void getVerifyCode(String mobile) {
        JSONObject result = new JSONObject();
        try {
            // The number goes under "phone" with type fixed to "login", while loginByCode sends a
            // number under "mobile".
            result.put("phone", mobile);
            result.put("type", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getVerifyCode(body),
                new RxSubscriber<BaseResponse<VerifyCodeInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(final BaseResponse<VerifyCodeInfo> loginModelBaseResponse) {
                        // The returned VerifyCodeInfo goes straight to the view; getEmailCode
                        // reuses this same view callback with null.
                        mView.getVerifyCodeSuccess(loginModelBaseResponse.data);
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }
        );
    }

    @Override
    public void loginByCode(String mobile, String code) {
        JSONObject result = new JSONObject();
        try {
            result.put("mobile", mobile);
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().smsLogin(body),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(final BaseResponse<LoginInfo> loginModelBaseResponse) {
                        List<LoginInfo.UsersBean> listUser = loginModelBaseResponse.data.getUsers();
                        // The number of accounts in getUsers picks the path. With 0 or 1 accounts,
                        // the login is stored and completed as in login(). With 2 or more, say 3,
                        // nothing is stored and the whole LoginInfo goes to loginSuccessMoreUser.
                        // getUsers must return a non-null list here.
                        if (listUser.size() <= 1) {
                            /*保存LoginInfo对象 */
                            SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);
                            SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());

                            // Unlike login(), this callback stores and forwards member info as
                            // delivered, with no null check.
                            DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                                @Override
                                public void getCallBack(MemberInfo memberInfo) {

                                    /*保存MemberInfo对象 */
                                    SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                                    mView.loginSuccess(loginModelBaseResponse.data, memberInfo);

                                }
                            });

                        } else {
                            // This branch writes nothing through SPUtils and starts no member-info
                            // request.
                            mView.loginSuccessMoreUser(loginModelBaseResponse.data);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }
        );
    }

    @Override
    public void loginByTick(String username, String tick) {
        JSONObject result = new JSONObject();
        try {
            result.put("username", username);
            result.put("tick", tick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().tickLogin(body),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(final BaseResponse<LoginInfo> loginModelBaseResponse) {
                        // The tick flow stores the same two values (username first here) and
                        // reports through loginSuccessByTick instead of loginSuccess, which keeps
                        // this path separate in the view.
                        SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());
                        /*保存LoginInfo对象 */
                        SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);
                        DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                            @Override
                            public void getCallBack(MemberInfo memberInfo) {
                                /*保存MemberInfo对象 */
                                SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                                mView.loginSuccessByTick(loginModelBaseResponse.data, memberInfo);

                            }
                        });
                    }

                    @Override
                    protected void _onError(String message) {


                    }
                }
        );
    }

    @Override
    public void getEmailCode(String type, String email) {
        JSONObject result = new JSONObject();
        try {
            // type comes from the caller unchanged, unlike getVerifyCode, which fixes it to
            // "login".
            result.put("type", type);
            result.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        // The response is typed Object and its content is never read; only a successful arrival
        // matters.
        mRxManage.addSubscription(Api.getDefault().getEmailCode(body), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<Object> loginModelBaseResponse) {
                // Reuses the SMS code callback with null, so getVerifyCodeSuccess must accept a
                // null VerifyCodeInfo.
                mView.getVerifyCodeSuccess(null);
            }

            @Override
            protected void _onError(String message) {

            }
        });
    }

    @Override
    public void loginByEmail(String type, String email, String code) {
        JSONObject result = new JSONObject();
        try {
            result.put("type", type);
            result.put("email", email);
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().loginByEmail(body),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {
                    @Override
                    protected void _onNext(final BaseResponse<LoginInfo> loginModelBaseResponse) {
                        /*保存LoginInfo对象 */
                        SPUtils.setSharedObjectData(mContext, "sp_key_login_info", loginModelBaseResponse.data);
                        SPUtils.setSharedStringData(mContext, "sp_key_string_username", loginModelBaseResponse.data.getUsername());

                        // As in loginByTick, member info is stored and passed to loginSuccess
                        // without a null check, after the two login values were saved.
                        DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                            @Override
                            public void getCallBack(MemberInfo memberInfo) {
                                /*保存MemberInfo对象 */
                                SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                                mView.loginSuccess(loginModelBaseResponse.data, memberInfo);

                            }
                        });


                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }
        );
    }
}
