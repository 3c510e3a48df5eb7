/*
 * Pairs requestData, keyed by an idValue string, with a single View callback that receives a
 * QuickServiceDetailsBean; this contract declares no failure callback.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.QuickServiceDetailsBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface MLServiceQuickServiceDetailsContract {
    interface View extends BaseView {
        void requestDataSuccess(QuickServiceDetailsBean quickServiceDetailsBean);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void requestData(String idValue);
    }
}
