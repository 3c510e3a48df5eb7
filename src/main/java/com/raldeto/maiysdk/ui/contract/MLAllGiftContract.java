/*
 * Pairs a paged getGiftList request, which takes an isAll flag and a keyword string, with View
 * callbacks that receive a GiftBagListInfo or a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

public interface MLAllGiftContract {
    interface View extends BaseView {
        void getGiftListSuccess(GiftBagListInfo giftBagListInfo);

        void getGiftListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getGiftList(boolean isAll, String keyword, Pagination pagination, boolean showLoading);
    }
}
