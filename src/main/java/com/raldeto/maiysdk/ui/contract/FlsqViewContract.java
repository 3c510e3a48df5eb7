/*
 * Pairs a parameterless getFlznList request with View callbacks that receive a GuideInfo or a
 * failure without details; the getFlznList in MLApplyRebateListContract takes a Pagination
 * instead.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface  FlsqViewContract {
    interface View extends BaseView {
        void getFlznListSuccess(GuideInfo guideInfo);

        void getFlznListFail();
    }

    abstract class Presenter extends BasePresenter<FlsqViewContract.View> {
        public abstract void getFlznList();
    }
}
