/*
 * Pairs a paged getGameActivityList request, narrowed by a type string, with View callbacks that
 * receive a GetGameActivityListInfo or a failure without details; showLoading is chosen on each
 * call.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

public interface MLActivityContract {
    interface View extends BaseView {
        void getGameActivityListSuccess(GetGameActivityListInfo activityListInfo);

        void getGameActivityListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getGameActivityList(String type, Pagination pagination, boolean showLoading);
    }
}
