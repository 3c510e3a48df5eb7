/*
 * Pairs a parameterless getKefu request with View callbacks that receive a ServiceBean on success
 * or a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.ServiceBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface MLCustomerServiceCenterContract {
    interface View extends BaseView {
        void getKefuSuccess(ServiceBean serviceBean);

        void getKefuFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getKefu();
    }
}
