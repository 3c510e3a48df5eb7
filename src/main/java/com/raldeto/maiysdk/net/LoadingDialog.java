/*
 * Holds at most one loading dialog for the whole process, in a static field. Each show call
 * cancels any previous dialog and builds a new one, so overlapping requests share and replace a
 * single dialog. The first cancelDialogForLoading call closes it and clears the field.
 */
package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

public class LoadingDialog {

    /**
     * While this field is set, the dialog keeps a reference to its Activity.
     */
    private static Dialog mLoadingDialog;
    private static TextView loadingText;

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        try {
            // The view is built before the old dialog is cancelled. If building fails, the
            // previous dialog stays up.
            View view = SetThemeColorUtil.setLoading(context);
            if (mLoadingDialog != null) {
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }
            mLoadingDialog = new Dialog(context, ResourceUtil.getStyleId(context, "Dialog"));
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.setCanceledOnTouchOutside(false);

            mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                    android.app.ActionBar.LayoutParams.MATCH_PARENT,
                    android.app.ActionBar.LayoutParams.MATCH_PARENT));

            mLoadingDialog.getWindow().setDimAmount(0f);
            mLoadingDialog.show();
            // Width and height are set to wrap content after show(), once the dialog has a window.
            WindowManager.LayoutParams lp = mLoadingDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mLoadingDialog.getWindow().setAttributes(lp);

        } catch (Exception e) {
            e.getStackTrace();
        }
        // On an exception this returns null, or a dialog that was created but never shown.
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }


}
