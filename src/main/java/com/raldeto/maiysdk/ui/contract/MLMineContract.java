/*
 * Pairs a parameterless requestData call with View callbacks that receive a MineBean on success or
 * a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface MLMineContract {
    interface View extends BaseView {
        void requestDataSuccess(MineBean mineBean);

        void requestDataFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void requestData();
    }
}
