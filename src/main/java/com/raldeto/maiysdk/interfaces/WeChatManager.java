/*
 * Bridges the app to a separately installed WeChat plugin app for payment. isUseful checks that
 * the plugin package is installed and current, comparing it against an APK bundled under the
 * assets apk folder, and if not it shows a dialog offering to install it. startWXPlug then
 * launches the plugin's activity with the host package and a token and expects a result back. One
 * instance is kept in a static field and keeps the Context passed on the first getInstance call,
 * which also supplies the string resources for the dialogs.
 */
package com.raldeto.maiysdk.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;

import java.io.File;
import java.io.IOException;

public class WeChatManager {

    /**
     * Set on the first getInstance call and returned unchanged afterwards.
     */
    public static WeChatManager instance;
    private static final String PLUG_LOCAL = "/MAIY/WeChatPlugLogin.apk";
    private static final String PLUG_NAME = "WeChatPlugLogin.apk";
    private static final String PLUG_STR = "WeChatPlugLogin";
    private Context mContext;

    private WeChatManager(Context c) {
        mContext = c;
    }

    /**
     * Later calls ignore their Context argument, so mContext stays the one from the first call.
     */
    public static WeChatManager getInstance(Context c) {
        return instance != null ? instance : (instance = new
                WeChatManager(c));
    }

    /**
     * Targets the plugin activity by explicit component; the extras name the host package and a
     * return activity and mark the request as a WeChat payment carrying token_id.
     */
    public void startWXPlug(Activity activity, String token_id) {

        Intent intent = new Intent();
        ComponentName cn = new ComponentName(
                Constants.WECHAT_PLUG_PACKAGE_NAME,
                Constants.WECHAT_PLUG_ACTIVITY);
        intent.setComponent(cn);
        intent.putExtra("package", mContext.getPackageName());
        intent.putExtra("activityName", "com.maiy.sdk.ui.ChargeActivity");
        intent.putExtra("WeChatType", "WeChatPay");
        intent.putExtra("token_id", token_id);

        // Request code 122 identifies this launch in the calling activity's onActivityResult.
        activity.startActivityForResult(intent, 122);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

    }

    /**
     * Returns true only when the plugin is installed and needs no update; otherwise it shows the
     * install dialog and returns false, so callers should not start the plugin in that case.
     */
    public boolean isUseful(final Context ctx) {
        String apkNamePLUG = null;
        try {
            apkNamePLUG = null;
            // Picks the first asset in the apk folder whose name contains the plugin string,
            // ignoring case, and ends with apk, for example apk/WeChatPlugLogin.apk; if none
            // matches, apkNamePLUG stays null.
            String[] object = ctx.getAssets().list("apk");
            for (String str : object) {
                if (str.toLowerCase().contains(PLUG_STR.toLowerCase())

                &&

                str.toLowerCase().endsWith("apk")) {
                    apkNamePLUG = "apk" + File.separatorChar + str;
                    break;
                }
            }
        } catch (IOException e) {
            Log.e("", "assert文件路径：：：：：：：：：异常");
            // If listing the assets throws, falls back to the bare plugin file name.
            apkNamePLUG = PLUG_NAME;
            e.printStackTrace();
        }
        // 没安装微信登录插件已安装插件需要更新
        if (!Util.isAppInstalled(ctx, Constants.WECHAT_PLUG_PACKAGE_NAME)
                || Util.needUpdate(ctx, apkNamePLUG)) {

            // 显示提示对话框
            final String apkName = apkNamePLUG;
            // apkName is copied into a final local so the click listener can capture it; the
            // negative button dismisses the dialog and passes apkName to copyApk, while the
            // positive button's handler does nothing.
            new AlertDialog.Builder(ctx)
                    .setMessage(
                            ctx.getString(ResourceUtil.getStringId(mContext,
                                    "wx_plug_message")))
                    .setNegativeButton(
                            ctx.getString(ResourceUtil.getStringId(mContext,
                                    "plug_install")),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface
                                                            dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    copyApk(ctx, apkName);
                                }
                            })
                    .setPositiveButton(
                            ctx.getString(ResourceUtil
                                    .getStringId(mContext,
                                            "other_pay_way")),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {

                                }
                            }).show();

            return false;
        }

        return true;
    }

    /**
     * Prepares a progress dialog with the copy_file message taken from the first Context's
     * resources.
     */
    private void copyApk(final Context ctx, final String apkName) {
        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setMessage(ctx.getString(ResourceUtil.getStringId
                (mContext, "copy_file")));

    }

    /**
     * 安装APP
     */
    private void installApp(final Context ctx) {
        // Looks for the plugin APK at a fixed path under external storage and hands it to the
        // installer if it exists; otherwise it shows the wx_plug_not_install message as a long
        // toast.
        String weChatFile = Environment.getExternalStorageDirectory()
                + PLUG_LOCAL;
        File file = new File(weChatFile);
        if (file.exists()) {
            FileUtil.installApk(ctx, file);
        } else
            Toast.makeText(
                    ctx,
                    ctx.getString(ResourceUtil.getStringId(mContext,
                            "wx_plug_not_install")), 1)
                    .show();

    }

}
