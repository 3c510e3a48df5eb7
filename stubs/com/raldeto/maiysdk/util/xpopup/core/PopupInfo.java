package com.raldeto.maiysdk.util.xpopup.core;

import com.raldeto.maiysdk.util.xpopup.interfaces.XPopupCallback;

/**
 * Part of the small popup library (util.xpopup, written from its callers): the options of one
 * popup, set through XPopup.Builder.
 */
public class PopupInfo {
    public boolean isDestroyOnDismiss = false;
    public boolean moveUpToKeyboard = true;
    public boolean hasStatusBar = true;
    public boolean hasNavigationBar = true;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public XPopupCallback xPopupCallback;
}
