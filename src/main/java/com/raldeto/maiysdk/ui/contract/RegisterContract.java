/*
 * Declares presenter requests for mobile and email codes, for registration and for two
 * password-reset routes, plus the View callbacks they report to. No callback carries data, so a
 * view learns only which step finished, and registerFail gives no reason.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface RegisterContract {
    interface View extends BaseView {
        void registerSuccess();

        void registerFail();

        void getVerifyCode();

        void getVerifyCodeSuccess();

        void forgetPwdCode();

        void forgetPwdSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getVerifyCode(String type, String mobile);

        public abstract void register(String mobile, String vcode, String account, String pwd);

        public abstract void forgetPwd(String mobile, String vcode, String newPassword);

        /**
         * Takes a deviceCode, which the mobile-based forgetPwd does not.
         */
        public abstract void forgetPwdByEmail(String email, String vcode, String newPassword, String deviceCode);

        public abstract void getEmailCode(String email, String type);
    }
}
