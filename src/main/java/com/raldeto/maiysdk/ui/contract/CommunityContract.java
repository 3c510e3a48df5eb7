/*
 * Pairs a presenter request, getCommunity, with View callbacks that receive either a list of
 * CommunityBean items or a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

import java.util.List;

public interface CommunityContract {
    interface View extends BaseView {
        void getCommunitySuccess(List<CommunityBean> list);

        void getCommunityFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getCommunity(boolean showLoading);
    }
}
