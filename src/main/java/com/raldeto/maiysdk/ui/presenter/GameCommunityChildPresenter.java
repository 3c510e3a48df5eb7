/*
 * Loads one page of game community posts, filtered by tag and topic. getCommunity packs tagid,
 * topic_id and the paging state into a JSON body and posts it to getGameCommunityList. The
 * subscriber reports back through getCommunitySuccess or getCommunityFail.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.GameCommunityChildContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCommunityChildPresenter extends GameCommunityChildContract.Presenter {
    @Override
    public void getCommunity(int tagid,String topic_id, Pagination pagination, boolean isShow) {
        JSONObject result = new JSONObject();
        try {
            result.put("tagid", tagid);
            // Under org.json a null topic_id removes the key rather than sending null, so the
            // server then receives only tagid and pagination.
            result.put("topic_id", topic_id);
            // pagination must be non-null, since getPageInfo is called on it. A JSONException is
            // only printed, so the request still goes out with the fields put before the failure.
            result.put("pagination", pagination.getPageInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(
                Api.getDefault().getGameCommunityList(body),
                new RxSubscriber<BaseResponse<GameCommunityBean>>(mContext, isShow) {
                    @Override
                    protected void _onNext(BaseResponse<GameCommunityBean> loginModelBaseResponse) {
                        mView.getCommunitySuccess(loginModelBaseResponse.data);

                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getCommunityFail();
                    }
                }
        );
    }
}
