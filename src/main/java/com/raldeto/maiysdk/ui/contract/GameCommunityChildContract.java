/*
 * Pairs a paged getCommunity request, filtered by a game id and a type string, with View callbacks
 * that receive one GameCommunityBean or a failure without details; showLoading is chosen on each
 * call.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;
import com.raldeto.maiysdk.net.Pagination;

public interface GameCommunityChildContract {
    interface View extends BaseView {
        void getCommunitySuccess(GameCommunityBean communityBean);

        void getCommunityFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getCommunity(int game_id, String type, Pagination pagination, boolean showLoading);
    }
}
