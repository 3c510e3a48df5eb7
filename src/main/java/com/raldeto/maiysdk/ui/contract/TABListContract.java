/*
 * Pairs a parameterless TABList request with View callbacks that receive a getXhList on success or
 * a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.getXhList;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface TABListContract {
    interface View extends BaseView {
        void TABListSuccess(getXhList xhList);

        void TABListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void TABList();
    }
}
