/*
 * Pairs getHotGames, which takes only a loading flag, with View callbacks that receive a
 * HotGamesBean on success or a failure without details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.HotGamesBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface MLHotGamesContract {
    interface View extends BaseView {
        void getHotGamesSuccess(HotGamesBean hotGamesBean);

        void getHotGamesFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getHotGames(boolean open_loading);
    }
}
