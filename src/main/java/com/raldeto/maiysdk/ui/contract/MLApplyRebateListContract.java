/*
 * Puts two requests, getFlsqList and getFlznList, on one presenter. Each has its own success
 * callback and a failure callback without details on the View, so a single view receives both
 * RebatedInfo and GuideInfo results.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

public interface MLApplyRebateListContract {
    interface View extends BaseView {
        void getFlsqListSuccess(RebatedInfo rebatedInfo);

        void getFlsqListFail();

        void getFlznListSuccess(GuideInfo guideInfo);

        void getFlznListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getFlsqList(Pagination pagination, boolean showLoading);

        /**
         * Takes a Pagination but, unlike getFlsqList, no loading flag.
         */
        public abstract void getFlznList(Pagination pagination);
    }
}
