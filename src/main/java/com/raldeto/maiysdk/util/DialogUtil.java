/*
 * Builds and shows the SDK's modal popups, plus one floating speed-up button window. Each dialog
 * method follows the same steps. It creates an AlertDialog with the "Dialog" style looked up by
 * name through ResourceUtil and shows it. It then swaps in a layout inflated by name, sizes the
 * window, and wires buttons that dismiss the dialog and often report a choice through a callback.
 * The speed-up path runs openSpeedPop, then setSpeedDialog, then setSpeedDate01, with later taps
 * going to setSpeedDate02. These four share state through Constants flags, SPUtils keys and the
 * GMTBOX accelerator.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.bean.CouponBean;
import com.raldeto.maiysdk.bean.MLVipSreviceInfo;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.IntCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.ImBingDingPopAdapter;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;
import com.raldeto.maiysdk.util.window.OnWindowViewClickListener;
import com.raldeto.maiysdk.util.window.OnWindowViewLongClickListener;
import com.raldeto.maiysdk.util.window.draggable.AbstractWindowDraggableRule;
import com.raldeto.maiysdk.util.window.draggable.SpringBackDraggable;
import com.raldeto.maiysdk.widget.MyTextView;
import com.cydator.app.sdk.GMTBOX;
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and no fields of its own. Each call builds a fresh dialog or window,
 * so calling a method twice puts two copies on screen, except openSpeedPop, which checks its
 * window tag first.
 */
public class DialogUtil {
    /**
     * Shows a coupon's usage text from itemModel.getUseAllDesc() in a 240 dp wide dialog whose
     * single button only closes it.
     */
    public static void showUpdateAppView(Context activity  ,CouponBean.ListDTO itemModel) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity,ResourceUtil.getStyleId(activity,"Dialog"));
        final AlertDialog dialog = builder.create();
        // show() runs before setContentView so the inflated layout replaces the content
        // AlertDialog installs on first show; setting it earlier would be overwritten by the
        // default alert layout.
        dialog.show();
        View view = View.inflate(activity, ResourceUtil.getLayoutId(activity,"ml_dialog_djj"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(activity, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the dialog is not cancelable, the back key does nothing and tv_quxiao is the
        // only way to close it.
        dialog.setCancelable(false);
        TextView tv_quxiao=(TextView)view.findViewById(ResourceUtil.getId(activity,"tv_quxiao"));
        TextView tv_time=(TextView)view.findViewById(ResourceUtil.getId(activity,"tv_time"));
        SetThemeColorUtil.setCircle(activity,tv_quxiao);
        tv_time.setText(itemModel.getUseAllDesc());
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Shows the consent text with two tappable phrases that open the agreement pages in a web
     * dialog. The caller learns the answer through intCallBack: 1 for agree, 2 for disagree. The
     * dialog cannot be cancelled, so one of the two buttons must be pressed.
     */
    public static void PrivacyPolicy(final Activity activity, IntCallBack intCallBack) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity,ResourceUtil.getStyleId(activity,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(activity, ResourceUtil.getLayoutId(activity,"ml_pop_privacy_policy"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(activity, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_disagree=(TextView)view.findViewById(ResourceUtil.getId(activity,"tv_disagree"));
        TextView tv_agree=(TextView)view.findViewById(ResourceUtil.getId(activity,"tv_agree"));
        TextView tv_content=(TextView)view.findViewById(ResourceUtil.getId(activity,"tv_content"));
        SetThemeColorUtil.setCircle(activity,tv_agree);
        // With no format arguments and no '%' in the text, String.format returns the literal
        // unchanged, so span offsets below index straight into this string.
        String mRefresh=String.format("欢迎下载本游戏平台，我们非常重视个人信息和隐私保护。在使用本游戏前，请详细阅读并同意《用户协议》和《隐私协"   +
                "议》。\n" +
                "为了给您提供良好的游戏体验，我们会向您申请部分必要的敏感权限。您可选择同意或拒绝本相应权限的申请，如果您选择拒绝可能会" +
                "导致游戏中部分功能体验异常。");
        SpannableString mStyledText = new SpannableString(mRefresh);
        //设置部分文字颜色
        mStyledText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourceUtil.getColorId(activity,"milu_black28"))),  9, 11,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //开始正则匹配

        Pattern mPattern = Pattern.compile("《用户协议》");
        Matcher mMatcher = mPattern.matcher(mRefresh);

        // setText and setMovementMethod sit inside the loop, so if the phrase were ever removed
        // from the text, this loop would not give tv_content any text or link handling.
        while (mMatcher.find()) {
            //设置部分文字点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The click opens a second dialog on top of this one; the consent dialog stays
                    // open underneath.
                    showPrivacyPolicyView(activity, "https://sdk.gameplatform.example/userAgreement","用户协议");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);    // 去掉超链接中的下划线
                    // Link text takes the SDK theme colour instead of the default link colour.
                    ds.setColor(SetThemeColorUtil.getThemeColor16(activity));
                }
            };
            mStyledText.setSpan(clickableSpan, mMatcher.start(), mMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText is repeated after each span is added so the view's text includes the latest
            // span.
            tv_content.setText(mStyledText);
            // LinkMovementMethod is what turns touches on a ClickableSpan into onClick calls;
            // without it the phrases would render but not respond.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        }

        Pattern mPattern1 = Pattern.compile("《隐私协议》");
        Matcher mMatcher1 = mPattern1.matcher(mRefresh);
        // Same steps as the first phrase; because the second loop calls setText again on the same
        // SpannableString, the view ends up with both links.
        while (mMatcher1.find()) {
            //设置部分文字点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    showPrivacyPolicyView(activity, "https://sdk.gameplatform.example/privacyPolicy","隐私政策");

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(SetThemeColorUtil.getThemeColor16(activity));
                }
            };
            mStyledText.setSpan(clickableSpan, mMatcher1.start(), mMatcher1.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(mStyledText);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before dismiss, so the caller runs its handling while the
                // dialog is still attached.
                intCallBack.getCallBack(2);
                dialog.dismiss();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree reports 1; the caller tells the two buttons apart only by this int.
                intCallBack.getCallBack(1);
                dialog.dismiss();
            }
        });
    }



    /**
     * Shows url in an in-dialog WebView under title, with the current account's name, channel and
     * token appended as query parameters and device data sent as request headers. The back area
     * closes it, and so does the system back key because the dialog is cancelable.
     */
    public static void showPrivacyPolicyView(Activity context , String url,String title) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,ResourceUtil.getStyleId(context,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(context, ResourceUtil.getLayoutId(context,"ml_pop_web"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        MyTextView titles=view.findViewById(ResourceUtil.getId(context,"tv_titles"));
        RelativeLayout rl_back=view.findViewById(ResourceUtil.getId(context,"rl_back"));
        ProgressBar progressBar=view.findViewById(ResourceUtil.getId(context,"progress_bar"));
        SetThemeColorUtil.setTextThemeColor(context,titles);
        titles.setText(title);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WebView webView=view.findViewById(ResourceUtil.getId(context,"webview"));
        WebSettings settings = webView.getSettings();
        // Replaces the WebView's default user agent with "Android--brand--model", built from
        // DeviceUtil at call time.
        String userAgent = "Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel();
        settings.setUserAgentString(userAgent);
        // LOAD_NO_CACHE makes each open fetch the page again instead of showing a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        //允许使用js弹出窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //要有这句话支持alert,confirm弹窗
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            //监听进度条
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar!=null){
                    // The bar hides once loading reaches 80 rather than 100, e.g. progress 85
                    // hides it and progress 40 shows it at 40.
                    if (newProgress >= 80) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            //获取网站标题
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                // Link taps are loaded into this same WebView, so navigation stays inside the
                // dialog instead of opening an external browser.
                view.loadUrl(urlConection);
                return super.shouldOverrideUrlLoading(view, urlConection);
            }
        });
        // The query string begins with '?', so url must not already carry a query. Values are
        // joined as returned, e.g. base plus "?username=u&channel=c&token=t". The header map from
        // getHeader goes with this first load only; links loaded in shouldOverrideUrlLoading use
        // the plain loadUrl(String) overload.
        webView.loadUrl(url+"?username="+DataUtil.getUserName(context)+"&channel="+ Util.getChannel(context)+"&token="+DataUtil.getToken(context),getHeader(context));
    }
    /**
     * Builds a fresh header map on each call from DeviceUtil, DataUtil and Util lookups, so every
     * page load reports the current account, device and game values. The keys are sent exactly as
     * written, including their spelling.
     */
    private static Map<String,String> getHeader(Activity context) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("content-type", "text/html");
        headerMap.put("device-name",DeviceUtil.getPhoneBrand() + " " +DeviceUtil.getPhoneModel());
        headerMap.put("device-imei",DataUtil.getDeviceId(context));
        headerMap.put("andridid", DataUtil.getAndroidId(context));
        headerMap.put("mac",DataUtil.getMacAddres());
        headerMap.put("ip",DataUtil.getIPAddress(context));
        headerMap.put("os-name","android");
        headerMap.put("sdk-container", "android");
        headerMap.put("sdk-version", DeviceUtil.getVersion(context));
        headerMap.put("game-id", DeviceUtil.getGameId(context));
        // getVersionCode is concatenated with "" to store it as a String, since the map holds only
        // strings.
        headerMap.put("game-version", Util.getVersionCode(context, context.getPackageName())+"");
        headerMap.put("agent",Util.getChannel(context));
        headerMap.put("username",DataUtil.getUserName(context));
        headerMap.put("alt-username",DeviceUtil.getSystemVersion());
        headerMap.put("token",DataUtil.getToken(context));
        headerMap.put("device-model", DeviceUtil.getPhoneModel());
        headerMap.put("ua", DataUtil.getUserAgent(context));
        // version-code is a fixed literal, not read from the package; it has to be edited by hand
        // to change.
        headerMap.put("version-code", "3.4.2");
        return headerMap;
    }
    //小号的信息
    public static void wxts(Activity mContext) {

        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        // Shows a fixed explanation of sub-accounts with one button that only closes it; nothing
        // is reported back to the caller.
        final AlertDialog dialog = builder.create();
        dialog.show();

        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_wxts"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button   btnCancel=(Button)view.findViewById(ResourceUtil.getId(mContext,"btnCancel"));
        TextView tv_title=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_title"));
        TextView tv_titles=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_titles"));

        SetThemeColorUtil.setCircle(mContext,btnCancel);
        tv_titles.setText("     小号创建后可修改昵称方便记忆；解决同区服玩多个角色需要重复创建账号问题，同时也避免账号过多不易记住的问题。");
        tv_title.setText("关于小号");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //摇一摇提示
    public static void yyyTips(Context mContext) {
        // The flag lives in a one-element array because the anonymous listeners may only capture
        // effectively final locals, and the array lets them both read and flip the same value. It
        // starts false.
        boolean[] isAgree = new boolean[1];
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_yyy_tips"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button   btnCancel=(Button)view.findViewById(ResourceUtil.getId(mContext,"btnCancel"));
        TextView tv_title=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_title"));
        TextView tv_titles=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_titles"));
        ImageView img_cb=(ImageView)view.findViewById(ResourceUtil.getId(mContext,"img_cb"));
        SetThemeColorUtil.setCircle(mContext,btnCancel);
        tv_titles.setText("摇一摇手机可恢复显示悬浮球");
        tv_title.setText("温馨提示");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the button persists the checkbox state. Tapping the box twice before
                // pressing it stores false; tapping once stores true under "sp_key_yyy_tc".
                SPUtils.setSharedBooleanData(mContext,"sp_key_yyy_tc",isAgree[0]);
                dialog.dismiss();
            }
        });
        img_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is set to the opposite of the current flag before the flag flips, so
                // the picture and the value stay in step: false shows checked, then the flag
                // becomes true.
                if (isAgree[0]) {
                    SetThemeColorUtil.setCheckBoxIcon(mContext,img_cb, false);
                } else {
                    SetThemeColorUtil.setCheckBoxIcon(mContext,img_cb, true);
                }
                isAgree[0] = !isAgree[0];
            }
        });
    }
    //账号小技巧弹窗
    public static void AccountDefault(Activity mContext, CeateAltCallBack ceateAltCallBack) {
        // If "sp_key_default_account" is already true, no dialog appears and the callback runs at
        // once. The key defaults to false when never written, and this method itself never writes
        // it.
        boolean isDefault= SPUtils.getSharedBooleanData(mContext, "sp_key_default_account",false);
        if (isDefault){
            ceateAltCallBack.getCallBack();
            return;
        }
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_acc"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button   btnCancel=(Button)view.findViewById(ResourceUtil.getId(mContext,"btnCancel"));
        SetThemeColorUtil.setCircle(mContext,btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is the only result; there is no separate cancel path, since the
                // dialog has one button and cannot be cancelled.
                ceateAltCallBack.getCallBack();
                dialog.dismiss();
            }
        });
    }
    //传送和回收弹窗
    public static void HsAndCsDialog(Activity mContext, CeateAltCallBack ceateAltCallBack) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        // Only btnCancel invokes the callback; bt_besure just closes the dialog. The caller
        // therefore acts only when btnCancel is pressed.
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_cs_and_hs"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button   btnCancel=(Button)view.findViewById(ResourceUtil.getId(mContext,"btnCancel"));
        Button   bt_besure=(Button)view.findViewById(ResourceUtil.getId(mContext,"bt_besure"));
        SetThemeColorUtil.setCircle(mContext,btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ceateAltCallBack.getCallBack();
                dialog.dismiss();
            }
        });
        bt_besure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //切换账号弹窗
    public static void qhzh(Context mContext, String title, String content, OnCallBackListener onCallBackListener){
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        // Shows caller-supplied title and content with two choices. btnCancel reports 1 and bt_qud
        // reports 2 through onCallBackListener, before the dialog is dismissed.
        final AlertDialog dialog = builder.create();
        dialog.show();

        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_tczh"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);

        // Gravity is set explicitly so the dialog sits in the screen centre whatever the "Dialog"
        // style specifies.
        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btnCancel=(TextView) view.findViewById(ResourceUtil.getId(mContext,"btnCancel"));
        TextView bt_qud=(TextView) view.findViewById(ResourceUtil.getId(mContext,"bt_qud"));
        TextView tv_title=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_title"));
        TextView tv_titles=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_titles"));
        tv_titles.setText(content);
        tv_title.setText(title);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCallBackListener.callBack(1);
                dialog.dismiss();
            }
        });
        bt_qud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBackListener.callBack(2);
                dialog.dismiss();
            }
        });

    }
    //团队的公告弹窗
    public static void TeamBulletinPop(TeamBulletinInfo.AnnouncementDTO.ListDTO bean, Context mContext) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        // Read-only bulletin view: title, content and formatted time come from bean, and only the
        // close icon dismisses it. Being cancelable, it also closes with the back key.
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"pop_team_bulletin"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 320), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_title=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_title"));
        TextView tv_content=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_content"));
        TextView tv_time=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_time"));
        ImageView img_close=(ImageView) view.findViewById(ResourceUtil.getId(mContext,"img_close"));

        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getContent());
        // getTime is in seconds. Multiplying by 1000L runs the product in long, so 3,000,000
        // seconds gives 3,000,000,000 ms without wrapping past the int limit of 2,147,483,647.
        tv_time.setText(TimeUtil.formatData(TimeUtil.dateFormatYMDHMS,bean.getTime()*1000L));
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }
    //团队的规则弹窗
    public static void lmGroupRulePop(TeamBulletinInfo teamBulletinInfo, Context mContext) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        // Shows the group rule from teamBulletinInfo.getRule(), which must be non-null since both
        // title and content are read from it. Both the close icon and tv_buy only dismiss.
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"pop_group_rule"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 320), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_tips=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_tips"));
        TextView tv_buy=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_buy"));
        TextView tv_title=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_title"));
        ImageView img_close=(ImageView) view.findViewById(ResourceUtil.getId(mContext,"img_close"));

        tv_title.setText(teamBulletinInfo.getRule().getTitle());
        tv_tips.setText(teamBulletinInfo.getRule().getContent());
        SetThemeColorUtil.setCircle(mContext,tv_buy);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Lets the user pick one role from teamBulletinInfo.getRole_list() and binds it to the team
     * tid through DataRequestUtil. On success it passes the chosen zone name to
     * onCallBackListener. The dialog closes after the request answers, whether the bind succeeded
     * or failed.
     */
    public static void lmBingdingPop(TeamBulletinInfo teamBulletinInfo, Context mContext, OnCallBackListener onCallBackListener) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"pop_role_bingding"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 320), ViewGroup.LayoutParams.WRAP_CONTENT);

       TextView tv_submit=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_submit"));
        RecyclerView rv_bingding=(RecyclerView) view.findViewById(ResourceUtil.getId(mContext,"rv_bingding"));
        TextView tv_title=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_title"));
        ImageView img_close=(ImageView) view.findViewById(ResourceUtil.getId(mContext,"img_close"));
        // One-element arrays hold the adapter's last selection so the submit listener can read
        // what the item listener wrote. An empty string means "nothing picked yet".
        String []getZonename={""};
        String []getid={""};
        LinearLayoutManager item_layoutManager=new LinearLayoutManager(mContext);
        item_layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_bingding.setLayoutManager(item_layoutManager);
        ImBingDingPopAdapter imBingDingPopAdapter=new ImBingDingPopAdapter(mContext);
        rv_bingding.setAdapter(imBingDingPopAdapter);
        imBingDingPopAdapter.addData(teamBulletinInfo.getRole_list());
        imBingDingPopAdapter.setOnItemClickLitener(new ImBingDingPopAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(String Zonename, String id) {
                getZonename[0] = Zonename;
                getid[0] = id;
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection the first role is used, so submitting without a tap binds
                // index 0. This assumes a non-empty role list, because get(0) on an empty list
                // throws.
                if (StringUtil.isEmpty(getZonename[0])){
                    getZonename[0]=teamBulletinInfo.getRole_list().get(0).getZonename();
                    getid[0] =teamBulletinInfo.getRole_list().get(0).getId();
                }
                String tid=teamBulletinInfo.getTid();
                DataRequestUtil.getInstance(mContext).bindRoleUser(tid,getid[0], new OnCallBackListener() {
                    @Override
                    public void callBack(Object obj) {
                        String str=(String) obj;
                        // The request reports its outcome as a String, and only "1" counts as
                        // success. Any other value shows the failure toast and skips
                        // onCallBackListener.
                        if ("1".equals(str)){
                            Toast.makeText(mContext,"绑定成功",Toast.LENGTH_SHORT).show();
                            onCallBackListener.callBack(getZonename[0]);
                        }else {
                            Toast.makeText(mContext,"绑定失败",Toast.LENGTH_SHORT).show();
                        }
                        // Dismiss happens inside the request callback, so the dialog stays up
                        // until the request answers.
                        dialog.dismiss();
                    }
                });
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Shows a gift code with a copy button. Copying goes through StringUtil.copyContents with a
     * fixed notice text and then closes the dialog.
     */
    public static void lmGroupGiftPop(String giftCode, Context mContext) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"pop_group_gift"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 320), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_tips=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_tips"));
        TextView tv_buy=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_buy"));
        ImageView img_close=(ImageView) view.findViewById(ResourceUtil.getId(mContext,"img_close"));

        // Concatenating with "" turns a null giftCode into the text "null" instead of throwing.
        tv_tips.setText(""+giftCode);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.copyContents(mContext, giftCode, "已复制礼包码，可前往我的礼包查看！");
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a VIP service card built from mlVipSreviceInfo. When its type is "qrcode" an image
     * block is shown, and a long press saves it to the gallery once storage permission is granted.
     * The main button runs the action named by getButtonEvent() and then always dismisses the
     * dialog.
     */
    public static void VipServiceDialog(Activity mContext, MLVipSreviceInfo mlVipSreviceInfo) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_vipservice"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout   ll_img=(LinearLayout)view.findViewById(ResourceUtil.getId(mContext,"ll_img"));
        LinearLayout   ll_cancel=(LinearLayout)view.findViewById(ResourceUtil.getId(mContext,"ll_Cancel"));
        Button   btnCancel=(Button)view.findViewById(ResourceUtil.getId(mContext,"btnCancel"));
        ImageView iv_rwm=(ImageView)view.findViewById(ResourceUtil.getId(mContext,"iv_rwm"));
        TextView tv_title=(TextView)view.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        TextView tv_bottom=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_bottom"));
        TextView tv_content=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_content"));
        // Any type other than "qrcode", including null, hides the image block and leaves tv_bottom
        // unset.
        if ("qrcode".equals(mlVipSreviceInfo.getType())){
            ll_img.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRounds(mContext,iv_rwm,mlVipSreviceInfo.getQrcode());
            tv_bottom.setText(mlVipSreviceInfo.getBottomText());
        }else {
            ll_img.setVisibility(View.GONE);
        }
        tv_title.setText(mlVipSreviceInfo.getTitle());
        tv_content.setText(mlVipSreviceInfo.getContent());
        btnCancel.setText(mlVipSreviceInfo.getButtonText());
        SetThemeColorUtil.setCircle(mContext,btnCancel);
        iv_rwm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press saves the long-pressed view itself, which is iv_rwm. The
                // permission callback delivers an Integer, and only 1 counts as granted; any other
                // value saves nothing.
                CalendarReminderUtils.calendarPermission(mContext, "存储", "需要获取存储权限才能使用该功能", new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object object) {
                        int istrue=(Integer) object;
                        if (1==istrue){
                            DeviceUtil.saveImageToGallery(mContext,DeviceUtil.getCacheBitmapFromView(mContext,view));
                            Toast.makeText(mContext,"二维码已保存至相册",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Returning true consumes the long press so no normal click follows it on the
                // image.
                return true;
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A switch on a String throws NullPointerException when getButtonEvent() is null,
                // so the dialog would then stay open. Unknown event names skip every case and just
                // dismiss.
                switch (mlVipSreviceInfo.getButtonEvent()){
                    case "browser":
                        Intent intent1 = new Intent();
                        // An ACTION_VIEW intent with the value parsed as a Uri lets the system
                        // pick the app for the link.
                        intent1.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(mlVipSreviceInfo.getValue());
                        intent1.setData(content_url);
                        mContext.startActivity(intent1);
                        break;
                    case "copyAndOpenWechat":
                        // The copy is posted 500 ms later on a Handler tied to the calling
                        // thread's looper, so it runs after the launch attempt below has already
                        // been made.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                StringUtil.copyContents(mContext, mlVipSreviceInfo.getValue(), "已复制");
                            }
                        }, 500);
                        //跳转到微信
                        try {
                            Uri uri = Uri.parse("weixin://");
                            Intent intentWeChat = new Intent(Intent.ACTION_VIEW,uri);
                            mContext.startActivity(intentWeChat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "save":
                        // Same permission flow as the long press, but it always saves iv_rwm, and
                        // clickReport is sent whatever the permission result was.
                        CalendarReminderUtils.calendarPermission(mContext, "存储", "需要获取存储权限才能使用该功能", new ObjectCallBack() {
                            @Override
                            public void getCallBack(Object object) {
                                int istrue=(Integer) object;
                                if (1==istrue){
                                    DeviceUtil.saveImageToGallery(mContext,DeviceUtil.getCacheBitmapFromView(mContext,iv_rwm));
                                    Toast.makeText(mContext,"二维码已保存至相册",Toast.LENGTH_SHORT).show();
                                }
                                DataRequestUtil.getInstance(mContext).clickReport(mlVipSreviceInfo.getCode(), new OnCallBackListener() {
                                    @Override
                                    public void callBack(Object o) {

                                    }
                                });
                            }
                        });
                        break;
                }
                // Dismiss runs right after starting the chosen action. It does not wait for the
                // permission result or the delayed copy, which still run after the dialog is gone.
                dialog.dismiss();
            }
        });
    }
    //申请权限弹窗
    public static void ApplyPermissionsPop(Context mContext, String title , String desc, OnCallBackListener onCallBackListener) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        // Generic permission explainer with caller-supplied title and description. ensure_text
        // reports 1 and cancel_text reports 2; in both cases the dialog is dismissed before the
        // callback runs.
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_poiss_view"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView   tv_title_text=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_title_text"));
        TextView   tv_content_text=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_content_text"));
        TextView   cancel_text=(TextView)view.findViewById(ResourceUtil.getId(mContext,"cancel_text"));
        TextView   ensure_text=(TextView)view.findViewById(ResourceUtil.getId(mContext,"ensure_text"));
        tv_title_text.setText(title);
        tv_content_text.setText(desc);
        SetThemeColorUtil.setCircle(mContext,ensure_text);
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onCallBackListener.callBack(2);
            }
        });
        ensure_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onCallBackListener.callBack(1);
            }
        });
    }

    /**
     * Fixed-layout permission prompt with the same reporting as ApplyPermissionsPop: tv_ok gives 1
     * and tv_quxiao gives 2, each after dismiss.
     */
    public static void SpacePermissionsPop(Activity mContext, OnCallBackListener onCallBackListener) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_space_permissions"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView   tv_quxiao=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_quxiao"));
        TextView   tv_ok=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_ok"));
        SetThemeColorUtil.setCircle(mContext,tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onCallBackListener.callBack(1);

            }
        });
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onCallBackListener.callBack(2);
            }
        });
    }

    /**
     * Renames the sub-account AltUsername, starting from its current alias Alias. Cancel closes
     * the dialog without reporting; a successful rename persists and reports 1.
     */
    public static void xgXh(Context mContext,String AltUsername,String Alias,OnCallBackListener onCallBackListener) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_add"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its built-in content has no text editor, and
        // that blocks the soft keyboard; clearing it lets the EditText in the custom layout
        // receive input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to open as soon as the dialog window takes focus, so the user can
        // type without tapping the field first.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText   ed_xhname=(EditText)view.findViewById(ResourceUtil.getId(mContext,"ed_xhname"));
        TextView   tv_titles=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_titles"));
        TextView   btnCance=(TextView)view.findViewById(ResourceUtil.getId(mContext,"btnCance"));
        TextView   btnConfirm=(TextView)view.findViewById(ResourceUtil.getId(mContext,"btnConfirm"));
        SetThemeColorUtil.setTextThemeColor(mContext,btnConfirm);
        tv_titles.setText("修改小号");
        ed_xhname.setText(Alias);
        // Places the cursor after the preloaded alias so typing appends instead of inserting at
        // the start.
        ed_xhname.setSelection(ed_xhname.getText().toString().length());
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ed_xhname.setFilters(new InputFilter[]{new ChineseNumEnglishFilter()});
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked on the untrimmed text, but the trimmed text is what gets
                // sent. For example, "abcdefgh " (9 chars) is rejected, while "abc " passes and is
                // sent as "abc". A rejected name keeps the dialog open.
                if (ed_xhname.getText().toString().length()>8) {
                    Toast.makeText(mContext,"新小号的名称不能超过8个字符",Toast.LENGTH_SHORT).show();
                }else {
                    DataRequestUtil.getInstance(mContext).renameAlt(AltUsername,ed_xhname.getText().toString().trim(), new CeateAltCallBack() {
                        @Override
                        public void getCallBack() {
                            // Runs only when renameAlt calls back. It stores the Alias argument
                            // this dialog was opened with, then closes and reports 1.
                            SPUtils.setSharedStringData(mContext,"sp_key_string_alias",Alias);
                            dialog.dismiss();
                            onCallBackListener.callBack(1);
                        }
                    });

                }
            }
        });
    }



    /**
     * Same layout and input rules as xgXh, but it creates a new sub-account from the typed name
     * instead of renaming. The field starts empty.
     */
    public static void tologin(Context mContext, OnCallBackListener onCallBackListener) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_add"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText   ed_xhname=(EditText)view.findViewById(ResourceUtil.getId(mContext,"ed_xhname"));
        TextView   tv_titles=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_titles"));
        TextView   btnCance=(TextView)view.findViewById(ResourceUtil.getId(mContext,"btnCance"));
        TextView   btnConfirm=(TextView)view.findViewById(ResourceUtil.getId(mContext,"btnConfirm"));
        SetThemeColorUtil.setTextThemeColor(mContext,btnConfirm);
        tv_titles.setText("添加新小号");
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
            }
        });
        ed_xhname.setFilters(new InputFilter[]{new ChineseNumEnglishFilter()});
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ed_xhname.getText().toString().length()>8) {
                    Toast.makeText(mContext,"新小号的名称不能超过8个字符",Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog stays open until createAlt calls back; only then does it close
                    // and report 1.
                    DataRequestUtil.getInstance(mContext).createAlt(ed_xhname.getText().toString().trim(), new CeateAltCallBack() {
                        @Override
                        public void getCallBack() {
                            dialog.dismiss();
                            onCallBackListener.callBack(1);
                        }
                    });
                }
            }
        });
    }

    //登出切换账号弹窗
    public static void SwitchAccountsDialog(Activity mContext, String title, String content,boolean isbesure, CeateAltCallBack ceateAltCallBack) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        // Shows caller text with a primary button that runs ceateAltCallBack. An optional
        // bt_besure, shown only when isbesure is true, just closes the dialog.
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_switch_accounts"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView   tv_title=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_title"));
        TextView   tv_content=(TextView)view.findViewById(ResourceUtil.getId(mContext,"tv_content"));
        Button   btnCancel=(Button)view.findViewById(ResourceUtil.getId(mContext,"btnCancel"));
        Button bt_besure=(Button)view.findViewById(ResourceUtil.getId(mContext,"bt_besure"));
        if (isbesure) {
            bt_besure.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE so the hidden button takes no space and the primary
            // button fills its row.
            bt_besure.setVisibility(View.GONE);
        }
        tv_title.setText(title);
        tv_content.setText(content);
        SetThemeColorUtil.setCircle(mContext,btnCancel);
        // Uses OnNoDoubleClickListener, so the action goes through onNoDoubleClick rather than a
        // plain onClick.
        btnCancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ceateAltCallBack.getCallBack();
                dialog.dismiss();
            }
        });

        bt_besure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Purchase confirmation: tv_buy reports 1 through objectCallBack, and tv_quxiao only closes.
     * Being cancelable, the back key also closes it without any report.
     */
    public static void payHdden(Context mContext, ObjectCallBack objectCallBack) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"pop_pay_hdden"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 320), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_zhangdan=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_zhangdan"));
        TextView tv_buy=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_buy"));
        TextView tv_quxiao=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_quxiao"));
        SetThemeColorUtil.setCircle(mContext,tv_buy);
        SetThemeColorUtil.setTextThemeColor(mContext,tv_zhangdan);

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objectCallBack.getCallBack(1);
                dialog.dismiss();
            }
        });
    }
    //打金券充值提示
    public static void payTipsDjj(Context mContext, ObjectCallBack objectCallBack) {
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        // Same flow as payHdden with a different layout: tv_buy reports 1 and tv_quxiao closes
        // without reporting.
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"pop_pay_djj"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(true);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 320), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_buy=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_buy"));
        TextView tv_quxiao=(TextView) view.findViewById(ResourceUtil.getId(mContext,"tv_quxiao"));

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objectCallBack.getCallBack(1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same checkbox-then-confirm flow as yyyTips. The flag starts false, each tap on img_cb flips
     * it and its icon, and only btnCancel persists it, under "sp_key_dismiss_welfare".
     */
    public static void dismissWelfareTips(Context mContext) {
        boolean[] isAgree = new boolean[1];
        //创建对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext,ResourceUtil.getStyleId(mContext,"Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"ml_dialog_dismiss_welfare_tips"),null);;
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出框的宽高
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        Button   btnCancel=(Button)view.findViewById(ResourceUtil.getId(mContext,"btnCancel"));
        ImageView img_cb=(ImageView)view.findViewById(ResourceUtil.getId(mContext,"img_cb"));
        SetThemeColorUtil.setCircle(mContext,btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.setSharedBooleanData(mContext,"sp_key_dismiss_welfare",isAgree[0]);
                dialog.dismiss();
            }
        });
        img_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAgree[0]) {
                    SetThemeColorUtil.setCheckBoxIcon(mContext,img_cb, false);
                } else {
                    SetThemeColorUtil.setCheckBoxIcon(mContext,img_cb, true);
                }
                isAgree[0] = !isAgree[0];
            }
        });
    }

    /**
     * Shows the floating speed-up button at the right edge, centred vertically, if no window
     * tagged "MLMainMineFragment" is showing. It then always runs setSpeedDialog to reattach drag
     * handling and reapply the stored rate and on/off state. firsttime false is used when
     * re-entering after the speed panel closes.
     */
    public static void openSpeedPop(Activity mContext,boolean firsttime){
        Constants.mLSpeedFloatState = false;
        if (!firsttime){
            // The key stores the inverse of the live state: accelerating saves false.
            // setSpeedDate01 then reads false and starts the accelerator, so the state the user
            // left in the panel is reapplied.
            SPUtils.setSharedBooleanData(mContext,"sp_key_is_open_speed",!GMTBOX.isAccelerating());
            SPUtils.setSharedObjectData(mContext,"sp_key_speed_beilv",GMTBOX.getAccelerationSpeed());

        }
        // Cleared on every entry so a click that follows re-entry is not swallowed by a long-press
        // or drag flag left over from before.
        Constants.isOnLongClick = false;
        if (!EasyWindowManager.existWindowShowingByTag("MLMainMineFragment")) {
            EasyWindow.with(mContext)
                    .setContentView(ResourceUtil.getLayoutId(mContext,"ml_window_speedup"))
                    .setWindowTag("MLMainMineFragment")
                    .setWindowDraggableRule(new SpringBackDraggable())
                    .setWindowLocation(Gravity.CENTER_VERTICAL | Gravity.RIGHT,0,0)
                    .setOnClickListenerByView(ResourceUtil.getId(mContext,"rl_speed_view"),new OnWindowViewClickListener<LinearLayout>() {
                        @Override
                        public void onClick(@NonNull EasyWindow<?> easyWindow, @NonNull LinearLayout view) {
                            // A click that ends a long press or a drag is ignored, because those
                            // paths set isOnLongClick first; only a plain tap toggles the
                            // accelerator.
                            if (Constants.isOnLongClick){
                            }else {
                                setSpeedDate02(mContext,view);
                            }
                        }
                    })
                    .setOnLongClickListenerByView(ResourceUtil.getId(mContext,"rl_speed_view"),new OnWindowViewLongClickListener<LinearLayout>() {
                        @Override
                        public boolean onLongClick(@NonNull EasyWindow<?> easyWindow, @NonNull LinearLayout view) {
                            // The flag stays true after the long press, so the next tap is ignored
                            // until a drag stop or another openSpeedPop resets it.
                            Constants.isOnLongClick = true;
                            // The panel opens only if the press was not the start of a drag, so
                            // moving the button does not also open the panel.
                            if (!easyWindow.getWindowDraggableRule().isTouchMoving()) {
                                GMTBOX.openSpeedPanel(new GmtBoxViewListener() {
                                    @Override
                                    public void onPanelDismiss() {
                                        // Closing the panel re-enters with firsttime false, which
                                        // saves the panel's current state before reapplying it.
                                        openSpeedPop(mContext,false);
                                    }
                                });
                            }
                            return false;
                        }
                    })
                    .show();
        }
        setSpeedDialog(mContext);
    }

    /**
     * Expects the tagged window to exist, since openSpeedPop ensures it first; a null result would
     * throw on getWindowDraggableRule.
     */
    private static void setSpeedDialog(Context context){
        EasyWindow<?> easyWindow = EasyWindowManager.findWindowInstanceByTag("MLMainMineFragment");
        easyWindow.getWindowDraggableRule().setWindowDraggingListener(new AbstractWindowDraggableRule.OnWindowDraggingListener() {
            @Override
            public void onWindowDraggingStart(EasyWindow<?> easyWindow) {
                // Marks the gesture as non-click so the release at the end of a drag does not
                // toggle speed, then shows the bottom "clossview" window. That window is created
                // on first use and re-shown by tag afterwards.
                Constants.isOnLongClick = true;
                if (EasyWindowManager.findWindowInstanceByTag("clossview") == null){
                    Log.e("bbbbbbbbbbb","开始拖拽11");
                        // The cast requires context to be an Activity; openSpeedPop always passes
                        // one.
                        EasyWindow.with((Activity) context)
                                .setContentView(ResourceUtil.getLayoutId(context,"ml_window_closs"))
                                .setWindowTag("clossview")
                                .setWindowLocation(Gravity.BOTTOM,0,0)
                                .show();
                }else {
                    Log.e("bbbbbbbbbbb","开始拖拽22");
                    EasyWindowManager.showWindowByTag("clossview");
                }

            }
            @Override
            public void onWindowDraggingRunning(EasyWindow<?> easyWindow) {
            }
            @Override
            public void onWindowDraggingStop(EasyWindow<?> easyWindow) {
                // Drag end clears the non-click flag and cancels the bottom window, so it appears
                // only while dragging.
                Constants.isOnLongClick = false;
                EasyWindowManager.cancelWindowByTag("clossview");
                Log.e("nnnnnnnn","停止拖拽");
            }
        });

        LinearLayout relativeLayout = easyWindow.findViewById(ResourceUtil.getId(context,"rl_speed_view"));
        // Defaults to 1 when no rate is stored. The stored object must be a Float, because casting
        // an Object to float unboxes through Float.
        float speed = 1;
        if (SPUtils.getSharedObjectData(context,"sp_key_speed_beilv") != null){
            speed = (float)SPUtils.getSharedObjectData(context,"sp_key_speed_beilv");
            // A stored 0.5 maps to 0 before the int cast; other fractions truncate, e.g. 2.0 gives
            // 2 and 1.5 gives 1.
            if (speed == 0.5){
                speed = 0;
            }
        }
        // While "sp_key_is_first_speed" reads true, which is also its default when absent, the
        // rate is forced to 3 and the stored rate is not used.
        if (SPUtils.getSharedBooleanData(context,"sp_key_is_first_speed",true)){
            GMTBOX.setGmAcceleratorSpeed(3);
        }else {
            GMTBOX.setGmAcceleratorSpeed((int) speed);
            GMTBOX.setGmAcceleratorSpeed((int) speed);
        }
        // Applies the stored on/off state last, after the rate is set, so the accelerator runs at
        // the chosen rate.
        setSpeedDate01(context,relativeLayout);
    }
    /**
     * Drives the accelerator from the stored inverse flag rather than the live state. Stored true
     * means "not accelerating", so it stops; stored false starts. It then saves the inverse flag
     * and the current rate again. The default true makes a first run stop the accelerator.
     */
    private static void setSpeedDate01(Context mContext,LinearLayout view ){
        if (SPUtils.getSharedBooleanData(mContext,"sp_key_is_open_speed",true)){

            GMTBOX.stopGmAccelerator();
            // A result of 1 or any value other than -1 deselects the button. -1 shows a toast and
            // leaves the button's selected state unchanged.
            if (GMTBOX.stopGmAccelerator() == 1){
                view.setSelected(false);
            }else if (-1 == GMTBOX.stopGmAccelerator()){
                Toast.makeText(mContext,"停止加速开启失败，请悬浮窗工具箱中关闭加速开关",Toast.LENGTH_SHORT).show();
            }else {
                view.setSelected(false);
            }
            SPUtils.setSharedBooleanData(mContext, "sp_key_is_open_speed", !GMTBOX.isAccelerating());
        }else {
            GMTBOX.startGmAccelerator();
            // The start branch mirrors the stop branch: 1 or any value other than -1 selects the
            // button, and -1 only shows the failure toast.
            if (GMTBOX.startGmAccelerator() == 1){
                view.setSelected(true);
            }else if (-1 == GMTBOX.startGmAccelerator()){
                Toast.makeText(mContext,"加速开启失败，请悬浮窗工具箱中打开加速开关",Toast.LENGTH_SHORT).show();
            }else {
                view.setSelected(true);
            }
            // Re-reading isAccelerating after the attempt keeps the stored inverse flag matching
            // what actually happened, even when starting failed.
            SPUtils.setSharedBooleanData(mContext, "sp_key_is_open_speed", !GMTBOX.isAccelerating());
        }
        Log.e("aaaaaaaaaa","当前加速倍率===="+GMTBOX.getAccelerationSpeed());
        Log.e("aaaaaaaaaa","当前加速状态===="+GMTBOX.isAccelerating());
        // Saves the rate the accelerator now reports, so the next setSpeedDialog restores it.
        SPUtils.setSharedObjectData(mContext,"sp_key_speed_beilv",GMTBOX.getAccelerationSpeed());
    }

    /**
     * Toggles from the live isAccelerating state, unlike setSpeedDate01, so a tap always flips
     * whatever is running now. Both the button's selected state and the stored inverse flag follow
     * the result.
     */
    private static void setSpeedDate02(Context mContext,LinearLayout  view){
        if (GMTBOX.isAccelerating()){
            GMTBOX.stopGmAccelerator();
            // Same result handling as setSpeedDate01: 1 or any value other than -1 counts as
            // stopped and deselects, while -1 only shows a toast.
            if ( GMTBOX.stopGmAccelerator() == 1){
                view.setSelected(false);
            }else if (-1 == GMTBOX.stopGmAccelerator()){
                Toast.makeText(mContext,"停止加速开启失败，请悬浮窗工具箱中关闭加速开关",Toast.LENGTH_SHORT).show();
            }else {
                view.setSelected(false);
            }
            Log.e("aaaaaaaaaa","当前是否关闭加速"+GMTBOX.isAccelerating());
            // Stores the inverse of the live state, e.g. a stop that worked makes isAccelerating
            // false and stores true.
            SPUtils.setSharedBooleanData(mContext, "sp_key_is_open_speed", !GMTBOX.isAccelerating());
        }else {
            GMTBOX.startGmAccelerator();
            // 1 or any value other than -1 counts as started and selects the button; -1 leaves it
            // unselected and shows the failure toast.
            if ( GMTBOX.startGmAccelerator() == 1){
                view.setSelected(true);
            }else if (-1 == GMTBOX.startGmAccelerator()){
                Toast.makeText(mContext,"加速开启失败，请悬浮窗工具箱中打开加速开关",Toast.LENGTH_SHORT).show();
            }else {
                view.setSelected(true);
            }
            Log.e("aaaaaaaaaa","当前是否开启加速"+GMTBOX.isAccelerating());
            SPUtils.setSharedBooleanData(mContext, "sp_key_is_open_speed", !GMTBOX.isAccelerating());
        }
        Log.e("aaaaaaaaaa","当前加速倍率===="+GMTBOX.getAccelerationSpeed());
        // Persists the reported rate after every tap, so a later openSpeedPop restores the same
        // rate.
        SPUtils.setSharedObjectData(mContext,"sp_key_speed_beilv",GMTBOX.getAccelerationSpeed());
    }



}
