/*
 * Routes an SDK request into the separate game-box app. jumpGameBox refuses on a cloud phone and,
 * when the box app is missing, may offer a download dialog instead. Otherwise it tags the
 * parameter map with SDK, icon and member entries. Five event keys are handled locally by opening
 * a URL, showing a service dialog, or copying a contact and launching a chat app. Every other key
 * falls through to jump, which starts the named box activity with the map's values as intent
 * extras.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.gznb.game.bean.HomeChatCommunityBean;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.widget.AddServiceDialog;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class JumpGameBoxUtil {
    /**
     * Each value is a fully qualified activity class name, the form jump expects as enceStr for
     * the class part of its ComponentName.
     */
    public interface PATH {
        String BOX_MAIN = "com.gznb.game.ui.main.activity.MainActivity";//主界面
        String GAME_SIGN = "com.gznb.game.ui.main.activity.GameSignInActivity";//游戏盒签到
        String GAME_COMMUNITY = "com.gznb.game.ui.main.activity.GameCommunityActivity";//游戏圈

        String GAME_DETAILS = "com.gznb.game.ui.manager.activity.GameDetailActivity";//游戏详情

        String CLOUD_AFK = "com.gznb.game.ui.main.activity.CloudAfkActivity";//云挂机
        String GAME_PAY = "com.gznb.game.ui.manager.activity.PayWebActivity";//支付链接

        String DOUBLE_SPACE = "com.gznb.game.ui.manager.activity.AuxiliarySpaceActivity";//双开空间
        String HONOR_GROWTH_LEVEL = "com.gznb.game.ui.manager.activity.HonorGrowthLevelActivity";//荣誉成长等级
        String AD_WEBVIEW = "com.gznb.game.ui.manager.activity.AdWebViewActivity";//广告网页

        //游戏福利

        String GAME_MONEY_CARD = "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity";//游戏福利-游戏币福卡
        /**
         * Same class as GAME_MONEY_CARD, so both entries start the same activity.
         */
        String GAME_VIP = "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity";//游戏福利-游戏VIP
        String GAME_SIGN_SPECIAL = "com.gznb.game.ui.manager.activity.SignInGiftSpecialActivity";//游戏福利-签到有礼
        String FLSQ_ALREAD = "com.gznb.game.ui.main.activity.FlsqAlreadyActivity";//我的福利
        String FLSQ_DETAIL = "com.gznb.game.ui.manager.activity.FlsqDetailActivity";//福利申请
        String BOX_SIGN = "com.gznb.game.ui.main.activity.SignInActivityNew";//盒子签到

        //交易
        String HOME_TRADE = "com.gznb.game.ui.main.activity.HomeTradeActivity";//交易主页面
        String RECEIVED_BID = "com.gznb.game.ui.main.activity.ReceivedBidListActivity";//我收到的报价
        String TRADE_DETAIL = "com.gznb.game.ui.main.activity.TradeDetailActivity";//交易单详情

        //社区
        String COMMENT_DETAILS = "com.gznb.game.ui.manager.activity.CommunityDetails";//评论详情
        /**
         * Same class as COMMENT_DETAILS, so both entries start the same activity.
         */
        String COMMUNITY_DETAILS = "com.gznb.game.ui.manager.activity.CommunityDetails";//帖子详情

    }

    /**
     * None of these strings matches a case in the switch of jumpGameBox, so any of them as
     * event_key is routed to jump.
     */
    public interface KEY {
        String BOX_MAIN = "box_main";//主界面
        String GAME_SIGN = "game_sign";//游戏盒签到
        String GAME_COMMUNITY = "game_community";//游戏圈
        String GAME_DETAILS = "game_details";
        String TAG_GAMES = "tagGames";
        String CLOUD_AFK = "cloud_afk";
        String DOUBLE_SPACE = "double_space";
        String HONOR_GROWTH_LEVEL = "honor_growth_level";
        String AD_WEBVIEW = "ad_webview";

        String GAME_MONEY_CARD = "game_money_card";
        String GAME_VIP = "game_vip";
        String GAME_SIGN_SPECIAL = "signgiftmore";
        String FLSQ_ALREAD = "flsq_alread";
        String FLSQ_DETAIL = "flsq_detail";
        String BOX_SIGN = "box_sign";
        String GAME_PAY = "game_pay";

        String HOME_TRADE = "home_trade";
        String RECEIVED_BID = "received_bid";
        String TRADE_DETAIL = "trade_detail";

        String COMMENT_DETAILS = "comment_details";
        String COMMUNITY_DETAILS = "community_details";

    }

    /***
     *
     * @param context
     * @param
     * event_key 事件类型
     * ence      游戏盒子界面类名
     * param     参数
     */
    public static void jumpGameBox(Context context, String event_key, String ence, HashMap<String, Object> param) {

        // A stored cloud-phone marker stops everything before any dialog or launch; jump repeats
        // the same check with its own message.
        String is_yun = SPUtils.getSharedStringData(context, "sp_key_is_yun");
        if ("云手机".equals(is_yun)) {
            Toast.makeText(context, "云手机暂不支持！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without the box app installed, nothing is launched. The download dialog is offered
        // unless this is a single game (also before the game settings under sp_key_getgeneral
        // have arrived).
        if (!InstallGameBoxUtil.isInstalledGameBox(context)) {
            GetGameInfo getGameInfo = (GetGameInfo) SPUtils.getSharedObjectData(context, "sp_key_getgeneral");
            if (getGameInfo == null || !getGameInfo.isSingleGame()) {
                DownloadGameBoxDialog mDownloadGameBoxDialog = new DownloadGameBoxDialog(context);
                mDownloadGameBoxDialog.show();
            }
            return;
        }
        // A null map is replaced so the puts below can run; a map the caller passes in is changed
        // in place.
        if (param == null) {
            param = new HashMap<>();
        }
        // These entries are added on every route that gets this far; jump forwards them as extras
        // only if their value types are among those it copies.
        param.put("mlsdk", "1");
        param.put("gameicon", DataUtil.getGameIcon(context));//上传游戏图标
        param.put("gameboxmemberinfo", DataUtil.getGameboxMemberinfo(context));//上传游戏盒子账号信息
        // Switching on a String calls hashCode on it, so a null event_key throws
        // NullPointerException here.
        switch (event_key) {
            case "enterprise_wechat":
                if (param == null) return;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The url entry must be a String or the cast throws; nothing is caught in this
                // case, unlike copywechat and copyqq.
                Uri content_url = Uri.parse((String) param.get("url"));
                intent.setData(content_url);
                context.startActivity(intent);
                break;
            case "enterprise_wechat_popup":
                if (param == null) return;
                // The cast requires an Activity context; picStr is handed to the dialog as it is.
                AddServiceDialog mAddServiceDialog = new AddServiceDialog((Activity) context, (String) param.get("picStr"));
                mAddServiceDialog.show();
                break;
            case "copywechat":
                if (param == null) return;
                String wechat = (String) param.get("genre_value");
                // new Handler() binds to the calling thread's Looper, so that thread needs one.
                // The copy runs 500 ms later, after the launch below has already been requested.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        StringUtil.copyContents(context, wechat, "已复制到剪切板");//复制微信
                    }
                }, 500);

                try {
                    // 打开微信
                    Uri uri = Uri.parse("weixin://");
                    Intent it_wechat = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it_wechat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "copyqq":
                if (param == null) return;
                String qq = (String) param.get("genre_value");//QQ
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        StringUtil.copyContents(context, qq, "已复制到剪切板");//复制qq
                    }
                }, 500);

                try {
                    // 直接调用qq聊天
                    String format = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;

                    Uri uri2 = Uri.parse(format);
                    Intent it_qq = new Intent(Intent.ACTION_VIEW, uri2);
                    context.startActivity(it_qq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "url_jump":
                if (param == null) return;
                Intent intentUrl = new Intent();
                //跳转到默认的浏览器
                intentUrl.setAction(Intent.ACTION_VIEW);
                Uri url = Uri.parse((String) param.get("url"));
                intentUrl.setData(url);
                context.startActivity(intentUrl);
                break;
            default:
                // ence is the class jump starts inside the box package, together with every entry
                // of param.
                jump(context, ence, param);
                break;
        }


    }
    /**
     *打开主界面
     * @param
     */
    private static void jumpMainActivity(Context context, HashMap<String, Object> param) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("openmain://target?");
            if (param != null) {
                Set<String> keys = param.keySet();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Every value must be a String, or the cast throws and the generic catch
                    // toasts its message; keys and values go in unencoded.
                    String value = (String) param.get(key);
                    // Checking for a trailing ? puts & before every pair but the first.
                    if (!stringBuilder.toString().endsWith("?")) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(key).append("=").append(value);
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString()));
            // Limiting the intent to the box package keeps other handlers of the openmain scheme
            // from receiving it.
            intent.setPackage(DataUtil.getGameBox(context).getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请下载最新版游戏盒子", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private static void jump(Context context, String enceStr, HashMap<String, Object> param) {
        // Starts enceStr inside the package DataUtil.getPackName reports, copying each map entry
        // of a known type into an extra.
        try {
            String is_yun = SPUtils.getSharedStringData(context, "sp_key_is_yun");
            if ("云手机".equals(is_yun)) {
                Toast.makeText(context, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();

                return;
            }
            String Pkn = DataUtil.getPackName(context);
            // An explicit component skips intent resolution, so a class the installed box lacks
            // surfaces as ActivityNotFoundException and the download-latest toast.
            ComponentName compName = new ComponentName(Pkn, enceStr);
            Intent intent = new Intent();

            if (param != null) {
                Set<String> keys = param.keySet();
                Iterator<String> it = keys.iterator();
                Object value;
                while (it.hasNext()) {
                    String key = it.next();
                    value = param.get(key);
                    // Null values and values of any type not checked below are skipped without a
                    // message.
                    if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else if (value instanceof Double) {
                        // Doubles are truncated to int, e.g. 3.9 is sent as the int extra 3.
                        int i = ((Double) value).intValue();
                        intent.putExtra(key, i);
                    } else if (value instanceof HomeChatCommunityBean.ItemsDTO) {
                        intent.putExtra(key, (HomeChatCommunityBean.ItemsDTO) value);
                    }
                }
            }
            intent.setComponent(compName);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请下载最新版游戏盒子", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any other failure is logged and shown with the same download prompt as a missing
            // activity.
            Log.e("Exception", e.getMessage());
            Toast.makeText(context, "请下载最新版游戏盒子", Toast.LENGTH_SHORT).show();

        }
    }
}
