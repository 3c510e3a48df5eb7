/*
 * Fetches the member list of a team for the view: it posts the team id as a JSON body to the team
 * user list API and hands the outcome back through the contract's view callbacks.
 */
package com.raldeto.maiysdk.ui.presenter;

import com.raldeto.maiysdk.bean.TeamUserListBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.ui.contract.TeamUserListContract;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamUsetListPresenter extends TeamUserListContract.Presenter {

    @Override
    public void getUserList(String tid) {
        JSONObject object = new JSONObject();
        try {
            // On Android's org.json a null tid removes the key, so the body sent becomes {}.
            object.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // The request is registered with mRxManage from the base presenter rather than subscribed
        // here directly.
        mRxManage.addSubscription(Api.getDefault().getTeamUserList(requestBody), new RxSubscriber<BaseResponse<List<TeamUserListBean>>>(mContext,false) {
            @Override
            protected void _onNext(BaseResponse<List<TeamUserListBean>> response) {
                // The view receives response.data as it arrived.
                mView.getUserListSuccess(response.data);
            }

            @Override
            protected void _onError(String message) {
                // Only a failure signal reaches the view; the error message is dropped.
                mView.getUserListFail();
            }
        });
    }
}
