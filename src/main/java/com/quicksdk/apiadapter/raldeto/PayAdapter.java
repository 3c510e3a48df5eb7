/*
 * Bridges QuickSDK's pay interface to the channel SDK. pay checks the order and reads a sign and
 * an amount from a JSON string passed in as the channel order ID. It then opens the channel
 * payment screen through the manager that SdkAdapter.init stores. The channel listener sends its
 * results to paySuccessed and payFailed, which pass them on to QuickSDK's pay notifier when one is
 * set. The order ID and OrderInfo from the latest pay call stay in fields, so getOrderId and the
 * notifier helpers always describe the order started last. One shared instance is reached through
 * getInstance.
 */
package com.quicksdk.apiadapter.raldeto;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

public class PayAdapter implements IPayAdapter {

    // 是否在支付中
    private boolean atPay;

    private String TAG = ActivityAdapter.TAG;

    /**
     * Order ID and order info of the most recent pay call; the success, failure and cancel helpers
     * build their notifier calls from these fields, not from pay's parameters.
     */
    private String orderID;
    private OrderInfo orderInfo;

    public boolean isAtPay() {
        return atPay;
    }

    public void setAtPay(boolean atPay) {
        this.atPay = atPay;
    }

    /**
     * 调用渠道支付接口
     */
    public void pay(final Activity activity, final String orderID, String channelOrderID,
                    final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(TAG, "pay");
        // A null order returns before the fields are overwritten, so failure goes through the
        // String overload, which tolerates a null stored order.
        if (orderInfo == null) {
            Log.e(TAG, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        this.orderID = orderID;
        this.orderInfo = orderInfo;

        try {
            // Role info is stored first so that the role ID read back from CheckGameRoleInfo below
            // belongs to this call.
            CheckGameRoleInfo.setGameRoleInfo(roleInfo);
            Log.d(TAG, "pay: channelOrderID == " + channelOrderID);
            // channelOrderID must be JSON object text holding "sign" and "amount" keys, e.g.
            // {"sign":"ab12","amount":"6.00"}; malformed text or a missing key throws
            // JSONException, which the catch below handles.
            JSONObject jsonObject = new JSONObject(channelOrderID);
            String sign = jsonObject.getString("sign");
            String amount = jsonObject.getString("amount");
            Log.d(TAG, "pay: sign == " + sign);
            Log.d(TAG, "pay: amount == " + amount);
            atPay = true;
            Log.d(TAG, "CheckGameRoleInfo.getGameRoleID()===" + CheckGameRoleInfo.getGameRoleID());//角色id
            Log.d(TAG, "roleInfo.getServerID()===" + roleInfo.getServerID());                      //服务器id
            Log.d(TAG, "orderInfo.getGoodsName()===" + orderInfo.getGoodsName());                  //商品名称
            Log.d(TAG, "orderInfo.getGoodsDesc()===" + orderInfo.getGoodsDesc());                  //商品描述
            Log.d(TAG, "getOrderId()===" + getOrderId());                                           //订单号
            // The order number sent to the channel is getOrderId(), so an empty QuickSDK order ID
            // falls back to the game's CP order ID.
            SdkAdapter.sdk.showPay(activity,CheckGameRoleInfo.getGameRoleID(), amount,roleInfo.getServerID(),
                    orderInfo.getGoodsName(),orderInfo.getGoodsDesc() ,getOrderId(), sign,
                    new OnPaymentListener(){
                @Override
                public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                    paySuccessed();
                }

                @Override
                public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                    payFailed(Tool.toString(paymentErrorMsg));
                }
            });
        } catch (Exception ex) {
            // Any failure before the listener is registered clears the in-payment flag, reports to
            // the exception collector under the PAY node, then notifies failure with the exception
            // message.
            atPay = false;
            ExCollector.reportError(ex, ExNode.PAY);
            payFailed(ex);
        }
    }

    /**
     * 调用渠道充值接口
     */
    public void charge(Activity activity, OrderInfo orderInfo,
                       GameRoleInfo roleInfo) {
    }

    /**
     * 获取支付参数
     */
    public String getPayParams() {
        return null;
    }

    /**
     * 订单及游戏信息组装描述
     */
    public String getGoodsDes() {
        // A count of one adds no prefix; any other count is joined directly onto the name: count 3
        // with goods name "Gem" gives "3Gem", while count 1 gives "Gem".
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
    }

    /**
     * 获取quicksdk后台生成订单号
     */
    public String getOrderId() {
        // Prefers the order ID passed to pay; when that is null or empty, the CP order ID of the
        // stored order is used.
        return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
    }

    /**
     * 获取回调地址
     */
    public String getCallbackURL() {
        // Built from a fixed base followed by the channel type and the product code from
        // AppConfig, separated by a slash.
        StringBuilder builder = new StringBuilder();
        builder.append("http://callback.sdk.quicksdk.net/callback/")
                .append(AppConfig.getInstance().getChannelType()).append("/")
                .append(AppConfig.getInstance().getProductCode());
        return builder.toString();
    }


    /**
     * 支付成功
     */
    public void paySuccessed() {
        Log.d(TAG, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Sends the stored order ID, CP order ID and extras params; nothing is sent when no
            // notifier is registered.
            QuickSDK.getInstance().getPayNotifier()
                    .onSuccess(orderID, orderInfo.getCpOrderID(),
                            orderInfo.getExtrasParams());
        }
    }

    /**
     * 支付失败
     */
    public void payFailed(Throwable ex) {
        Log.e(TAG, "pay failed");
        // The stack trace is logged before notifying; the notifier receives the exception message,
        // which may be null.
        SdkAdapter.printThrowableInfo(ex);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo.getCpOrderID(), ex.getMessage(), "");
        }
    }

    public void payFailed(String content) {
        Log.e(TAG, "pay failed: " + content);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), content == null ? "" : content,
                            "");
        }
    }

    /**
     * 取消支付
     */
    public void payCanceled() {
        Log.d(TAG, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onCancel(orderInfo.getCpOrderID());
        }
    }

    private static class AdapterHolder {
        /**
         * The holder class is initialized on the first getInstance call, so by class
         * initialization rules the single instance is created lazily and only once.
         */
        private static PayAdapter adapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
