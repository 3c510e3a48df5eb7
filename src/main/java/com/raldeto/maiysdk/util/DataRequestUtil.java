/*
 * Sends the SDK's server requests through one shared object. getInstance stores the latest Context
 * and creates the shared RxManager. Each method builds a body (a JSONObject serialized as UTF-8
 * JSON in most methods, a multipart form in uploadImage, the caller's string in uploadEvents),
 * subscribes the matching Api.getDefault() call, and turns the reply into a callback, toast, log
 * line or dialog. Some success handlers first save results through SPUtils or DataUtil. Login
 * flows chain requests: getEnter starts getBoxMemberInfo, and both box-auth methods call
 * getMemberInfo before answering. getInstance must run before any request method.
 */
package com.raldeto.maiysdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fennono.gminputdetection.GmtTool;
import com.google.gson.Gson;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.ActivityBean;
import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.bean.DealLisInfo;
import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.bean.GameBoxInfo;
import com.raldeto.maiysdk.bean.GetGameActivityListInfo;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.GiftBagListInfo;
import com.raldeto.maiysdk.bean.JoinTeamInfo;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MLTestBean;
import com.raldeto.maiysdk.bean.MLVipSreviceInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.bean.ObjectInfo;
import com.raldeto.maiysdk.bean.ReportBean;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.bean.TestEnterInfo;
import com.raldeto.maiysdk.bean.UnidBean;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.bean.VersionInfo;
import com.raldeto.maiysdk.interfaces.ActivitysCallBack;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.GiftBagCallBack;
import com.raldeto.maiysdk.interfaces.LoginfoCallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.PhoneCodeCallBack;
import com.raldeto.maiysdk.interfaces.ReportBehaviorCallBack;
import com.raldeto.maiysdk.interfaces.StringCallBack;
import com.raldeto.maiysdk.interfaces.TestEnterCallBack;
import com.raldeto.maiysdk.interfaces.UpdateCallBack;
import com.raldeto.maiysdk.interfaces.VoucherCallBack;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.GfRxSubscriber;
import com.raldeto.maiysdk.net.RxManager;
import com.raldeto.maiysdk.net.RxSubscriber;
import com.raldeto.maiysdk.net.SPUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：网络请求工具类</p>
 */
public class DataRequestUtil {
    /**
     * Context used by the subscribers, toasts and preference writes in this class. getInstance
     * overwrites it on every call, so requests started later use whichever context was passed most
     * recently.
     */
    static Context mContext;
    /**
     * Shared instance, created on the first getInstance call and returned by every later one.
     */
    static DataRequestUtil instance;
    /**
     * RxManager that receives every subscription made in this class. It is created only inside
     * getInstance, not by the public constructor, so getInstance has to have run before any
     * request method is used.
     */
    static RxManager mRxManage;

    /**
     * Creating an object directly sets none of the static fields. Request methods on such an
     * object still rely on the context and RxManager that getInstance set up.
     */
    public DataRequestUtil() {
    }

    /**
     * The context is replaced before the null check, so a call changes which context later
     * requests use even when the instance already exists. Only the first call creates the instance
     * and the RxManager; later calls return the same instance and keep the same RxManager.
     */
    public static DataRequestUtil getInstance(Context cxt) {
        mContext = cxt;
        if (instance == null) {
            synchronized (DataRequestUtil.class) {
                instance = new DataRequestUtil();
                mRxManage = new RxManager();
            }
        }
        return instance;
    }

    /**
     * 我的信息
     */
    public void getMemberInfo(MemberInfoCallBack commonCallBack) {
        // With no fields added the object serializes to "{}", so the endpoint still receives a
        // well-formed JSON body.
        JSONObject result = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getMemberInfo(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MemberInfo> response) {
                // The mobile code from the response is saved before the caller is called back, so
                // a callback that reads "sp_key_is_quhao" already sees the new value.
                SPUtils.setSharedStringData(mContext, "sp_key_is_quhao", response.getData().getMobileCode());
                commonCallBack.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                // Failure is reported as a null MemberInfo. getBoxAuth and getQuickBoxAuth test
                // for this null to decide what to pass their own callers.
                commonCallBack.getCallBack(null);

                Log.e("assdasdsadas", "onClick:vv===" + message);

            }
        });
    }


    /**
     * 获取认证信息
     */
    public void getUserInfo(ObjectCallBack userInfoCallBack) {
        // Sends an empty JSON object to the auth-info endpoint and forwards the untyped response
        // data as it arrives.
        JSONObject result = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getAuthInfo(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                userInfoCallBack.getCallBack(response.data);
            }

            // The callback is invoked only on success, so callers get no signal when this request
            // fails.
            @Override
            protected void _onError(String message) {
            }
        });
    }

    /**
     * 获取地区数据
     */
    public void getAreaCodeList(final OnCallBackListener onCallBackListener) {
        JSONObject result = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        // Passes true as the second RxSubscriber argument, where many requests here pass false.
        // The area list reaches the listener as a List of AreaCodeBean typed as a plain Object.
        mRxManage.addSubscription(Api.getDefault().getAreaCodeList(requestBody), new RxSubscriber<BaseResponse<List<AreaCodeBean>>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<List<AreaCodeBean>> response) {
                onCallBackListener.callBack(response.data);
            }

            // The listener is not called on failure.
            @Override
            protected void _onError(String message) {
            }
        });
    }

    /**
     * 获取支付结果
     */
    public void getPayStatus(String attach, MemberInfoCallBack commonCallBack) {
        // The body carries only the attach value. queryPayStatus sends the same field to a
        // different endpoint and gets an MLVipSreviceInfo instead of a MemberInfo.
        JSONObject result = new JSONObject();
        try {
            // A JSONObject put with a null value removes the key rather than storing JSON null, so
            // a null attach leaves the body as "{}". The same holds for every string argument put
            // this way in this class.
            result.put("attach",attach);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getPayStatus(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MemberInfo> response) {
                commonCallBack.getCallBack(response.data);
            }

            // Failures are dropped without a log line or a callback.
            @Override
            protected void _onError(String message) {
            }
        });
    }

    /**
     * 事件上报
     */
    public void getEvent(String event_id) {
        // Event report with no caller callback. Both outcomes reach only the log.
        JSONObject result = new JSONObject();
        try {
            result.put("event_id",event_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().eventSubmit(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                // On success the event id is logged, not anything from the response.
                Log.e("vvvvvvv",event_id);
            }

            @Override
            protected void _onError(String message) {
                Log.e("vvvvvvv",message);

            }
        });
    }
    /**
     * 工具事件上报
     */
    public void toolsEventSubmit(String event_id) {
        // Same body shape as getEvent, posted to the tools event endpoint instead.
        JSONObject result = new JSONObject();
        try {
            result.put("event_id",event_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().toolsEventSubmit(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                Log.e("vvvvvvv",event_id);
            }

            @Override
            protected void _onError(String message) {
                Log.e("vvvvvvv",message);

            }
        });
    }

    /**
     * 登录
     */
    public void getEnter(String altUsername,MemberInfoCallBack commonCallBack) {
        // Enters the game under the given alt username. A successful reply drives several
        // follow-up steps in _onNext.
        JSONObject result = new JSONObject();
        try {
            result.put("altUsername",altUsername);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().enter(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MemberInfo> response) {
                // The caller's callback runs first. Anything it does happens before the ak from
                // this response reaches MaiySDKManager and before the box member info request
                // starts.
                commonCallBack.getCallBack(response.data);
                // The ak is taken from the same MemberInfo that was just passed to the caller.
                MaiySDKManager.getInstance(mContext).setAk(response.data.getAk());
                // Starts a second request whose result is only written to preferences, so the
                // caller is not told when it finishes.
                getBoxMemberInfo();

                GmtTool.startMonitor();
                // The speed popup opens only when both DataUtil flags are true. Its activity comes
                // from MaiySDKManager, not from mContext.
                if(DataUtil.getIspeedv(mContext) && DataUtil.getGuideOne(mContext)) {
                    DialogUtil.openSpeedPop(MaiySDKManager.getInstance().getActivity(),true);
                }
            }

            @Override
            protected void _onError(String message) {

                // On failure the server message is shown as a toast and the caller's callback is
                // not invoked.
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取盒子用户信息
     */
    public void getBoxMemberInfo() {
        // Called by getEnter after a successful enter. It has no callback; its only output is the
        // stored JSON string.
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getBoxMemberInfo(requestBody), new RxSubscriber<BaseResponse<GameBoxInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<GameBoxInfo> response) {
                Log.e("xxxxxxxxx", "_onNext: "+response.data.getMember_info().getMember_name() );
                // The whole GameBoxInfo is serialized with Gson and stored as one string, so
                // readers of "sp_key_gamebox_memberinfo" must parse it back with a matching type.
                Gson gson = new Gson();
                String strJson = gson.toJson(response.data);
                SPUtils.setSharedStringData(mContext, "sp_key_gamebox_memberinfo", strJson);
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 上报数据
     */
    public void getReport(String roleId,
                          String roleName,
                          String roleLevel,
                          String zoneId,
                          String zoneName,
                          String roleCE,
                          String roleStage,
                          double roleRechargeAmount,
                          String roleGuild,
                          String proveMatter,
                          StringCallBack reportCallBack) {
        // Builds one flat JSON object of role details. Strings go in as given and
        // roleRechargeAmount goes in as a JSON number.
        JSONObject result = new JSONObject();
        try {
            //角色id
            result.put("roleId", roleId);
            //       角色名称
            result.put("roleName", roleName);
            //       角色等级
            result.put("roleLevel", roleLevel);
            //       区服id
            result.put("zoneId", zoneId);
            //       区服名称
            result.put("zoneName", zoneName);
            //       战斗力
            result.put("roleCE", roleCE);
            //       角色阶段
            result.put("roleStage", roleStage);
            //       充值积累金额
            result.put("roleRechargeAmount", roleRechargeAmount);
            //       帮派信息
            result.put("roleGuild", roleGuild);
            //对账凭证
            result.put("proveMatter", proveMatter);
        } catch (JSONException e) {
            // The JSONObject put rejects NaN and infinite doubles with a JSONException. If
            // roleRechargeAmount is NaN, its put throws, roleGuild and proveMatter are never
            // added, and the body still goes out with the first seven fields.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().report(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                // Success and failure reach the same StringCallBack. Success passes the fixed text
                // "上报成功" and failure passes the error message, so callers can tell them apart only
                // by the text.
                reportCallBack.getCallBack("上报成功");
            }

            @Override
            protected void _onError(String message) {
                reportCallBack.getCallBack(message);
            }
        });
    }

    /**
     * 检查支付结果
     */
    public void queryPayStatus(String attach, ObjectCallBack objectCallBack) {
        // Polls the pay status for the given attach value and forwards an MLVipSreviceInfo to the
        // caller.
        JSONObject result = new JSONObject();
        try {
            result.put("attach", attach);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().queryPayStatus(requestBody), new RxSubscriber<BaseResponse<MLVipSreviceInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MLVipSreviceInfo> response) {
                objectCallBack.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                // On failure only a log line is written; the caller's callback does not fire.
                Log.e("milulog--queryPayStatus", "_onError: " + message);

            }
        });
    }

    /**
     * 获取活动
     */
    public void getActivity(String id, final OnCallBackListener onCallBackListener) {
        // Requests one activity by id and passes the ActivityBean to the listener as a plain
        // Object, so the listener has to cast it.
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getActivity(requestBody), new RxSubscriber<BaseResponse<ActivityBean>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<ActivityBean> response) {
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                // The listener is not called on failure.
                Log.e("milulog", "_onError: " + message);

            }
        });
    }

    /**
     * 领取礼包
     */
    public void getReceiveGift(final Context context, String id, final ActivitysCallBack activitysCallBack) {
        // Claims the gift with the given id. Success passes the returned MemberInfo to the
        // ActivitysCallBack.
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        // Unlike the other requests, a failure here is shown in a dialog
        // instead of a toast or a log line.
        mRxManage.addSubscription(Api.getDefault().receiveGift(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<MemberInfo> response) {
                activitysCallBack.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                //提示对话框

                int ML_Dialog_01 = ResourceUtil.getStyleId(context, "Dialog");
                // The dialog style is looked up by its resource name "Dialog" through
                // ResourceUtil. The builder uses the context argument, not the static mContext.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context,ML_Dialog_01);
                final android.app.AlertDialog dialog = builder.create();
                // show() runs before the window's setContentView, so the custom layout replaces
                // the content that the AlertDialog installs when it is first shown.
                dialog.show();
                View ml_dialog_receive_gift_error = android.view.View.inflate(context, ResourceUtil.getLayoutId(context, "ml_dialog_receive_gift_error"), null);
                Window window = dialog.getWindow();
                window.setContentView(ml_dialog_receive_gift_error);
                // Width is fixed at 310 dp converted to pixels, here using mContext rather than
                // the context argument. Height wraps the content.
                dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // Not cancelable, so back presses and outside taps leave it open. The btnCancel
                // click handler below dismisses it.
                dialog.setCancelable(false);
                TextView btnCancel = (TextView) ml_dialog_receive_gift_error.findViewById(ResourceUtil.getId(context, "btnCancel"));
                TextView tv_titles = (TextView) ml_dialog_receive_gift_error.findViewById(ResourceUtil.getId(context, "tv_titles"));
                // The error message from the failed request becomes the dialog's title text.
                tv_titles.setText(message);
                //点击事件
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
    /**
     * 获取游戏信息
     */
    public void getGameInfo(GameInfoCallBack gameInfoCallBack) {
        // Fetches game info with an empty body. getTopActivity and getOpenServices use the same
        // GetGameInfo result type against their own endpoints.
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getGameInfo(requestBody), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<GetGameInfo> response) {
                gameInfoCallBack.getCallBack(response.data);

            }

            @Override
            protected void _onError(String message) {
                // Failure is only logged; the callback does not run.
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 获取游戏公告
     */
    public void getNotice(ObjectCallBack objectCallBack) {
        // Fetches the game notice, which arrives as an MLVipSreviceInfo and is passed on through
        // an ObjectCallBack.
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getNotice(requestBody), new RxSubscriber<BaseResponse<MLVipSreviceInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MLVipSreviceInfo> response) {
                objectCallBack.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);

            }
        });
    }

    /**
     * 获取置顶活动
     */
    public void getTopActivity(GameInfoCallBack gameInfoCallBack) {
        // Same flow as getGameInfo, against the top-activity endpoint.
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getTopActivity(requestBody), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<GetGameInfo> response) {
                gameInfoCallBack.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);

            }
        });
    }

    /**
     * 获取游戏开服活动
     */
    public void getOpenServices(GameInfoCallBack gameInfoCallBack) {
        // Same flow again, against the open-service activity endpoint.
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getOpenServices(requestBody), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<GetGameInfo> response) {
                gameInfoCallBack.getCallBack(response.data);

            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);

            }
        });
    }

    /**
     * 创建小号
     */
    public void createAlt(String alias, final CeateAltCallBack ceateAltCallBack) {
        // Creates an alt account with the given alias. Success is signalled by a no-argument
        // callback, so the caller receives none of the response data.
        JSONObject result = new JSONObject();
        try {

            result.put("alias", alias);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().createAlt(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                ceateAltCallBack.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                // Failure shows the message as a toast and logs it; the callback is skipped.
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);

            }
        });
    }

    /**
     * 获取基本配置
     */
    public void getGeneral(final GameInfoCallBack generalCallBack) {
        // Loads the basic configuration and caches it before the callback runs.
        JSONObject result = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getGeneral(requestBody), new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<GetGameInfo> response) {
                // Three writes happen in order: the whole object, then the agent flag as an int,
                // then the theme colour string. Readers of any of these keys see values from this
                // response by the time the callback runs.
                SPUtils.setSharedObjectData(mContext, "sp_key_getgeneral", response.data);
                SPUtils.setSharedIntData(mContext, "sp_key_agent_flag", response.data.getAgentFlag());
                SPUtils.setSharedStringData(mContext, "sp_key_theme_color", response.data.getThemeColor());
                generalCallBack.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                // On failure nothing is written and the callback is not called, so values cached
                // by an earlier call stay in place.
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 重命名
     */
    public void renameAlt(String AltUsername, String Alias, final CeateAltCallBack ceateAltCallBacks) {
        // Sends the alt username and its new alias under the keys altUsername and alias.
        JSONObject result = new JSONObject();
        try {

            result.put("altUsername", AltUsername);
            result.put("alias", Alias);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().renameAlt(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                ceateAltCallBacks.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 增加修改密码
     */
    public void setPassword(String oldPassword, String newPassword, final CeateAltCallBack ceateAltCallBacks) {
        // Sends both passwords in one body. The no-argument callback fires only on success.
        JSONObject result = new JSONObject();
        try {

            result.put("oldPassword", oldPassword);
            result.put("newPassword", newPassword);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().setPassword(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                ceateAltCallBacks.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 首次登录设置密码
     */
    public void setFirstPassword(String username, String tick, String password, final LoginfoCallBack onCallBackListener) {
        // First-time password setup: username, tick and password go in the body, and the reply's
        // LoginInfo is passed straight to the caller.
        JSONObject result = new JSONObject();
        try {

            result.put("username", username);
            result.put("tick", tick);
            result.put("password", password);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().setFirstPassword(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<LoginInfo> response) {
                onCallBackListener.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                // Failure is only toasted; the LoginfoCallBack is not called.
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 实名认证
     */
    public void certification(String name, String id, final MemberInfoCallBack ceateAltCallBacks) {
        // Sends name and id for real-name verification and returns the MemberInfo from the reply
        // on success.
        JSONObject result = new JSONObject();
        try {

            result.put("name", name);
            result.put("id", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().certification(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MemberInfo> response) {
                ceateAltCallBacks.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 设置手机号
     */
    public void setPhone(String phone, String code, final CeateAltCallBack ceateAltCallBacks) {
        // Binds a phone number using a verification code. unsetPhone below sends the same two keys
        // to the unbind endpoint.
        JSONObject result = new JSONObject();
        try {

            result.put("phone", phone);
            result.put("code", code);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().setPhone(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                ceateAltCallBacks.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 解绑手机号
     */
    public void unsetPhone(String phone, String code,final CeateAltCallBack ceateAltCallBacks) {
        // Same body as setPhone, posted to the unbind endpoint, with the same toast-and-log
        // handling on failure.
        JSONObject result = new JSONObject();
        try {

            result.put("phone", phone);
            result.put("code", code);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().unsetPhone(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                ceateAltCallBacks.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 登录
     */
    public void login(String type, String username, String password, final LoginfoCallBack loginfoCallBack) {
        // Password login. The reply's LoginInfo is forwarded without being stored, whereas
        // getBoxAuth saves its LoginInfo to preferences first.
        JSONObject result = new JSONObject();
        try {

            result.put("username", username);
            result.put("password", password);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().login(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<LoginInfo> loginModelBaseResponse) {
                loginfoCallBack.getCallBack(loginModelBaseResponse.data);
            }

            @Override
            protected void _onError(String message) {
                // Failure is logged only, and the caller's callback does not fire.
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 获取随机用户名
     */
    public void getRandUsername(final MemberInfoCallBack commonCallBack) {
        // Asks the server for a random username. The result comes back inside a MemberInfo.
        JSONObject result = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getRandUsername(requestBody), new RxSubscriber<BaseResponse<MemberInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<MemberInfo> loginModelBaseResponse) {
                commonCallBack.getCallBack(loginModelBaseResponse.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 获取礼包列表
     */
    public void getGift(String id, final GiftBagCallBack giftBagCallBack) {
        // Requests the gift bag list for the given id and forwards the GiftBagListInfo; failure is
        // only logged.
        JSONObject result = new JSONObject();
        try {

            result.put("id", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getGift(requestBody), new RxSubscriber<BaseResponse<GiftBagListInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<GiftBagListInfo> loginModelBaseResponse) {
                giftBagCallBack.getCallBack(loginModelBaseResponse.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 设置试玩
     */
    public void testEnter(String id, final TestEnterCallBack testEnterCallBack) {
        // The id argument is sent under the key "param", not "id".
        JSONObject result = new JSONObject();
        try {

            result.put("param", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().testEnter(requestBody), new RxSubscriber<BaseResponse<TestEnterInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<TestEnterInfo> testEnterInfoBaseResponse) {
                testEnterCallBack.getCallBack(testEnterInfoBaseResponse.data);
            }

            @Override
            protected void _onError(String message) {
                // Failure is toasted and logged; the TestEnterCallBack is not called.
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 领取代金券
     */
    public void receiveVoucher(String id, final StringCallBack voucherCallBack) {
        // One of two overloads that differ only in callback type. Java picks this one when the
        // callback is a StringCallBack and the other one for a VoucherCallBack.
        JSONObject result = new JSONObject();
        try {

            result.put("id", id);


        } catch (JSONException e) {
            e.printStackTrace();

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().receiveVoucher(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> testEnterInfoBaseResponse) {
                // As in getReport, success sends the fixed text "领取成功" and failure sends the error
                // message through the same callback.
                voucherCallBack.getCallBack("领取成功");
            }

            @Override
            protected void _onError(String message) {
                voucherCallBack.getCallBack(message);
            }
        });
    }
    /**
     * 领取代金券
     */
    public void receiveVoucher(String id, final VoucherCallBack voucherCallBack) {
        // Same request and outcome strings as the StringCallBack overload, delivered through a
        // VoucherCallBack.
        JSONObject result = new JSONObject();
        try {

            result.put("id", id);


        } catch (JSONException e) {
            e.printStackTrace();

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().receiveVoucher(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> testEnterInfoBaseResponse) {
                voucherCallBack.getCallBack("领取成功");
            }

            @Override
            protected void _onError(String message) {
                voucherCallBack.getCallBack(message);
            }
        });
    }
    /**
     * 获取更新信息
     */
    public void updateApp(final UpdateCallBack updateCallBack) {
        // Checks for an app update and passes the VersionInfo on success.
        JSONObject result = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().updateApp(requestBody), new RxSubscriber<BaseResponse<VersionInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<VersionInfo> testEnterInfoBaseResponse) {
                updateCallBack.getCallBack(testEnterInfoBaseResponse.data);
            }

            @Override
            protected void _onError(String message) {
                // Failure is reported as a null VersionInfo, so callers have to handle null.
                updateCallBack.getCallBack(null);
            }
        });
    }
    /**
     * 快速登录
     */
    public void getBoxAuth(String username, String token, final LoginfoCallBack loginfoCallBack) {
        // Authenticates with a username and token. The success path stores the login, then loads
        // member info before answering the caller.
        JSONObject result = new JSONObject();
        try {

            result.put("username", username);
            result.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().boxAuth(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<LoginInfo> testEnterInfoBaseResponse) {
                // Login info and username are saved before the member info request starts.
                SPUtils.setSharedObjectData(mContext, "sp_key_login_info", testEnterInfoBaseResponse.data);
                SPUtils.setSharedStringData(mContext, "sp_key_string_username", testEnterInfoBaseResponse.data.getUsername());
                // getInstance(mContext) returns this same shared instance and passes back the
                // context it already holds.
                DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo memberInfo) {
                        // The login callback fires only after member info has been fetched and
                        // stored. If that fetch fails, getMemberInfo hands back null and
                        // loginfoCallBack gets null, although login info and username are
                        // already saved.
                        if(memberInfo != null) {
                            SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                            loginfoCallBack.getCallBack(testEnterInfoBaseResponse.data);
                        } else {
                            loginfoCallBack.getCallBack(null);
                        }

                    }
                });

            }

            @Override
            protected void _onError(String message) {
                // Failure is logged, reported as null to the caller, and then shown as a toast, in
                // that order.
                Log.e("adsdasdasd", "_onError: " + message);
                loginfoCallBack.getCallBack(null);
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 快速登录
     */
    public void getQuickBoxAuth(String username, String token,  String randomStr, String timeStamp, String sign, final LoginfoCallBack loginfoCallBack) {
        // Signed variant of getBoxAuth posting to the same boxAuth endpoint. It adds authType
        // "sdk" plus sign, randomStr and timeStamp, all strings supplied by the caller.
        JSONObject result = new JSONObject();
        try {
            result.put("authType", "sdk");
            result.put("username", username);
            result.put("token", token);
            result.put("sign", sign);
            result.put("randomStr", randomStr);
            result.put("timeStamp", timeStamp);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().boxAuth(requestBody), new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<LoginInfo> testEnterInfoBaseResponse) {
                // Same storage steps and chained member-info request as getBoxAuth.
                SPUtils.setSharedObjectData(mContext, "sp_key_login_info", testEnterInfoBaseResponse.data);
                SPUtils.setSharedStringData(mContext, "sp_key_string_username", testEnterInfoBaseResponse.data.getUsername());
                DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo memberInfo) {
                        // As in getBoxAuth, a null member info hands loginfoCallBack null.
                        if(memberInfo != null) {
                            SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                            loginfoCallBack.getCallBack(testEnterInfoBaseResponse.data);
                        } else {
                            loginfoCallBack.getCallBack(null);
                        }

                    }
                });
            }

            @Override
            protected void _onError(String message) {
                // Unlike getBoxAuth, failure here only reports null, with no toast or log line.
                loginfoCallBack.getCallBack(null);
            }
        });
    }

    /**
     * 交互数据上报
     */
    public void getReportBehavior(String bt, final ReportBehaviorCallBack reportCallBack) {
        // Reports a behaviour value under the key "bt".
        JSONObject result = new JSONObject();
        try {

            result.put("bt", bt);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        // Uses GfRxSubscriber typed on ReportBean instead of RxSubscriber on a BaseResponse, so
        // _onNext receives the bean itself with no .data unwrapping.
        mRxManage.addSubscription(Api.getDefault().reportBehavior(requestBody), new GfRxSubscriber<ReportBean>(mContext, false) {

            @Override
            protected void _onNext(ReportBean rpb) {
                reportCallBack.getCallBack(rpb);
            }

            @Override
            protected void _onError(String message) {
                // Failure toasts the message; the callback is not called.
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 折扣举报
     */
    public void discountComplaintSubmit(String platform, String down_link, String discount, StringBuilder uploadedPicStr, String contact, String raldeto_gameid, final CeateAltCallBack ceateAltCallBack) {
        // Builds the complaint body from the form fields. The uploaded image list is passed in as
        // a StringBuilder.
        JSONObject result = new JSONObject();
        try {

            result.put("platform", platform);

            result.put("down_link", down_link);

            result.put("discount", discount);

            // The StringBuilder goes into the JSON object as an object. It is written out as a
            // JSON string of its text when result.toString() builds the body below.
            result.put("images", uploadedPicStr);
            result.put("contact", contact);
            result.put("raldeto_gameid", raldeto_gameid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().discountComplaintSubmit(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> testEnterInfoBaseResponse) {
                // Success is a no-argument callback; failure only shows a toast.
                ceateAltCallBack.getCallBack();
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage(String game_screenshots, final ObjectCallBack imageUrlCallBack, final CeateAltCallBack stringCallBack) {
        // Builds a multipart form with a single part named "image". The path string both opens the
        // file and is sent as the part's filename.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
//管理图片上传
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), new File(game_screenshots));
        // The filename sent is the whole path string as passed, not just its last segment.
        builder.addFormDataPart("image", game_screenshots, fileBody);

        RequestBody requestBody = builder.build();
        mRxManage.addSubscription(Api.getDefault().uploadImage(requestBody), new RxSubscriber<BaseResponse<DealLisInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<DealLisInfo> response) {
                // Success passes the DealLisInfo to the ObjectCallBack. Failure goes to the
                // separate CeateAltCallBack, so the caller supplies one listener per outcome.
                imageUrlCallBack.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milugame", "_onError: " + message);
                // Failure is logged and then reported through the no-argument callback.
                stringCallBack.getCallBack();
            }
        });
    }

    /**
     * 发送短信验证码
     */
    public void sendSmsCode(String phone, String type, final OnCallBackListener onCallBackListener) {
        // Maps the caller's type code to the action name sent in the body.
        JSONObject result = new JSONObject();
        try {
            switch (type){
                // For example, type "3" puts "reset". A value other than "1" to "4" matches no
                // case, so the body then carries only the phone.
                case "1":
                    result.put("type", "register");
                    break;
                case "2":
                    result.put("type", "set");
                    break;
                case "3":
                    result.put("type", "reset");
                    break;
                case "4":
                    result.put("type", "unset");
                    break;
            }


            // phone is added after the switch, whichever case matched.
            result.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());

        // sendSmsCode and getVerifyCode01 both post to getVerifyCode. This one sends the plain
        // phone and uses nothing from the reply.
        mRxManage.addSubscription(Api.getDefault().getVerifyCode(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<Object> response) {
                // Success is signalled with null. On failure the listener is not called; the
                // message is only toasted and logged.
                onCallBackListener.callBack(null);
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                Log.e("milulog", "_onError: " + message);
            }
        });
    }

    /**
     * 发送手机验证码
     */
    public void getVerifyCode01(String type, String username, String password, String mobile, final PhoneCodeCallBack phoneCodeCallBack) {
        // Posts type, username, password and the prefixed, encoded phone to the verify-code
        // endpoint, and returns the VerifyCodeInfo on success.
        JSONObject result = new JSONObject();
        try {

            result.put("type", type);
            result.put("username", username);
            result.put("password", password);
            //手机号Base64编码后加随机前缀
            result.put("phone", StringUtil.getRandomString() + DeviceUtil.getBase64(mobile));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getVerifyCode(requestBody), new RxSubscriber<BaseResponse<VerifyCodeInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<VerifyCodeInfo> response) {
                phoneCodeCallBack.getCallBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                Log.e("getVerifyCode", "_onError: " + message);

            }
        });
    }

    /**
     * 解锁账号
     */
    public void unlockAccount(String type, String username, String password, String mobile, String code, final OnCallBackListener onCallBackListener) {
        // Unlike getVerifyCode01, this request sends the mobile number as given, under the key
        // "mobile".
        JSONObject result = new JSONObject();
        try {

            result.put("type", type);
            result.put("username", username);
            result.put("password", password);
            result.put("mobile", mobile);
            result.put("code", code);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().unlockAccount(requestBody), new RxSubscriber<BaseResponse<ObjectInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<ObjectInfo> response) {
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                // Failure is toasted only; the listener does not hear about it.
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 报名加入专区
     */
    public void joinTeams(String raldeto_gameid, final OnCallBackListener onCallBackListener) {
        JSONObject result = new JSONObject();
        try {

            // The raldeto_gameid argument is sent under the key topic_id.
            result.put("topic_id", raldeto_gameid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().joinTeams(requestBody), new RxSubscriber<BaseResponse<JoinTeamInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<JoinTeamInfo> response) {
                // Success passes the JoinTeamInfo and failure passes null through the same
                // listener, so callers test for null.
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack(null);
            }
        });
    }
    /**
     * 获取专区信息
     */
    public void getClusterInfo(String tid, final OnCallBackListener onCallBackListener) {
        // Requests cluster info for tid. The listener gets a TeamBulletinInfo on success and null
        // on failure.
        JSONObject result = new JSONObject();
        try {

            result.put("tid", tid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getClusterInfo(requestBody), new RxSubscriber<BaseResponse<TeamBulletinInfo>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<TeamBulletinInfo> response) {
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack(null);
            }
        });
    }
    /**
     * 公告已读
     */
    public void readAnnoument(String id, final OnCallBackListener onCallBackListener) {
        // Marks one announcement read. Success reports the string "1" and failure "2" through the
        // same listener. expurgateTeams, retreatCluster, bindRoleUser, saveDefaultLoginAlt,
        // messageOperateAll and messageOperate report outcomes the same way.
        JSONObject result = new JSONObject();
        try {

            result.put("id", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().readAnnoument(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                onCallBackListener.callBack("1");
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack("2");
            }
        });
    }
    /**
     * 解散专区
     */
    public void expurgateTeams(String tid, final OnCallBackListener onCallBackListener) {
        // Sends only tid and reports "1" or "2" as in readAnnoument.
        JSONObject result = new JSONObject();
        try {

            result.put("tid", tid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().expurgateTeams(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                onCallBackListener.callBack("1");
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack("2");
            }
        });
    }
    /**
     * 退出专区
     */
    public void retreatCluster(String tid, final OnCallBackListener onCallBackListener) {
        // Same body and "1"/"2" reporting as expurgateTeams, posted to the retreat endpoint.
        JSONObject result = new JSONObject();
        try {

            result.put("tid", tid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().retreatCluster(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                onCallBackListener.callBack("1");
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack("2");
            }
        });
    }
    /**
     * 绑定游戏角色
     */
    public void bindRoleUser(String tid, String role_id, final OnCallBackListener onCallBackListener) {
        // Sends tid and role_id to the role-binding endpoint.
        JSONObject result = new JSONObject();
        try {

            result.put("tid", tid);
            result.put("role_id", role_id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().bindRoleClusterUser(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                onCallBackListener.callBack("1");
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack("2");
            }
        });
    }
    /**
     * 设置默认登录小号
     */
    public void saveDefaultLoginAlt(String xh_username, int isDefault ,final OnCallBackListener onCallBackListener) {
        // The int isDefault is sent as a JSON number under the key "status", not "isDefault".
        JSONObject result = new JSONObject();
        try {

            result.put("xh_username", xh_username);
            result.put("status", isDefault);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().saveDefaultLoginAlt(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                onCallBackListener.callBack("1");
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack("2");
            }
        });
    }
    /**
     * 全部消息已读
     */
    public void messageOperateAll(final OnCallBackListener onCallBackListener) {
        // The body holds only operate_type 1 and no id, which is what separates it from
        // messageOperate.
        JSONObject result = new JSONObject();
        try {

            result.put("operate_type", 1);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().messageOperateAll(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                onCallBackListener.callBack("1");
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack("2");
            }
        });
    }
    /**
     * 消息已读
     */
    public void messageOperate(String id,final OnCallBackListener onCallBackListener) {
        // Same operate_type value as messageOperateAll, plus the id of the single message.
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
            result.put("operate_type", 1);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().messageOperate(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                onCallBackListener.callBack("1");
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack("2");
            }
        });
    }
    /**
     * 获取游戏盒子配置数据
     */
    public void requestGameBoxData(Context mContext, final OnCallBackListener onCallBackListener) {
        // The mContext parameter shadows the static field, so the subscriber and the DataUtil
        // write use the context passed in here, not the one stored by getInstance.
        JSONObject result = new JSONObject();



        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().requestGameBoxData(requestBody), new RxSubscriber<BaseResponse<GameBoxBean>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<GameBoxBean> response) {
                // The config is stored through DataUtil before the listener runs. The listener
                // gets an empty string rather than the data, so a listener that needs the config
                // reads it from DataUtil.
                DataUtil.setGameBox(mContext,response.data);
                onCallBackListener.callBack("");

            }

            // Nothing happens on failure; the listener is not called.
            @Override
            protected void _onError(String message) {
            }
        });
    }
    /**
     * 游戏盒子获取unid
     */
    public void requestUnid(Context mContext) {
        // Like requestGameBoxData, it uses the context passed in. It has no callback, so the
        // stored unid is its only effect.
        JSONObject result = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().requestUnid(requestBody), new RxSubscriber<BaseResponse<UnidBean>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<UnidBean> response) {

                DataUtil.setUnid(mContext,response.data);

            }

            @Override
            protected void _onError(String message) {
            }
        });
    }
    /**
     * 游戏盒子事件上报
     */
    public void uploadEvents(Context mContext, String resultStr, final OnCallBackListener onCallBackListener) {

        // The body is the caller's string, with no JSONObject step, so the caller is responsible
        // for it being valid JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), resultStr);
        mRxManage.addSubscription(Api.getDefault().uploadEvents(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                // Success passes an empty string and failure passes the error message, through the
                // same listener.
                onCallBackListener.callBack("");
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack(message);
            }
        });
    }
    /**
     * 游戏攻略
     */
    public void getGameStrategy(Context mContext,String categoryid, final OnCallBackListener onCallBackListener) {
        // Sends categoryid to the game activity list endpoint. The listener receives the
        // GetGameActivityListInfo and is not called on failure.
        JSONObject result = new JSONObject();
        try {
            result.put("categoryid", categoryid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getGameActivityList(requestBody), new RxSubscriber<BaseResponse<GetGameActivityListInfo>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<GetGameActivityListInfo> loginModelBaseResponse) {
                onCallBackListener.callBack(loginModelBaseResponse.data);
            }

            @Override
            protected void _onError(String message) {
            }
        });
    }
    /**
     * 游戏全部账号交易
     */
    public void getAllTrade(Context mContext,String kwd, final OnCallBackListener onCallBackListener) {
        // Searches trades by the keyword kwd. Results arrive as an MLTestBean, and failures are
        // ignored.
        JSONObject result = new JSONObject();
        try {
            result.put("kwd", kwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getAllTrade(requestBody), new RxSubscriber<BaseResponse<MLTestBean>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MLTestBean> loginModelBaseResponse) {
                onCallBackListener.callBack(loginModelBaseResponse.data);
            }

            @Override
            protected void _onError(String message) {
            }
        });
    }
    /**
     * 专区禁言
     */
    public void keepSilentMember(String tid,String be_username,final OnCallBackListener onCallBackListener) {
        // Mutes be_username in cluster tid. mute is sent as the string "1", not a number.
        JSONObject result = new JSONObject();
        try {
            result.put("tid", tid);
            result.put("be_username", be_username);
            result.put("mute", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().keepSilentMember(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                // Success passes response.data and failure passes the message String through the
                // same listener, so the listener may receive either kind of object.
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack(message);
            }
        });
    }
    /**
     * 专区踢人
     */
    public void frontKickGroupSingle(String tid,String be_username,final OnCallBackListener onCallBackListener) {
        // Kicks be_username from cluster tid, delivering success and failure in the same way as
        // keepSilentMember.
        JSONObject result = new JSONObject();
        try {
            result.put("tid", tid);
            result.put("be_username", be_username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().frontKickGroupSingle(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                onCallBackListener.callBack(message);
            }
        });
    }
    /**
     * 点击上报
     */
    public void clickReport(String code,final OnCallBackListener onCallBackListener) {
        // Reports a click under the key "code". The reply is parsed as an ActivityBean and passed
        // on; failure is only logged.
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().clickReport(requestBody), new RxSubscriber<BaseResponse<ActivityBean>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<ActivityBean> response) {
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 专区聊天信息
     */
    public void getClusterMsg(String tid,final OnCallBackListener onCallBackListener) {
        // Fetches chat messages for cluster tid as an MlChatMessage; failure is only logged.
        JSONObject result = new JSONObject();
        try {
            result.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().getClusterMsg(requestBody), new RxSubscriber<BaseResponse<MlChatMessage>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MlChatMessage> response) {
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);
            }
        });
    }
    /**
     * 专区发送信息
     */
    public void sendMsg(String tid,String msg,final OnCallBackListener onCallBackListener) {
        // Sends msg to cluster tid. The server's MlChatMessage reply goes to the listener; failure
        // is only logged.
        JSONObject result = new JSONObject();
        try {
            result.put("tid", tid);
            result.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().sendMsg(requestBody), new RxSubscriber<BaseResponse<MlChatMessage>>(mContext, false) {

            @Override
            protected void _onNext(BaseResponse<MlChatMessage> response) {
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                Log.e("milulog", "_onError: " + message);

            }
        });
    }
    /**
     * 设置（取消）公会荣誉
     */
    public void setHonorTeams(String tid,String ope,final OnCallBackListener onCallBackListener) {
        // tid and ope go in the body as given. Success passes response.data; failure shows a toast
        // and skips the listener.
        JSONObject result = new JSONObject();
        try {
            result.put("tid", tid);
            result.put("ope", ope);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), result.toString());
        mRxManage.addSubscription(Api.getDefault().setHonorTeams(requestBody), new RxSubscriber<BaseResponse<Object>>(mContext, true) {

            @Override
            protected void _onNext(BaseResponse<Object> response) {
                onCallBackListener.callBack(response.data);
            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();

            }
        });
    }
}
