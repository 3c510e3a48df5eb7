/*
 * Pairs getClusterInfo, keyed by a clusterId string, with View callbacks that receive a
 * TeamBulletinInfo on success or a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface TeamBulletinContract {
    interface View extends BaseView {
        void getClusterInfoSuccess(TeamBulletinInfo bulletinInfo);

        void getClusterInfoFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getClusterInfo(String clusterId);
    }
}
