/*
 * Holds only the getFlsqList half of MLApplyRebateListContract: a paged request with a loading
 * flag, and View callbacks for a RebatedInfo or a failure without details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

public interface MLApplyRebateRecordContract {
    interface View extends BaseView {
        void getFlsqListSuccess(RebatedInfo rebatedInfo);

        void getFlsqListFail();

    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getFlsqList(Pagination pagination, boolean showLoading);
    }
}
