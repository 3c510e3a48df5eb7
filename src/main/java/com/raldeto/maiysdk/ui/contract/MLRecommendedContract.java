/*
 * Pairs getRecommendedGames, which takes only a loading flag, with View callbacks that receive a
 * RecommendedGamesBean on success or a failure without details.
 */
package com.raldeto.maiysdk.ui.contract;

import com.raldeto.maiysdk.bean.RecommendedGamesBean;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseView;

public interface MLRecommendedContract {
    interface View extends BaseView {
        void getRecommendedGamesSuccess(RecommendedGamesBean recommendedGamesBean);

        void getRecommendedGamesFail();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getRecommendedGames(boolean open_loading);
    }
}
