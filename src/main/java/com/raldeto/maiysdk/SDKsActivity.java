/*
 * Drives each MaiySDKManager flow from one screen: login, payment with a locally computed
 * signature, two kinds of role-data reporting, a user-info lookup, a payment-status query, a game
 * box install check and a jump into the game box. initView resolves every view by resource name,
 * routes all button clicks to onClick and creates the manager. The miluSDKManager field is
 * assigned only in initView, and every click branch uses it. Login and payment copy the game id,
 * app id and channel from on-screen fields into the static Constants before calling the SDK.
 * Destroying the activity, a quick double back press and every login click all call recycle on the
 * manager.
 */
package com.raldeto.maiysdk;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.ObjectBean;
import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.OnUserInfoListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.PersonalCenterCallBack;
import com.raldeto.maiysdk.interfaces.ReporteErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;
import com.raldeto.maiysdk.interfaces.UserInfoErrorMsg;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.InstallGameBoxUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.MD5;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.URLEncoderUtils;
import com.raldeto.maiysdk.util.bgview.tool.utility.ui.ToastUtil;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;

import java.util.HashMap;
import java.util.List;

/**
 * Demo
 */
public class SDKsActivity extends BasesActivity implements View.OnClickListener {
    /**
     * Click targets, each wired to onClick in initView and told apart there by view id.
     */
    TextView denglu;
    TextView zhifu;
    TextView shangbao;

    TextView shangbaos;
    TextView tv_getuserInfo;
    TextView tv_payStstus;
    TextView tv_download, tv_jumpOneGame;

    /**
     * Values shown on screen; login and payment read them at click time, so edits take effect on
     * the next click.
     */
    TextView tv_gameid, tv_appid, tv_channel, tv_jine;
    EditText et_appKey, et_productName, et_productDesc;

    MaiySDKManager miluSDKManager;
    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long firstTime = 0;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The layout is looked up by name at runtime through ResourceUtil, so it must exist under
        // exactly this name.
        setContentView(ResourceUtil.getLayoutId(SDKsActivity.this, "ml_sdk_activity_main"));
    }

    @Override
    public void initView() {
        // Every id is resolved by string name, and each cast assumes the view with that name
        // really is a TextView or EditText.
        denglu = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "denglu"));
        zhifu = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "zhifu"));
        shangbao = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "shangbao"));
        shangbaos = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "shangbaos"));
        tv_getuserInfo = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "tv_getuserInfo"));
        tv_payStstus = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "tv_payStstus"));
        tv_download = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "tv_download"));
        tv_jumpOneGame = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "tv_jumpOneGame"));


        tv_gameid = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "tv_gameid"));
        tv_appid = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "tv_appid"));
        tv_channel = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "tv_channel"));
        tv_jine = (TextView) findViewById(ResourceUtil.getId(SDKsActivity.this, "tv_jine"));
        et_appKey = (EditText) findViewById(ResourceUtil.getId(SDKsActivity.this, "et_appKey"));
        et_productName = (EditText) findViewById(ResourceUtil.getId(SDKsActivity.this, "et_productName"));
        et_productDesc = (EditText) findViewById(ResourceUtil.getId(SDKsActivity.this, "et_productDesc"));

        // All eight buttons share this activity as their listener.
        denglu.setOnClickListener(this);
        zhifu.setOnClickListener(this);
        shangbao.setOnClickListener(this);
        shangbaos.setOnClickListener(this);
        tv_getuserInfo.setOnClickListener(this);
        tv_payStstus.setOnClickListener(this);
        tv_download.setOnClickListener(this);
        tv_jumpOneGame.setOnClickListener(this);
        //SDK初始化，如果打开Application 传this,如果是单个Activity传上下文都行
        MaiySDKManager.init(SDKsActivity.this);
        // getInstance is called after init, and the instance is kept for every handler below.
        miluSDKManager = MaiySDKManager.getInstance(SDKsActivity.this);
        // Registers the logout callback once at start-up; it is registered again after each
        // successful login.
        LogOutInitialize();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == denglu.getId()) {
            // Calls recycle on the manager before each login attempt, then refreshes Constants so
            // the login request uses the current field values.
            miluSDKManager.recycle();
            Constants.gameid = tv_gameid.getText().toString().trim();
            Constants.appid = tv_appid.getText().toString().trim();
            Constants.channel = tv_channel.getText().toString().trim();
            miluSDKManager.showLogin(this, new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack logincallback) {
                    // Re-registers the logout callback so it stays active for the account that
                    // just logged in.
                    LogOutInitialize();
                    Log.e("xxxxx", "登陆成功进入游戏回传参数: altUsername===" + logincallback.altUsername +
                            "     logintime====" + logincallback.logintime +
                            "     sign" + logincallback.sign);
                    //////强烈建议使用接口给的实时时间戳参与签名，不能使用游戏里的时间戳///////////
                    String signature = MD5.getMD5("username=" + logincallback.altUsername +
                            "&appkey=APP_KEY_PLACEHOLDER" +
                            "&logintime=" + logincallback.logintime);
                    // The signature is only logged here, built from altUsername, the app key and
                    // logintime in that order.
                    Log.e("xxxxx", "signature===" + signature);

                }

                // Login failures are ignored.
                @Override
                public void loginError(LoginErrorMsg errorMsg) {

                }
            });

        } else if (v.getId() == zhifu.getId()) {
            // Copies the same Constants as login, but without calling recycle first.
            Constants.gameid = tv_gameid.getText().toString().trim();
            Constants.appid = tv_appid.getText().toString().trim();
            Constants.channel = tv_channel.getText().toString().trim();
            String app_key = et_appKey.getText().toString().trim();
            String product_name = et_productName.getText().toString().trim();
            String product_desc = et_productDesc.getText().toString().trim();
            String amount = tv_jine.getText().toString().trim();

            // Fields are checked in this order; the first empty one shows a toast and returns, so
            // no signing or payment happens.
            if (StringUtil.isEmpty(app_key)) {
                ToastUtil.getInstance()._short(mContext, "请输入app_key");
                return;
            } else if (StringUtil.isEmpty(product_name)) {
                ToastUtil.getInstance()._short(mContext, "请输入商品名称");
                return;
            } else if (StringUtil.isEmpty(product_desc)) {
                ToastUtil.getInstance()._short(mContext, "请输入商品描述");
                return;
            } else if (StringUtil.isEmpty(amount)) {
                ToastUtil.getInstance()._short(mContext, "请输入要支付的金额");
                return;
            }

            // A millisecond timestamp string, so each click sends a different attach value.
            String attach = String.valueOf(System.currentTimeMillis());
            // The signed gameid comes from DeviceUtil, not from tv_gameid, so the two can differ.
            String gameid = DeviceUtil.getGameId(mContext);
            // Both ids hold spaces and reserved characters; they are encoded for signing but
            // passed raw to showPay.
            String role_id = "唐三 ~?!@#$^&%*+,:;='`<>()[]{}/";
            String service_id = "唐门 ~?!@#$^&%*+,:;='`<>()[]{}/";
            String uid = DataUtil.getAltUsername(mContext);

            //  ["参与签名的参数按参数名称的字典顺序进行排序：","amount","attach","gameid","product_desc","product_name","role_id","service_id","uid"]
            StringBuilder sb = new StringBuilder();
            // Keys follow the alphabetical order in the comment above, each value goes through
            // URLEncoderUtils.encode, and app_key is appended last, outside that order. With
            // amount "6" the string starts "amount=6&attach=" and ends "&uid=…&app_key=…".
            sb.append("amount=").append(URLEncoderUtils.encode(amount));
            sb.append("&attach=").append(URLEncoderUtils.encode(attach));
            sb.append("&gameid=").append(URLEncoderUtils.encode(gameid));
            sb.append("&product_desc=").append(URLEncoderUtils.encode(product_desc));
            sb.append("&product_name=").append(URLEncoderUtils.encode(product_name));
            sb.append("&role_id=").append(URLEncoderUtils.encode(role_id));
            sb.append("&service_id=").append(URLEncoderUtils.encode(service_id));
            sb.append("&uid=").append(URLEncoderUtils.encode(uid));
            sb.append("&app_key=").append(URLEncoderUtils.encode(app_key));

            // Changing the key order, a key name or the encoding changes this hash.
            String vsign = MD5.getMD5(sb.toString());

            // uid and gameid are part of vsign but are not passed to showPay.
            miluSDKManager.showPay(this, role_id, amount, service_id, product_name, product_desc, attach, vsign,
                    new OnPaymentListener() {
                        // Payment success and failure are both ignored.
                        @Override
                        public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                        }

                        @Override
                        public void paymentError(PaymentErrorMsg errorMsg) {

                        }
                    });
        } else if (v.getId() == shangbao.getId()) {
            // The variant with a listener: the server message is shown as a toast on both success
            // and failure.
            miluSDKManager.setRoleDates("9527", "非白小书童", "999", "1区", "华府", "校色战力", "角色自定义数据,没有可传空字符串", 999.99, "角色所属公会",
                    new OnReportedDataListener() {
                        @Override
                        public void reporteSuccess(ReportedDataCallback reportedDataCallback) {
                            Toast.makeText(mContext, reportedDataCallback.message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void reporteError(ReporteErrorMsg reporteErrorMsg) {
                            Toast.makeText(mContext, reporteErrorMsg.message, Toast.LENGTH_SHORT).show();

                        }
                    });


        } else if (v.getId() == tv_getuserInfo.getId()) {
            miluSDKManager.getUserinfo(this, new OnUserInfoListener() {
                @Override
                public void getUserinfoSuccess(List<ObjectBean> objectBean) {

                    // Only four keys produce a toast; any other key is skipped, and several toasts
                    // simply queue.
                    for (int i = 0; i < objectBean.size(); i++) {
                        ObjectBean bean = objectBean.get(i);
                        String key = bean.getKey();
                        switch (key) {
                            case "isAdult":
                                Toast.makeText(SDKsActivity.this, "是否成年 isAdult==" + bean.getValue(), Toast.LENGTH_SHORT).show();
                                break;
                            case "isOversea":
                                Toast.makeText(SDKsActivity.this, "是否是中国内地 isOversea==" + bean.getValue(), Toast.LENGTH_SHORT).show();
                                break;
                            case "age":
                                Toast.makeText(SDKsActivity.this, "年龄 age==" + bean.getValue(), Toast.LENGTH_SHORT).show();
                                break;
                            case "isAuth":
                                Toast.makeText(SDKsActivity.this, "是否实名认证 isAuthenticated==" + bean.getValue(), Toast.LENGTH_SHORT).show();
                                break;
                        }

                    }
                }

                @Override
                public void getUserInfoError(UserInfoErrorMsg userInfoErrorMsg) {
                    // Shows the error code and message returned by the SDK.
                    Toast.makeText(mContext, "错误码：" + userInfoErrorMsg.code + "     错误信息：" + userInfoErrorMsg.msg, Toast.LENGTH_SHORT).show();

                }
            });
        } else if (v.getId() == shangbaos.getId()) {
            // The variant with no listener, so this button gives no feedback; its name and value
            // also differ from the other report.
            miluSDKManager.setRoleDate("9527", "小书童", "999", "1区", "华府", "校色战力", "角色自定义数据,没有可传空字符串", 999.98, "角色所属公会");

        } else if (v.getId() == tv_payStstus.getId()) {
            // Queries a fixed order number; the toast text reads status 0 as unpaid and 1 as paid.
            miluSDKManager.getPayStatus(this, "52520250722161433497971860", new PayStatusListener() {
                @Override
                public void getPayStatusSuccess(int status) {
                    Toast.makeText(mContext, "0: 未支付, 1: 支付成功 status ：" + status, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void getPayStatusError(PayStatusErrorMsg payStatusErrorMsg) {
                    Toast.makeText(mContext, "错误码：" + payStatusErrorMsg.code + "错误信息：" + payStatusErrorMsg.msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v.getId() == tv_download.getId()) {
            // If the box is installed, only a toast is shown; otherwise the download dialog opens.
            if (InstallGameBoxUtil.isInstalledGameBox(this)) {
                Toast.makeText(this, "有盒子", Toast.LENGTH_SHORT).show();
            } else {
                DownloadGameBoxDialog downloadGameBoxDialog = new DownloadGameBoxDialog(this);
                downloadGameBoxDialog.show();

            }

        }
        // A separate if, not part of the else-if chain, so it is checked after every click but
        // matches only its own button.
        if (v.getId() == tv_jumpOneGame.getId()) {
            HashMap<String, Object> map = new HashMap<>();
            // Extra passed with the jump, keyed as the target screen expects.
            map.put("mainJumpType", "1");

            JumpGameBoxUtil.jumpGameBox(this, "mainActivity", "com.gznb.game.ui.main.activity.MainActivity", map);
        }
    }

    private void SwitchTrumpet() {

    }

    //初始化登出监听，为防角色未退出，但帐号变更为其他帐号,登陆最好也走这个监听，不走登陆成功那个
    private void LogOutInitialize() {
        // The callback only shows a toast, and it fires whenever the SDK reports a logout, per the
        // comment above.
        miluSDKManager.logout(new PersonalCenterCallBack() {
            @Override
            public void getCallBack() {
                //登出后处理
                Toast.makeText(SDKsActivity.this, "请重新登陆", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager when the activity is destroyed; recycle is also called on login
        // clicks and on exit by back key.
        miluSDKManager.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //判断安卓手机返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // Since firstTime starts at 0, the first press always passes this check. A press at T
            // shows the hint and stores T; a press at T+1500 exits, while one at T+2500 shows the
            // hint again and stores the new time.
            if ((System.currentTimeMillis() - firstTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(SDKsActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();//更新firstTime
            } else {//两次按键小于2秒时，退出应用
                // Calls recycle, finishes the activity, then ends the whole process.
                miluSDKManager.recycle();
                finish();
                System.exit(0);
            }
            // super is skipped for every back press, so the default back handling never runs and
            // the first press does not close the screen.
            return false;
        }
        // Keys other than the first back press go to default handling.
        return super.dispatchKeyEvent(event);
    }

}
