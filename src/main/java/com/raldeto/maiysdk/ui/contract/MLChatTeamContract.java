/*
 * Pairs a parameterless joinTeams request with View callbacks that receive a JoinTeamInfo on
 * success or a failure carrying no details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.JoinTeamInfo;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface MLChatTeamContract {
    interface View extends BaseView {
        void joinTeamsSuccess(JoinTeamInfo joinTeamInfo);

        void joinTeamsFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void joinTeams();
    }
}
