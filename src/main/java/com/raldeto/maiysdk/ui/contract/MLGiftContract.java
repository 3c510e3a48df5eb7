/*
 * Pairs getGiftList, which takes only a loading flag and no Pagination, and receiveAll with View
 * callbacks; only the gift list has a failure callback, while receiveAll has just a success
 * callback.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface MLGiftContract {
    interface View extends BaseView {
        void getGiftListSuccess(GiftBean giftBean);

        void getGiftListFail();

        void receiveAllSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getGiftList(boolean open_loading);

        public abstract void receiveAll();
    }
}
