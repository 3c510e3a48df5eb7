/*
 * Declares the presenter requests for several login routes and for verification codes, plus the
 * View callbacks they report to. Only loginFail carries a message string. The success callbacks
 * carry LoginInfo, and all of them except loginSuccessMoreUser also carry MemberInfo.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface LoginContract {
    interface View extends BaseView {
        void loginSuccess(LoginInfo loginInfo, MemberInfo memberInfo);

        void loginSuccessMoreUser(LoginInfo loginInfo);

        void loginSuccessByTick(LoginInfo loginInfo, MemberInfo memberInfo);

        void loginFail(String msg);

        /**
         * Takes no arguments, unlike the presenter's getVerifyCode(String mobile) of the same
         * name.
         */
        void getVerifyCode();

        void getVerifyCodeSuccess(VerifyCodeInfo verifyCodeInfo);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getVerifyCode(String mobile);

        public abstract void login(String mobile, String vcode, String deviceCode);

        /**
         * Unlike login, this takes no verification code, only the mobile and the device code.
         */
        public abstract void loginByCode(String mobile, String deviceCode);

        public abstract void loginByTick(String memberId, String ticket);

        public abstract void loginByEmail(String email, String password, String deviceCode);

        public abstract void getEmailCode(String email, String type);
    }
}
