/*
 * Pairs a parameterless getActiveWelfare request with View callbacks that receive a list of
 * ActiveWelfareBean items or a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

import java.util.List;

public interface MLActiveWelfareContract {
    interface View extends BaseView {
        void getActiveWelfareSuccess(List<ActiveWelfareBean> list);

        void getActiveWelfareFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getActiveWelfare();
    }
}
