/*
 * Connects QuickSDK's user interface to the channel SDK's login, float ball and role reporting,
 * using the manager that SdkAdapter.init stores. login opens the channel login screen. On success,
 * loginSuccessed wraps the channel account in a UserInfo and hands it to Connect.login together
 * with QuickSDK's login notifier. Failures go straight to that notifier. The userInfo field is set
 * by a successful login or account switch and cleared by logoutSuccessed, so getUserInfo returns
 * null while no one is logged in. setGameRoleInfo stores the role where PayAdapter later reads it
 * and forwards it to the channel.
 */
package com.quicksdk.apiadapter.raldeto;

import android.app.Activity;
import android.util.Log;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.PersonalCenterCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {

    /**
     * Current user; null before any login and after logoutSuccessed.
     */
    private UserInfo userInfo = null;

    private String tag = ActivityAdapter.TAG;

    /**
     * 调用登录接口
     */
    public void login(final Activity activity) {
        Log.d(tag, "login");
        try {
        //  用户登录
            SdkAdapter.sdk.showLogin(activity, new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack logincallBack) {
                    // The channel's altUsername is used as both UID and user name, and its sign as
                    // the token.
                    UserAdapter.this.loginSuccessed(activity, logincallBack.altUsername, logincallBack.altUsername, logincallBack.sign);
                    // The float ball is shown only after a successful channel login; logout hides
                    // it again.
                    SdkAdapter.sdk.showFloatball();//显示小悬浮球
                    // A callback is handed to the manager's logout method; when it fires,
                    // logoutSuccessed clears the user and notifies the logout notifier, the same
                    // path a game-initiated logout takes.
                    MaiySDKManager.getInstance(activity).logout(new PersonalCenterCallBack() {
                        @Override
                        public void getCallBack() {
                            UserAdapter.getInstance().logoutSuccessed();
                        }
                    });
                }

                @Override
                public void loginError(LoginErrorMsg loginErrorMsg) {
                    // Only the message text of the channel error is forwarded.
                    UserAdapter.this.loginFailed(loginErrorMsg.msg);
                }
            });
        } catch (Exception ex) {
            // An exception here, for example sdk still null because init did not succeed, is
            // reported under the LOGIN node and then passed to loginFailed.
            ExCollector.reportError(ex, ExNode.LOGIN);
            loginFailed(ex);
        }
    }

    /**
     * 调用登出接口
     */
    public void logout(Activity activity) {
        Log.d(tag, "logout");
        try {
            // Success is reported first and the float ball is hidden afterwards; no channel logout
            // call is made here.
            logoutSuccessed();
            SdkAdapter.sdk.hideFloatball();//隐藏悬浮球
        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.LOGOUT);
            logoutFailed(ex);
        }
    }

    /**
     * 调用渠道游戏角色信息设置接口
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo,
                                boolean createRole) {
        Log.d(tag, "setGameRoleInfo");
        // Stored before the channel call so that a later pay reads this role's ID from
        // CheckGameRoleInfo.
        CheckGameRoleInfo.setGameRoleInfo(roleInfo);
        Log.d(tag, "CheckGameRoleInfo.getGameRoleID()===" + CheckGameRoleInfo.getGameRoleID());
        Log.d(tag, "CheckGameRoleInfo.getGameRoleName()===" + CheckGameRoleInfo.getGameRoleName());
        Log.d(tag, "CheckGameRoleInfo.getGameRoleLevel()===" + CheckGameRoleInfo.getGameRoleLevel());
        Log.d(tag, "CheckGameRoleInfo.getServerID()===" + CheckGameRoleInfo.getServerID());
        Log.d(tag, "CheckGameRoleInfo.getServerName()===" + CheckGameRoleInfo.getServerName());

        Log.d(tag, "roleInfo.getGameRoleID()===" + roleInfo.getGameRoleID());
        Log.d(tag, "roleInfo.getGameRoleName()===" + roleInfo.getGameRoleName());
        Log.d(tag, "roleInfo.getGameRoleLevel()===" + roleInfo.getGameRoleLevel());
        Log.d(tag, "roleInfo.getServerID()===" + roleInfo.getServerID());
        Log.d(tag, "roleInfo.getServerName()===" + roleInfo.getServerName());

        // Runs outside any try block, so a null roleInfo or null sdk throws to the caller; the
        // last three arguments are fixed as an empty string, 0.0 and an empty string.
        SdkAdapter.sdk.setRoleDate(roleInfo.getGameRoleID(), roleInfo.getGameRoleName(), roleInfo.getGameRoleLevel(),
                roleInfo.getServerID(), roleInfo.getServerName(), roleInfo.getGameRolePower(), "", 0.0, "");
    }

    /**
     * 返回用户信息
     */
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    /**
     * 登录成功
     */
    public void loginSuccessed(Activity activity, String uid, String userName,
                               String token) {
        Log.d(tag, "login successed");
        // 封装用户信息对象
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);

        // 登录验证
        Connect.getInstance().login(activity, userInfo,
                QuickSDK.getInstance().getLoginNotifier());
    }

    /**
     * 登录失败
     */
    public void loginFailed(Throwable ex) {
        Log.e(tag, "login failed");
        SdkAdapter.printThrowableInfo(ex);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier()
                    .onFailed(ex.getMessage(), "");
        }
    }

    public void loginFailed(String content) {
        Log.e(tag, "login failed content：" + content);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier()
                    .onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * 登录取消
     */
    public void loginCanceled() {
        Log.d(tag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * 切换账号成功
     */
    public void switchAccountSuccessed(Activity activity, String uid,
                                       String userName, String token) {
        Log.d(tag, "switchAccount successed");
        // 封装用户信息对象
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // 登录验证
        Connect.getInstance().login(activity, userInfo,
                QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    /**
     * 切换账号失败
     */
    public void switchAccountFailed(String content) {
        Log.e(tag, "login failed content：" + content);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier()
                    .onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * 切换账号取消
     */
    public void switchAccountCanceled() {
        Log.d(tag, "login canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    /**
     * 登出成功
     */
    public void logoutSuccessed() {
        Log.d(tag, "logout successed");
        // Cleared before notifying, so a notifier that calls getUserInfo already sees null.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    /**
     * 登出失败
     */
    public void logoutFailed(Throwable ex) {
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(ex);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier()
                    .onFailed(ex.getMessage(), "");
        }
    }

    /**
     * 登出失败
     */
    public void logoutFailed(String content) {
        Log.e(tag, "logout failed content：" + content);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier()
                    .onFailed(content == null ? "" : content, "");
        }
    }

    private static class AdapterHolder {
        /**
         * Lazily created single instance, built on the first getInstance call.
         */
        private static UserAdapter adapter = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
