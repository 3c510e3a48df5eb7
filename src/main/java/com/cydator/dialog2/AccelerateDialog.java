package com.cydator.dialog2;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cydator.plugin.PluginResources;
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener;

/**
 * Base dialog that inflates the layout named by getLayoutName and, on start, sizes itself to a
 * fraction of the shorter screen side.
 */
public abstract class AccelerateDialog extends DialogFragment {

    public Context context;
    public View rootView;
    public PluginResources resourceHelper;

    public double sizeRatio = 0.9;
    public boolean fullHeight = false;
    public GmtBoxViewListener dismissListener;
    public int minScreenSize;
    public int dialogWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        resourceHelper = PluginResources.getInstance(context = getActivity());
        rootView = resourceHelper.inflateLayout(getLayoutName());
        getDialog().getWindow().setBackgroundDrawable(resourceHelper.getDrawable2("gamehelper_layout_main_accelerate"));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Must run before the dialog's content view is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs after rootView is inflated, so subclasses can look up its children.
        initViews();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the context stored in onCreateView, which runs before onStart.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        minScreenSize = Math.min(w, h);
        // Example: a 1080x2340 screen gives minScreenSize 1080, and at ratio 0.9 the width is 972.
        int width = (int) (minScreenSize * sizeRatio);
        dialogWidth = width;
        params.width = width;
        if (fullHeight && resourceHelper != null) {
            int orientation = PluginResources.pluginContext.getResources().getConfiguration().orientation;
            // ORIENTATION_PORTRAIT
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                params.height = (int) (minScreenSize * sizeRatio);
            }
        }
        rootView.setLayoutParams(params);
    }

    public abstract void initViews();

    public abstract String getLayoutName();

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional, and dismissal proceeds without it.
        if (dismissListener != null) {
            dismissListener.onPanelDismiss();
        }
    }

}
