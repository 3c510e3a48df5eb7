package com.raldeto.maiysdk.util.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;

import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;

/**
 * Part of the small popup library (util.xpopup, written from its callers): a popup whose layout
 * fills the activity's window, less the status and navigation bars where the options keep them.
 */
public abstract class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        setPadding(0, popupInfo.hasStatusBar ? statusBarHeight() : 0, 0, 0);
        setBottomPadding(0);
    }
}
