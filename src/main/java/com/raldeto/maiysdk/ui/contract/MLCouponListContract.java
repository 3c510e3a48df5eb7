/*
 * Pairs two presenter requests with View callbacks. The paged getCoupon reports a CouponBean or a
 * failure without details, while receiveAll reports only success, with no failure callback
 * declared for it.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.CouponBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

public interface MLCouponListContract {
    interface View extends BaseView {
        void receiveAllSuccess();

        void getCouponSuccess(CouponBean couponBean);

        void getCouponFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void receiveAll();

        public abstract void getCoupon(Pagination pagination, boolean open_loading);
    }
}
