/*
 * Full-screen popup whose content is the layout named "ml_activity_video"; after the base onCreate
 * runs, the view with id "fullscreen_container" is stored in a field.
 */
package com.raldeto.maiysdk.ui.dialog;

import android.app.Activity;
import android.widget.FrameLayout;

import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.xpopup.impl.FullScreenPopupView;

public class MLVideoPop extends FullScreenPopupView {
    FrameLayout fullscreen_container;
    Activity activity;

    public MLVideoPop(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected int getImplLayoutId() {
        return ResourceUtil.getLayoutId(activity, "ml_activity_video");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        fullscreen_container = findViewById(ResourceUtil.getId(activity, "fullscreen_container"));
    }
}
