/*
 * Gates entry to login behind a permission request and an app-update check. initView runs
 * initPermission, which asks for any of Constants.permissions not yet granted; once that is done,
 * or once the user answers, updateApp either starts MLLoginActivity or shows an update dialog.
 * Accepting the update downloads the APK on an OkHttp worker thread, and writeFile reports
 * progress through the main-thread handler, which updates the dialog and starts installation at
 * 100%. The dialog views are assigned in showUpdateAppView and read later by the handler, so they
 * must exist before any download message arrives.
 */
package com.raldeto.maiysdk.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.VersionInfo;
import com.raldeto.maiysdk.interfaces.UpdateCallBack;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MLPermissionsActivity extends BasesActivity {

    /**
     * Update dialog, kept so onDestroy can dismiss it; stays null when no update is offered.
     */
    private AlertDialog dialog;
    private RelativeLayout ll_update;
    private LinearLayout ll_btn;
    private TextView progress_precent;
    private Button ensure_btn;
    private ProgressBar update_bar;
    /**
     * Fixed file name inside the install directory. Each download overwrites it, and the installer
     * reads it from the same place.
     */
    private String apkName = "milugame.apk";

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_permissions"));
    }

    @Override
    public void initView() {
        // Must be assigned before onResume runs, since onResume writes to it.
        maiySDKManager = MaiySDKManager.getInstance(this);
        initPermission();
    }

    MaiySDKManager maiySDKManager;

    /**
     * Hands off to login and closes this screen. It is reached from the cloud-phone branch, from a
     * missing or "no update" version result, and from every dismissal of the update dialog.
     */
    private void initEvent() {
        startActivity(new Intent(this, MLLoginActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super, together with the empty onBackPressed, keeps the
        // back key from closing this gate screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the manager's flag again on every resume, not only on first creation.
        maiySDKManager.isOpen = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * 用来存储要申请的权限
     */
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Collects only the permissions that are not yet granted, so a second call does not request
     * again those already allowed.
     */
    public void initPermission() {
        mPermissionList.clear();
        // 逐个判断你要的权限是否已经通过
        for (int i = 0; i < Constants.permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, Constants.permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Constants.permissions[i]);
            }
        }
        if (mPermissionList.isEmpty()) {
            // 未授予的权限为空,表示都授予了
            updateApp();
        } else {//请求权限方法
            if (mPermissionList.isEmpty()) {//没有可用的权限
                updateApp();
            } else {//有可用的权限
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                // Request code 201 is matched in onRequestPermissionsResult. The result arrives
                // asynchronously, so updateApp is not called here.
                ActivityCompat.requestPermissions(this, permissions, 201);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 判断权限请求是否通过，只看第一个结果
        if (requestCode == 201) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateApp();
                } else {
                    updateApp();
                }
            }
        }
    }

    /**
     * Keeps a second updateApp call from starting another version request. It is set to true and
     * stays true, so only one check runs per activity instance.
     */
    boolean isUpdating = false;

    private void updateApp() {
        /*云手机*/
        if ("云手机".equals(SPUtils.getSharedStringData(this, "sp_key_is_yun"))) {
            initEvent();
            return;
        }
        if (!isUpdating) {
            isUpdating = true;
            DataRequestUtil.getInstance(mContext).updateApp(new UpdateCallBack() {
                @Override
                public void getCallBack(VersionInfo versionInfo) {
                    isUpdating = true;
                    if (versionInfo != null) {
                        if (versionInfo.isUpdate()) {
                            showUpdateAppView(versionInfo);
                        } else {
                            initEvent();
                        }
                    } else {
                        initEvent();
                    }
                }
            });
        }
    }

    /*显示更新弹窗*/
    private void showUpdateAppView(VersionInfo versionInfo) {
        // The dialog is shown before its content view and size are set, because window content and
        // layout applied before show() can be replaced by the dialog's defaults.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        dialog = builder.create();
        dialog.show();
        View inflate = View.inflate(this, ResourceUtil.getLayoutId(this, "ml_dialog_update_app"), null);
        Window window = dialog.getWindow();
        // The custom layout replaces the window's whole content, so the builder's own title and
        // buttons are not used.
        window.setContentView(inflate);
        /*是否强升*/
        dialog.setCancelable(!versionInfo.isForce());
        // Fixes the width at 310 dp converted to pixels, while the height follows the content.
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView content_text = (TextView) inflate.findViewById(ResourceUtil.getId(this, "content_text"));
        Button no_btn = (Button) inflate.findViewById(ResourceUtil.getId(this, "no_btn"));
        ll_btn = (LinearLayout) inflate.findViewById(ResourceUtil.getId(this, "ll_btn"));
        ll_update = (RelativeLayout) inflate.findViewById(ResourceUtil.getId(this, "ll_update"));
        progress_precent = (TextView) inflate.findViewById(ResourceUtil.getId(this, "progress_precent"));
        ensure_btn = (Button) inflate.findViewById(ResourceUtil.getId(this, "ensure_btn"));
        update_bar = (ProgressBar) inflate.findViewById(ResourceUtil.getId(this, "update_bar"));

        /*是否强制升级*/
        if (versionInfo.isForce()) {
            no_btn.setVisibility(View.GONE);
        } else {
            no_btn.setVisibility(View.VISIBLE);
        }
        /*更新内容*/
        if (!TextUtils.isEmpty(versionInfo.getContent())) {
            // The version content is treated as HTML, so tags in it are rendered and not shown as
            // text.
            content_text.setText(Html.fromHtml(versionInfo.getContent()));
        } else {
            content_text.setVisibility(View.GONE);
        }
        ViewTreeObserver vto = update_bar.getViewTreeObserver();
        // The listener removes itself after the first layout pass and does nothing else.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                update_bar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Every dismissal leads on to login, whether it comes from the no button, a cancel, or
        // onDestroy.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                initEvent();
            }
        });

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ensure_btn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Swaps the button row for the progress row before the download starts. A failure
                // message brings the button row back so the user can retry or leave.
                ll_btn.setVisibility(View.GONE);
                ll_update.setVisibility(View.VISIBLE);
                downLoadAPKs(versionInfo.getUrl());
            }
        });
    }

    private void downLoadAPKs(String fileUrl) {
        // Plain concatenation, so the result is only a valid path if the directory path ends with
        // a separator. writeFile builds the same location with File(parent, child).
        String fileToPath = Configurations.getInstallDirectoryPath(mContext) + apkName;
        File file = new File(Configurations.getInstallDirectoryPath(mContext));
        if (!file.exists()) {
            file.mkdirs();
        }
        if (FileUtil.Isfile(fileToPath)) {
            // Removes a leftover APK from an earlier download so the new bytes start in an empty
            // file.
            FileUtil.deleteFile(fileToPath);
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(fileUrl).build();
        Call call = okHttpClient.newCall(request);
        // The callbacks run on an OkHttp thread. UI changes therefore go through handler, and
        // writeFile does its blocking I/O here, off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("myTag", "下载失败");
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed here. A successful one has its body closed by
                // writeFile's finally block.
                if (response.isSuccessful()) {
                    writeFile(response);
                } else {
                    response.close();
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void writeFile(Response response) {
        FileOutputStream fos = null;
        InputStream is = response.body().byteStream();
        File file = new File(Configurations.getInstallDirectoryPath(mContext), apkName);
        try {
            fos = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            long sum = 0;
            // contentLength is -1 when the server sends no length. In that case each chunk reports
            // 0% and a single 100% is posted after the loop.
            long fileSize = response.body().contentLength();
            while ((len = is.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
                sum += len;
                // Example: with fileSize 2048, the first 1024-byte read gives 1024/2048*100 = 50,
                // and the last read gives exactly 100, which triggers installation in the handler.
                int porSize = fileSize < 0 ? 0 : (int) ((sum * 1.0f / fileSize) * 100);
                // One progress message is posted for each read of up to 1024 bytes, so a large
                // file produces many messages for the main thread.
                Message message = handler.obtainMessage(1);
                message.arg1 = porSize;
                handler.sendMessage(message);
            }
            if (fileSize < 0) handler.sendMessage(handler.obtainMessage(1, 100, 0));
        } catch (Exception e) {
            e.printStackTrace();
            // Any write or read error is shown as a download failure, and the buttons return
            // through message 2.
            handler.sendEmptyMessage(2);
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on the main thread when the activity is built, so handleMessage runs on the main
     * thread and can touch the dialog views. Message 1 carries percent in arg1, and message 2
     * signals failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                update_bar.setProgress(msg.arg1);
                progress_precent.setText(msg.arg1 + "%");
                if (100 == msg.arg1) {
                    // Starts installation only when the progress is exactly 100, which is reached
                    // after the final chunk or the explicit message for an unknown length.
                    FileUtil.installApk(mContext, new File(Configurations.getInstallDirectoryPath(mContext), apkName));
                }
            } else if (msg.what == 2) {
                progress_precent.setText("下载失败");
                ll_btn.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is destroyed so its window is not left attached
        // to a dead activity. This also fires the dismiss listener.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
