/*
 * Pairs a paged getDealList request with View callbacks that receive a DealLisInfo or a failure
 * without details; open_loading is a per-call flag passed beside the Pagination.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

public interface MLAccountTranContract {
    interface View extends BaseView {
        void getDealListSuccess(DealLisInfo dealListInfo);

        void getDealListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getDealList(Pagination pagination, boolean open_loading);
    }
}
