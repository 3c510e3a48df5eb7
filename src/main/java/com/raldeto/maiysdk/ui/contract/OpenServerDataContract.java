/*
 * Pairs a parameterless getOpenServerData request with View callbacks that receive an
 * OpenServiceChartBean on success or a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface OpenServerDataContract {
    interface View extends BaseView {
        void getOpenServerDataSuccess(OpenServiceChartBean openServiceChartBean);

        void getOpenServerDataFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getOpenServerData();
    }
}
