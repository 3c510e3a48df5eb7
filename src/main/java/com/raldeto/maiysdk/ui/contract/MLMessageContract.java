/*
 * Pairs a paged getMessageList request, narrowed by a msgType string, with View callbacks that
 * receive an MLMessageInfo or a failure without details; showLoading is chosen on each call.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

public interface MLMessageContract {
    interface View extends BaseView {
        void getMessageListSuccess(MLMessageInfo messageInfo);

        void getMessageListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getMessageList(String msgType, Pagination pagination, boolean showLoading);
    }
}
