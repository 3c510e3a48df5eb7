/*
 * Facade the game calls through one lazily created instance. init stores the context, starts the
 * helper and input-detection libraries and fires two data requests. showLogin and showPay remember
 * the game's activity and hand the listeners to the screens through static fields before starting
 * them. The float ball, notices and user centre depend on the activity recorded by such an earlier
 * call. The report, user-info and pay-status calls forward DataRequestUtil's answers to the game's
 * listener. recycle and the switch methods take the float ball and user centre apart.
 */
package com.raldeto.maiysdk.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cydator.app.sdk.GMTBOX;
import com.fennono.gminputdetection.GmtTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.MLVipSreviceInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.ObjectBean;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.OnUserInfoListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.PersonalCenterCallBack;
import com.raldeto.maiysdk.interfaces.ReporteErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;
import com.raldeto.maiysdk.interfaces.StringCallBack;
import com.raldeto.maiysdk.interfaces.UserInfoErrorMsg;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLPayWebActivity;
import com.raldeto.maiysdk.ui.activity.MLPermissionsActivity;
import com.raldeto.maiysdk.ui.fragment.MLAutoLoginFragment;
import com.raldeto.maiysdk.ui.fragment.MLChangePasswordFragment;
import com.raldeto.maiysdk.ui.fragment.MLChooseTrumpetFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainMineFragment;
import com.raldeto.maiysdk.ui.fragment.MLSmallAccountControlFragment;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;
import com.raldeto.maiysdk.widget.mlFloatBall.FloatBallManager;
import com.raldeto.maiysdk.widget.mlFloatBall.floatball.FloatBallCfg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's facade for the game: login, pay, role report, user info, pay status, the float ball
 * with its user centre, notices and logout. The game's activity is the one given to showLogin
 * and showPay; the screens the SDK opens read the listeners from their static fields.
 */
public class MaiySDKManager {
    /**
     * The exact reply the report request gives on success. Any other string, null included, is
     * treated as an error.
     */
    private static final String REPORT_OK = "上报成功";
    private static MaiySDKManager instance;
    /**
     * init always overwrites this, while getInstance(Context) fills it only while it is still
     * null.
     */
    private static Context mContext;

    /** Set by each SDK screen when it comes to the front. */
    public boolean isOpen;
    /** The user centre the float ball opens. */
    public MLMainActivityPopManager drawerPopupView;
    /**
     * Set by showLogin and showPay. showFloatball and getNotice() do nothing until one of them has
     * run.
     */
    private Activity activity;
    private String ak;
    private FloatBallManager floatBallManager;

    /**
     * Keeps the context, fetches the game's general settings (logo, theme, agent flag) and the game
     * box's data (the demo's game-box buttons need it from the start), and starts the game helper
     * and the input detection with the app's id and secret (system properties gmt.app.id,
     * gmt.app.secret).
     */
    public static void init(Context context) {
        mContext = context;
        // Creates the singleton now so later getInstance calls find it.
        getInstance(context);
        // Both libraries get the same id and secret. System.getProperty returns null for an unset
        // property.
        GMTBOX.init(context, System.getProperty("gmt.app.id"), System.getProperty("gmt.app.secret"));
        // A null listener means GmtTool's failure codes reach no one.
        GmtTool.init(context, System.getProperty("gmt.app.id"), System.getProperty("gmt.app.secret"), null);
        // Both callbacks are empty, so these answers are not used here.
        DataRequestUtil.getInstance(context).getGeneral(new GameInfoCallBack() {
            @Override
            public void getCallBack(GetGameInfo info) {
            }
        });
        DataRequestUtil.getInstance(context).requestGameBoxData(context, new OnCallBackListener() {
            @Override
            public void callBack(Object data) {
            }
        });
    }

    public static synchronized MaiySDKManager getInstance(Context context) {
        // A context given here counts only if none is stored yet, so the first one wins.
        if (mContext == null) mContext = context;
        return getInstance();
    }

    public static synchronized MaiySDKManager getInstance() {
        // Both getInstance methods lock the same class, so two threads never create two instances.
        if (instance == null) instance = new MaiySDKManager();
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    /** Opens the login screens; the login pages answer through listener. */
    public void showLogin(Activity activity, OnLoginListener listener) {
        // The activity is stored before any screen starts, so the float ball and notices later
        // attach to it.
        this.activity = activity;
        // Both login fragments read one static listener, so only the latest showLogin's listener
        // is called.
        MLChooseTrumpetFragment.loginlistener = listener;
        MLAutoLoginFragment.loginlistener = listener;
        // On a cloud phone (named by its host) the login screens skip the update check and the account choice.
        if (!Util.getAndroid(activity).isEmpty()) SPUtils.setSharedStringData(activity, "sp_key_is_yun", "云手机");
        activity.startActivity(new Intent(activity, MLPermissionsActivity.class));
    }

    /** Opens the pay page for one order; the page answers through listener. */
    public void showPay(Activity activity, String roleId, String money, String serverId, String productName,
                        String productDesc, String attach, String vsign, OnPaymentListener listener) {
        this.activity = activity;
        // A static field: a second showPay before the first page answers replaces the listener for
        // both.
        MLPayWebActivity.paymentListener = listener;
        Intent intent = new Intent(activity, MLPayWebActivity.class);
        // The key names must match what MLPayWebActivity reads. Money stays a String, so no number
        // conversion happens here.
        intent.putExtra("isPay", true);
        intent.putExtra("money", money);
        intent.putExtra("attach", attach);
        intent.putExtra("productdesc", productDesc);
        intent.putExtra("productname", productName);
        intent.putExtra("roleid", roleId);
        intent.putExtra("serverid", serverId);
        intent.putExtra("vsign", vsign);
        activity.startActivity(intent);
    }

    /** Reports the role; the platform's answer goes to listener. */
    public void setRoleDates(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                             String roleCE, String roleStage, double roleRechargeAmount, String roleGuild,
                             final OnReportedDataListener listener) {
        DataRequestUtil.getInstance(mContext).getReport(roleId, roleName, roleLevel, zoneId, zoneName, roleCE,
                roleStage, roleRechargeAmount, roleGuild, null, new StringCallBack() {
                    @Override
                    public void getCallBack(String s) {
                        // With a null listener, as setRoleDate passes, the report is still sent
                        // and only the answer is dropped.
                        if (listener == null) return;
                        // Success is decided by comparing the reply text with REPORT_OK. Any other
                        // message, empty or null, goes to reporteError carrying that text.
                        if (REPORT_OK.equals(s)) {
                            listener.reporteSuccess(new ReportedDataCallback(s));
                        } else {
                            listener.reporteError(new ReporteErrorMsg(s));
                        }
                    }
                });
    }

    /** Reports the role without waiting for the answer. */
    public void setRoleDate(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                            String roleCE, String roleStage, double roleRechargeAmount, String roleGuild) {
        setRoleDates(roleId, roleName, roleLevel, zoneId, zoneName, roleCE, roleStage, roleRechargeAmount, roleGuild, null);
    }

    /** The real-name facts of the logged-in user as key/value pairs (isAdult, age, isAuth, ...), sent as an object or a list of {key, value}. */
    public void getUserinfo(Activity activity, final OnUserInfoListener listener) {
        DataRequestUtil.getInstance(activity).getUserInfo(new ObjectCallBack() {
            @Override
            public void getCallBack(Object object) {
                // Turns both answer shapes into a list of key/value maps. For example,
                // {isAdult=true, age=20} becomes [{key=isAdult, value=true}, {key=age, value=20}],
                // in the map's iteration order.
                Object pairs = object;
                if (object instanceof Map) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                        Map<String, Object> pair = new HashMap<>();
                        pair.put("key", entry.getKey());
                        pair.put("value", entry.getValue());
                        list.add(pair);
                    }
                    pairs = list;
                }
                // Anything that is neither a Map nor a List, null included, ends in
                // getUserInfoError with code -1.
                if (!(pairs instanceof List)) {
                    listener.getUserInfoError(new UserInfoErrorMsg(-1, "no user info"));
                    return;
                }
                // The JSON round trip through Gson converts the plain maps into ObjectBean
                // entries, so the listener gets one type for either answer shape.
                Gson gson = new Gson();
                List<ObjectBean> list = gson.fromJson(gson.toJson(pairs), new TypeToken<List<ObjectBean>>() {
                }.getType());
                listener.getUserinfoSuccess(list);
            }
        });
    }

    /** Status of the order with this attach: 0 unpaid, 1 paid. */
    public void getPayStatus(Activity activity, String attach, final PayStatusListener listener) {
        DataRequestUtil.getInstance(activity).getPayStatus(attach, new MemberInfoCallBack() {
            @Override
            public void getCallBack(MemberInfo info) {
                // A missing answer becomes an error with code -1. Otherwise the status is passed
                // through unchanged.
                if (info == null) {
                    listener.getPayStatusError(new PayStatusErrorMsg(-1, "no pay status"));
                } else {
                    listener.getPayStatusSuccess(info.getStatus());
                }
            }
        });
    }

    /** Registers the game's logout callback with every user-centre page that logs out. */
    public void logout(PersonalCenterCallBack callBack) {
        // Three static slots: the game's callback is reachable from whichever page logs out, and a
        // later call replaces it in all three.
        MLMainMineFragment.personalCenterCallBack_logoff = callBack;
        MLChangePasswordFragment.personalCenterCallBack_logoff = callBack;
        MLSmallAccountControlFragment.personalCenterCallBack_logoff = callBack;
    }

    /** Releases the SDK's windows: the float ball and the user centre go (the saved login stays for the next auto login). */
    public void recycle() {
        // The user centre goes first, then the ball. The manager is dropped, so the next
        // showFloatball builds a fresh one.
        closeUserCentre();
        if (floatBallManager != null) {
            floatBallManager.hide();
            floatBallManager = null;
        }
    }

    /** Leaves the account: the user centre closes and the float ball hides until the next login. */
    public void SwitchAccounts() {
        // Unlike recycle, the manager is kept and only hidden, so showFloatball can bring the same
        // ball back.
        closeUserCentre();
        hideFloatball();
    }

    /** After switching alt account the user centre shrinks back to the float ball. */
    public void SwitchSmallSize() {
        // Closes the centre and shows the ball again, building a new one if recycle dropped it.
        closeUserCentre();
        showFloatball();
    }

    /** Shows the float ball on the game's activity; a tap opens the user centre. */
    public void showFloatball() {
        // Without an activity from showLogin or showPay there is nowhere to attach the ball.
        if (activity == null) return;
        if (floatBallManager == null) {
            // The ball is built only once per manager, sized from 45 dp and drawn with the mipmap
            // named view_icon.
            FloatBallCfg cfg = new FloatBallCfg(DisplayUtil.dip2px(activity, 45),
                    activity.getResources().getDrawable(ResourceUtil.getMipapId(activity, "view_icon")));
            floatBallManager = new FloatBallManager(activity, cfg);
            floatBallManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
                @Override
                public void onFloatBallClick() {
                    // Each tap fetches the shared user-centre instance, inits it on the stored
                    // activity and shows it. The field then holds it for closeUserCentre.
                    drawerPopupView = MLMainActivityPopManager.getInstance();
                    drawerPopupView.init(activity);
                    drawerPopupView.showImmediately();
                }
            });
        }
        // show and shows both run on every call, whether the manager is new or reused.
        floatBallManager.show();
        floatBallManager.shows();
    }

    public void hideFloatball() {
        // Calls hides rather than the hide used by recycle, and keeps the manager.
        if (floatBallManager != null) floatBallManager.hides();
    }

    /** Fetches the game's notice and shows it on the game's activity. */
    public void getNotice() {
        getNotice(activity);
    }

    /** Fetches the game's notice and shows it on the given activity. */
    public void getNotice(final Activity activity) {
        // Without an activity nothing is requested. getNotice() passes the stored one, so it does
        // nothing before showLogin or showPay.
        if (activity == null) return;
        DataRequestUtil.getInstance(activity).getNotice(new ObjectCallBack() {
            @Override
            public void getCallBack(Object object) {
                // The answer arrives later, so the activity may have finished meanwhile, and the
                // dialog is shown only while it is alive. The cast means the notice request must
                // answer with an MLVipSreviceInfo.
                if (object != null && !activity.isFinishing()) {
                    DialogUtil.VipServiceDialog(activity, (MLVipSreviceInfo) object);
                }
            }
        });
    }

    private void closeUserCentre() {
        // The field is cleared after cleanup, so a second close does nothing.
        if (drawerPopupView != null) {
            drawerPopupView.cleanup();
            drawerPopupView = null;
        }
    }
}
