/*
 * Shows one of two dialog fragments on the current top activity: the acceleration dialog or the
 * helper box. Each method returns true only after show was called. It returns false when the
 * service is disabled, the view config does not enable the feature, there is no top activity, or
 * showing throws. Both read flags equal to 1 from a view config, but from different sources: the
 * SDK holder for the accelerate dialog and HelperControl for the box.
 */
package com.cydator.sdk.gamehelper.widget;

import android.app.Activity;
import android.app.FragmentManager;

import com.cydator.gamehelper.box.AccelerateDialog;
import com.cydator.gamehelper.box.GameHelperBoxDialog;
import com.cydator.model.ViewConfig;
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener;
import com.cydator.sdk.common.base.inerface.GmtFeature;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.HelperControl;
import com.cydator.sdkconfig.SdkHolder;

public class GmAcceleratorViewManager {

    /**
     * Created lazily without locking, so two threads calling getInstance at once could each create
     * an instance.
     */
    private static GmAcceleratorViewManager instance;
    /**
     * One dialog instance is reused across calls, and its listener is replaced on each call.
     */
    public AccelerateDialog speedViewDailog;

    public boolean showAccelerateDialog(GmtBoxViewListener listener) {
        if (speedViewDailog == null) {
            speedViewDailog = new AccelerateDialog();
        }
        // The listener is assigned before the checks, so it stays attached even when the dialog is
        // not shown.
        speedViewDailog.dismissListener = listener;
        try {
            boolean enableSpeedDialog = false;
            ViewConfig viewConfig = SdkHolder.sdk;
            if(viewConfig != null && viewConfig.speedMarkWidth == 1){
                enableSpeedDialog = true;
            }
            if (GmLifecycleUtils.getTopActivity() != null && GameSpeedHelper.getInstance().isEnableService && enableSpeedDialog) {
                FragmentManager fm = GmLifecycleUtils.getTopActivity().getFragmentManager();
                // The same fragment instance is removed from any earlier show before it is shown
                // again. commitAllowingStateLoss lets this run after the activity's state was
                // saved.
                fm.beginTransaction().remove(speedViewDailog).commitAllowingStateLoss();
                speedViewDailog.show(fm, "accelerrate_dialog");
                return true;
            }
        } catch (Exception ignore) {}
        return false;
    }

    /**
     * The box is shown when any requested feature is enabled, each feature reading a different
     * config field as its flag. Example: {PIP, SPEED} with speedTitleWidth 0 and speedMarkWidth 1
     * finds SPEED enabled. A null array never shows the box.
     */
    public boolean showGameHelpBox(GmtFeature[] features, GmtBoxViewListener listener) {
        ViewConfig viewConfig = HelperControl.getInstance().getViewConfig();
        boolean enableFuncItem = false;
        if (viewConfig != null && GameSpeedHelper.getInstance().isEnableService) {
            if (features != null) {
                for (GmtFeature feature: features) {
                    switch (feature) {
                        case SPEED:
                            if (viewConfig.speedMarkWidth == 1) {
                                enableFuncItem = true;
                            }
                            break;
                        case SIMULATE_CLICK_REMOTE_PLAN:
                            if (viewConfig.speedDescriptionSize == 1) {
                                enableFuncItem = true;
                            }
                            break;
                        case PIP:
                            if (viewConfig.speedTitleWidth == 1) {
                                enableFuncItem = true;
                            }
                            break;
                        case SCREEN_RECORD:
                            if (viewConfig.speedTitleHeight == 1) {
                                enableFuncItem = true;
                            }
                            break;
                        case SIMULATE_CLICK:
                            if (viewConfig.speedMarkHeight == 1) {
                                enableFuncItem = true;
                            }
                            break;
                    }
                    // Stops at the first enabled feature; later features are not checked.
                    if (enableFuncItem) {
                        break;
                    }
                }
            }
            if (enableFuncItem) {
                // The features are stored in a static field before the dialog is created, so the
                // value is shared across all box dialogs and replaced by each call.
                GameHelperBoxDialog.features = features;
                GameHelperBoxDialog dialog = new GameHelperBoxDialog();
                dialog.dismissListener = listener;
                try {
                    Activity topActivity = GmLifecycleUtils.getTopActivity();
                    if (topActivity != null) {
                        dialog.show(topActivity.getFragmentManager(), "gameHelperBoxDialog");
                        return true;
                    }
                } catch (Exception ignore) {}
            }
        }
        return false;
    }



    public static GmAcceleratorViewManager getInstance() {
        if (instance == null) {
            instance = new GmAcceleratorViewManager();
        }
        return instance;
    }
}
