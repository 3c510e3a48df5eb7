/*
 * Declares the platform server's HTTP endpoints for Retrofit and owns the one shared client built
 * from them. Callers set the address with setBaseUrl, then obtain the proxy through getDefault;
 * Client builds it lazily and rebuilds it after any address change. Each endpoint returns an
 * RxJava Observable that sends nothing until subscribed, and Gson decodes the answer into the
 * method's declared type. HTTP-level failures arrive through onError, while a server refusal
 * arrives as a normal item whose envelope reports a non-success code.
 */
package com.raldeto.maiysdk.net;

import com.raldeto.maiysdk.bean.ActiveWelfareBean;
import com.raldeto.maiysdk.bean.ActivityBean;
import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.bean.CouponBean;
import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.bean.GameBoxInfo;
import com.raldeto.maiysdk.bean.GameCommunityBean;
import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.GetRechargeinfo;
import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.bean.GiftBean;
import com.raldeto.maiysdk.bean.GuideInfo;
import com.raldeto.maiysdk.bean.HotGamesBean;
import com.raldeto.maiysdk.bean.JoinTeamInfo;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.bean.MLTestBean;
import com.raldeto.maiysdk.bean.MLVipSreviceInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.QuickServiceDetailsBean;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.bean.ObjectInfo;
import com.raldeto.maiysdk.bean.OpenServiceChartBean;
import com.raldeto.maiysdk.bean.RebatedInfo;
import com.raldeto.maiysdk.bean.RecommendedGamesBean;
import com.raldeto.maiysdk.bean.ReportBean;
import com.raldeto.maiysdk.bean.ServiceBean;
import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.bean.TeamUserListBean;
import com.raldeto.maiysdk.bean.TestEnterInfo;
import com.raldeto.maiysdk.bean.UnidBean;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.bean.VersionInfo;
import com.raldeto.maiysdk.bean.getXhList;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The platform server's endpoints. Each one posts the request body (JSON, or multipart for
 * uploadImage) to the path of its name under the base URL and gives the answer in the
 * BaseResponse envelope; reportBehavior's answer is the bare ReportBean.
 */
public interface Api {

    /**
     * The one setting that holds the server address; it must end with "/".
     */
    static void setBaseUrl(String baseUrl) {
        // Only records the address and drops the cached proxy; the address is not parsed here. A
        // malformed value, or one without the trailing slash, therefore fails later, inside the
        // next getDefault call when Retrofit builds.
        Client.set(baseUrl);
    }

    /**
     * Returns the address currently set, which may differ from the one an already obtained proxy
     * was built with.
     */
    static String baseUrl() {
        return Client.baseUrl;
    }

    /**
     * A caller that keeps the returned proxy keeps its address. After setBaseUrl it must call
     * getDefault again to reach the new one.
     */
    static Api getDefault() {
        return Client.get();
    }

    /**
     * Holds the interface's shared state: the address and the lazily built proxy. Both methods
     * synchronize on the Client class, so a set and a get never interleave, and at most one proxy
     * is built per address.
     */
    final class Client {
        /**
         * Default address, used until setBaseUrl replaces it.
         */
        private static String baseUrl = "http://127.0.0.1:8090/";
        private static Api api;

        /**
         * Clearing api forces the next get to rebuild. Without this, getDefault would keep serving
         * the proxy for the old address.
         */
        private static synchronized void set(String url) {
            baseUrl = url;
            api = null;
        }

        private static synchronized Api get() {
            // Builds once and caches: Gson decodes bodies into the declared types, and the RxJava
            // adapter turns each call into an Observable. Repeated calls return the same proxy
            // until set clears it.
            if (api == null) {
                api = new Retrofit.Builder().baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build().create(Api.class);
            }
            return api;
        }
    }

    /**
     * Endpoints declared with Object data give callers Gson's generic result: a map for a JSON
     * object, a list for an array, a Double for a number, or null when data is absent.
     */
    @POST("bindRoleClusterUser")
    Observable<BaseResponse<Object>> bindRoleClusterUser(@Body RequestBody body);

    /**
     * boxAuth, login, loginByEmail, setFirstPassword, smsLogin and tickLogin all decode into
     * LoginInfo, so a field change there affects every login path.
     */
    @POST("boxAuth")
    Observable<BaseResponse<LoginInfo>> boxAuth(@Body RequestBody body);

    /**
     * certification, enter, getMemberInfo, getPayStatus, getRandUsername and receiveGift all share
     * MemberInfo as their data type.
     */
    @POST("certification")
    Observable<BaseResponse<MemberInfo>> certification(@Body RequestBody body);

    /**
     * clickReport and getActivity both decode into ActivityBean.
     */
    @POST("clickReport")
    Observable<BaseResponse<ActivityBean>> clickReport(@Body RequestBody body);

    @POST("createAlt")
    Observable<BaseResponse<Object>> createAlt(@Body RequestBody body);

    @POST("discountComplaintSubmit")
    Observable<BaseResponse<Object>> discountComplaintSubmit(@Body RequestBody body);

    @POST("enter")
    Observable<BaseResponse<MemberInfo>> enter(@Body RequestBody body);

    @POST("eventSubmit")
    Observable<BaseResponse<Object>> eventSubmit(@Body RequestBody body);

    @POST("expurgateTeams")
    Observable<BaseResponse<Object>> expurgateTeams(@Body RequestBody body);

    @POST("forgetPwd")
    Observable<BaseResponse<Object>> forgetPwd(@Body RequestBody body);

    @POST("forgetPwdByEmail")
    Observable<BaseResponse<Object>> forgetPwdByEmail(@Body RequestBody body);

    @POST("frontKickGroupSingle")
    Observable<BaseResponse<Object>> frontKickGroupSingle(@Body RequestBody body);

    /**
     * Here data is a JSON array decoded into a List. The same holds for getAreaCodeList,
     * getCommunityList and getTeamUserList.
     */
    @POST("getActiveWelfare")
    Observable<BaseResponse<List<ActiveWelfareBean>>> getActiveWelfare(@Body RequestBody body);

    @POST("getActivity")
    Observable<BaseResponse<ActivityBean>> getActivity(@Body RequestBody body);

    @POST("getAllTrade")
    Observable<BaseResponse<MLTestBean>> getAllTrade(@Body RequestBody body);

    /**
     * getAltList and getAlts both list sub-accounts but decode into different classes.
     * SmallAccountInfo reads status as an int, while getXhList reads it as a String and also
     * carries a popup.
     */
    @POST("getAltList")
    Observable<BaseResponse<SmallAccountInfo>> getAltList(@Body RequestBody body);

    @POST("getAlts")
    Observable<BaseResponse<getXhList>> getAlts(@Body RequestBody body);

    @POST("getAreaCodeList")
    Observable<BaseResponse<List<AreaCodeBean>>> getAreaCodeList(@Body RequestBody body);

    @POST("getAuthInfo")
    Observable<BaseResponse<Object>> getAuthInfo(@Body RequestBody body);

    @POST("getBoxMemberInfo")
    Observable<BaseResponse<GameBoxInfo>> getBoxMemberInfo(@Body RequestBody body);

    @POST("getClusterInfo")
    Observable<BaseResponse<TeamBulletinInfo>> getClusterInfo(@Body RequestBody body);

    @POST("getClusterMsg")
    Observable<BaseResponse<MlChatMessage>> getClusterMsg(@Body RequestBody body);

    @POST("getCommunityList")
    Observable<BaseResponse<List<CommunityBean>>> getCommunityList(@Body RequestBody body);

    @POST("getCouponList")
    Observable<BaseResponse<CouponBean>> getCouponList(@Body RequestBody body);

    @POST("getEmailCode")
    Observable<BaseResponse<Object>> getEmailCode(@Body RequestBody body);

    @POST("getGameActivityList")
    Observable<BaseResponse<GetGameActivityListInfo>> getGameActivityList(@Body RequestBody body);

    @POST("getGameCommunityList")
    Observable<BaseResponse<GameCommunityBean>> getGameCommunityList(@Body RequestBody body);

    /**
     * getGameInfo, getGeneral, getOpenServices and getTopActivity all decode into GetGameInfo.
     */
    @POST("getGameInfo")
    Observable<BaseResponse<GetGameInfo>> getGameInfo(@Body RequestBody body);

    @POST("getGeneral")
    Observable<BaseResponse<GetGameInfo>> getGeneral(@Body RequestBody body);

    /**
     * getGift and getGiftList share GiftBagListInfo as their data type.
     */
    @POST("getGift")
    Observable<BaseResponse<GiftBagListInfo>> getGift(@Body RequestBody body);

    @POST("getGiftAll")
    Observable<BaseResponse<GiftBean>> getGiftAll(@Body RequestBody body);

    @POST("getGiftList")
    Observable<BaseResponse<GiftBagListInfo>> getGiftList(@Body RequestBody body);

    /**
     * getGuide and getGuideList share GuideInfo as their data type.
     */
    @POST("getGuide")
    Observable<BaseResponse<GuideInfo>> getGuide(@Body RequestBody body);

    @POST("getGuideList")
    Observable<BaseResponse<GuideInfo>> getGuideList(@Body RequestBody body);

    @POST("getHotGames")
    Observable<BaseResponse<HotGamesBean>> getHotGames(@Body RequestBody body);

    @POST("getKefu")
    Observable<BaseResponse<ServiceBean>> getKefu(@Body RequestBody body);

    @POST("getQuickServiceDetails")
    Observable<BaseResponse<QuickServiceDetailsBean>> getQuickServiceDetails(@Body RequestBody body);

    @POST("getMemberInfo")
    Observable<BaseResponse<MemberInfo>> getMemberInfo(@Body RequestBody body);

    @POST("getMessageList")
    Observable<BaseResponse<MLMessageInfo>> getMessageList(@Body RequestBody body);

    @POST("getMineData")
    Observable<BaseResponse<MineBean>> getMineData(@Body RequestBody body);

    /**
     * getNotice and queryPayStatus share MLVipSreviceInfo as their data type.
     */
    @POST("getNotice")
    Observable<BaseResponse<MLVipSreviceInfo>> getNotice(@Body RequestBody body);

    @POST("getOpenServiceChart")
    Observable<BaseResponse<OpenServiceChartBean>> getOpenServiceChart(@Body RequestBody body);

    @POST("getOpenServices")
    Observable<BaseResponse<GetGameInfo>> getOpenServices(@Body RequestBody body);

    @POST("getPayStatus")
    Observable<BaseResponse<MemberInfo>> getPayStatus(@Body RequestBody body);

    @POST("getRandUsername")
    Observable<BaseResponse<MemberInfo>> getRandUsername(@Body RequestBody body);

    @POST("getRebateList")
    Observable<BaseResponse<RebatedInfo>> getRebateList(@Body RequestBody body);

    @POST("getRechargeList")
    Observable<BaseResponse<GetRechargeinfo>> getRechargeList(@Body RequestBody body);

    @POST("getRecommendedGames")
    Observable<BaseResponse<RecommendedGamesBean>> getRecommendedGames(@Body RequestBody body);

    @POST("getTeamUserList")
    Observable<BaseResponse<List<TeamUserListBean>>> getTeamUserList(@Body RequestBody body);

    @POST("getTopActivity")
    Observable<BaseResponse<GetGameInfo>> getTopActivity(@Body RequestBody body);

    @POST("getTradeList")
    Observable<BaseResponse<DealLisInfo>> getTradeList(@Body RequestBody body);

    /**
     * VerifyCodeInfo declares no fields, so Gson ignores every key inside data; only the
     * envelope's code and message carry information.
     */
    @POST("getVerifyCode")
    Observable<BaseResponse<VerifyCodeInfo>> getVerifyCode(@Body RequestBody body);

    @POST("joinTeams")
    Observable<BaseResponse<JoinTeamInfo>> joinTeams(@Body RequestBody body);

    @POST("keepSilentMember")
    Observable<BaseResponse<Object>> keepSilentMember(@Body RequestBody body);

    @POST("login")
    Observable<BaseResponse<LoginInfo>> login(@Body RequestBody body);

    @POST("loginByEmail")
    Observable<BaseResponse<LoginInfo>> loginByEmail(@Body RequestBody body);

    @POST("messageOperate")
    Observable<BaseResponse<Object>> messageOperate(@Body RequestBody body);

    @POST("messageOperateAll")
    Observable<BaseResponse<Object>> messageOperateAll(@Body RequestBody body);

    @POST("queryPayStatus")
    Observable<BaseResponse<MLVipSreviceInfo>> queryPayStatus(@Body RequestBody body);

    @POST("readAnnoument")
    Observable<BaseResponse<Object>> readAnnoument(@Body RequestBody body);

    @POST("receiveAllCoupon")
    Observable<BaseResponse<Object>> receiveAllCoupon(@Body RequestBody body);

    @POST("receiveAllGift")
    Observable<BaseResponse<Object>> receiveAllGift(@Body RequestBody body);

    @POST("receiveGift")
    Observable<BaseResponse<MemberInfo>> receiveGift(@Body RequestBody body);

    @POST("receiveVoucher")
    Observable<BaseResponse<Object>> receiveVoucher(@Body RequestBody body);

    @POST("register")
    Observable<BaseResponse<Object>> register(@Body RequestBody body);

    @POST("renameAlt")
    Observable<BaseResponse<Object>> renameAlt(@Body RequestBody body);

    @POST("report")
    Observable<BaseResponse<Object>> report(@Body RequestBody body);

    /**
     * ReportBean declares no fields, so Gson ignores every key of this answer. There is no code to
     * check, and only whether the call emits or errors tells the outcome.
     */
    @POST("reportBehavior")
    Observable<ReportBean> reportBehavior(@Body RequestBody body);

    @POST("requestGameBoxData")
    Observable<BaseResponse<GameBoxBean>> requestGameBoxData(@Body RequestBody body);

    /**
     * requestUnid's data fills UnidBean from its single unid key.
     */
    @POST("requestUnid")
    Observable<BaseResponse<UnidBean>> requestUnid(@Body RequestBody body);

    @POST("retreatCluster")
    Observable<BaseResponse<Object>> retreatCluster(@Body RequestBody body);

    @POST("saveDefaultLoginAlt")
    Observable<BaseResponse<Object>> saveDefaultLoginAlt(@Body RequestBody body);

    /**
     * sendMsg decodes into MlChatMessage, the same type as getClusterMsg.
     */
    @POST("sendMsg")
    Observable<BaseResponse<MlChatMessage>> sendMsg(@Body RequestBody body);

    @POST("setFirstPassword")
    Observable<BaseResponse<LoginInfo>> setFirstPassword(@Body RequestBody body);

    @POST("setHonorTeams")
    Observable<BaseResponse<Object>> setHonorTeams(@Body RequestBody body);

    @POST("setPassword")
    Observable<BaseResponse<Object>> setPassword(@Body RequestBody body);

    @POST("setPhone")
    Observable<BaseResponse<Object>> setPhone(@Body RequestBody body);

    @POST("smsLogin")
    Observable<BaseResponse<LoginInfo>> smsLogin(@Body RequestBody body);

    @POST("testEnter")
    Observable<BaseResponse<TestEnterInfo>> testEnter(@Body RequestBody body);

    @POST("tickLogin")
    Observable<BaseResponse<LoginInfo>> tickLogin(@Body RequestBody body);

    @POST("toolsEventSubmit")
    Observable<BaseResponse<Object>> toolsEventSubmit(@Body RequestBody body);

    @POST("unlockAccount")
    Observable<BaseResponse<ObjectInfo>> unlockAccount(@Body RequestBody body);

    @POST("unsetPhone")
    Observable<BaseResponse<Object>> unsetPhone(@Body RequestBody body);

    @POST("updateApp")
    Observable<BaseResponse<VersionInfo>> updateApp(@Body RequestBody body);

    @POST("uploadEvents")
    Observable<BaseResponse<Object>> uploadEvents(@Body RequestBody body);

    /**
     * The method only forwards the body it is given, so the caller must build the multipart
     * content and its boundary header. The answer decodes into DealLisInfo, the same type as
     * getTradeList.
     */
    @POST("uploadImage")
    Observable<BaseResponse<DealLisInfo>> uploadImage(@Body RequestBody body);
}
