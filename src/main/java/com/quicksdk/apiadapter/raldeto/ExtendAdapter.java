/*
 * Answers the host framework's extension calls for the anti-addiction query, funcType 105, which
 * is the only type supported. All three call entries start getVerifiedInfo. That method asks
 * MaiySDKManager for the user's info asynchronously, stores the age and adult flag in the two
 * fields, and then calls sendMessage. sendMessage reads those fields back, builds a JSON result,
 * passes it to the optional callback, writes it onto UserAdapter's user info and calls the Extend
 * plugin. The adapter is a lazily created singleton, so the stored values persist across calls.
 */
package com.quicksdk.apiadapter.raldeto;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.ObjectBean;
import com.raldeto.maiysdk.interfaces.OnUserInfoListener;
import com.raldeto.maiysdk.interfaces.UserInfoErrorMsg;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
    /**
     * Shares ActivityAdapter's log tag, so both classes log under one name.
     */
    private final String tag = ActivityAdapter.TAG;
    /**
     * Hold the last result written by getVerifiedInfo and start as false and 0; sendMessage
     * reports them even after an error, so a failed query resends the previous or default values.
     */
    private boolean adultChannel;//是否成年 true成年 false未成年
    private int ageChannel;//年龄


    @Override
    public String callFunction(final Activity activity, int funcType) {
        Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        // The result never comes back through the return value, which is always an empty string;
        // it is delivered later through sendMessage.
        if (funcType == 105) {
            //防沉迷
            getVerifiedInfo(activity, null);
        }
        return "";
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(tag, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + funcType);

        boolean isSupported = false;

        if (funcType == 105) {
            isSupported = true;//支持防沉迷
        }
        return isSupported;
    }

    /**
     * 设置成年标识
     *
     * @param adult 是否成年
     */
    public void setAdultChannel(boolean adult) {
        adultChannel = adult;
        Log.d(tag, "adultChannel=======" + adultChannel);
    }

    /**
     * 设置防沉迷年龄信息
     *
     * @param age 年龄
     */
    public void setAgeChannel(int age) {
        ageChannel = age;
        Log.d(tag, "ageChannel=======" + ageChannel);
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialisation makes that creation happen once.
     */
    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * 获取实名认证信息
     *
     * @param mContext
     */
    private void getVerifiedInfo(final Activity mContext, final BaseCallBack callBack) {
        // callBack is null when reached from callFunction or callFunctionWithParams, so only the
        // JSON-to-plugin path runs then.
        MaiySDKManager.getInstance(mContext).getUserinfo(mContext, new OnUserInfoListener() {
            @Override
            public void getUserinfoSuccess(List<ObjectBean> objectBean) {
                String age = "";
                boolean isAdult = false;
                // Only the "age" and "isAdult" keys are read and other keys are ignored; if a key
                // repeats, the last entry wins.
                for (int i = 0; i < objectBean.size(); i++) {
                    ObjectBean temp = objectBean.get(i);
                    switch (temp.getKey()) {
                        case "age":
                            age = (String) temp.getValue();
                            break;
                        case "isAdult":
                            isAdult = (boolean) temp.getValue();
                            break;
                    }
                }
                Log.d(tag, "age == " + age);
                // With no age, a fallback is chosen from the adult flag: isAdult true gives 20 and
                // false gives 1. For example, a list holding only isAdult=true stores 20, which
                // sendMessage later writes as "18". A present age such as "17" is parsed to 17,
                // and a non-numeric string makes Integer.valueOf throw.
                if (TextUtils.isEmpty(age)) {
                    //年龄 默认没有实名
                    if (isAdult) {
                        setAgeChannel(20);
                    } else {
                        setAgeChannel(1);
                    }
                } else {
                    setAgeChannel(Integer.valueOf(age));
                }
                setAdultChannel(isAdult);
                sendMessage(mContext, callBack);
            }

            @Override
            public void getUserInfoError(UserInfoErrorMsg arg0) {
                // The fields are left untouched here, so the message still goes out with whatever
                // values were stored before.
                Log.e(tag, "userInfo error " + Tool.toString(arg0));
                sendMessage(mContext, callBack);
            }
        });
    }


    private void sendMessage(final Activity mContext, final BaseCallBack callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // realName is filled from the adult flag; no separate real-name value is kept.
            boolean realName = adultChannel;//是否实名
            int age = ageChannel;//用户年龄
            // Needs UserAdapter to already hold user info for this activity, since getUID is
            // called on it directly.
            String uid = UserAdapter.getInstance().getUserInfo(mContext).getUID();//用户UID
            boolean resumeGame = true;//用户是否允许进行游戏
            String other = "";//其他信息

            jsonObject.put("uid", uid);
            jsonObject.put("age", age);
            jsonObject.put("realName", realName);
            jsonObject.put("resumeGame", resumeGame);
            jsonObject.put("other", other);

            String string = jsonObject.toString();

            Log.d(tag, string);
            // Only callFunctionWithParamsCallBack supplies a callback.
            if (callBack != null) {
                callBack.onSuccess(jsonObject);
            }
            UserAdapter.getInstance().getUserInfo(mContext).setRealName(realName ? "1" : "0");
            // Age is collapsed to two values: 20 becomes "18", while 17 or the fallback 1 becomes
            // "0".
            UserAdapter.getInstance().getUserInfo(mContext).setAge(age >= 18 ? "18" : "0");
            Extend.getInstance().callPlugin(mContext, 10086, UserAdapter.getInstance().getUserInfo(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... arg2) {
        Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (funcType == 105) {
            //防沉迷
            getVerifiedInfo(activity, null);
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack arg2, Object... arg3) {
        Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        // arg2 becomes the callback, and the extra arg3 values are ignored.
        if (funcType == 105) {
            //防沉迷
            getVerifiedInfo(activity, arg2);
        }
    }

}
