/*
 * Pairs a paged getRechargeList request, filtered by type and keyword strings, with View callbacks
 * that receive a GetRechargeinfo; a failure carries no details and is reported through
 * gReChargeFail.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

public interface MLRechargeRecordContract {
    interface View extends BaseView {
        void getReChargeSuccess(GetRechargeinfo rechargeinfo);

        void gReChargeFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getRechargeList(String type, String keyword, Pagination pagination, boolean showLoading);
    }
}
