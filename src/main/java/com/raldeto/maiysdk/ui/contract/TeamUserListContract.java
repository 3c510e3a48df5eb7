/*
 * Pairs getUserList, keyed by a clusterId string, with View callbacks that receive a list of
 * TeamUserListBean items or a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.TeamUserListBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

import java.util.List;

public interface TeamUserListContract {
    interface View extends BaseView {
        void getUserListSuccess(List<TeamUserListBean> list);

        void getUserListFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getUserList(String clusterId);
    }
}
