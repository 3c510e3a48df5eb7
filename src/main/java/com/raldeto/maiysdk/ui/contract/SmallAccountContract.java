/*
 * Pairs a parameterless TABList request with View callbacks; the method names match
 * TABListContract, but success here delivers a SmallAccountInfo instead of a getXhList.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface SmallAccountContract {
    interface View extends BaseView {
        void TABListSuccess(SmallAccountInfo smallAccountInfo);

        void TABListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void TABList();
    }
}
