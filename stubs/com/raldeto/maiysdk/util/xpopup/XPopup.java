package com.raldeto.maiysdk.util.xpopup;

import android.content.Context;

import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;
import com.raldeto.maiysdk.util.xpopup.core.PopupInfo;
import com.raldeto.maiysdk.util.xpopup.interfaces.XPopupCallback;

/**
 * Part of the small popup library (util.xpopup, written from its callers): builds the options of a
 * popup and hands them to it.
 */
public class XPopup {
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        /**
         * The context is ignored here, unlike XPopup's Builder, which keeps it for the popups it
         * builds.
         */
        public Builder(Context context) {
        }

        /** The popup is rebuilt from its layout when shown again after a dismiss. */
        public Builder isDestroyOnDismiss(boolean value) {
            popupInfo.isDestroyOnDismiss = value;
            return this;
        }

        /** The popup's content keeps above the soft keyboard. */
        public Builder moveUpToKeyboard(boolean value) {
            popupInfo.moveUpToKeyboard = value;
            return this;
        }

        /** The popup leaves the status bar free. */
        public Builder hasStatusBar(boolean value) {
            popupInfo.hasStatusBar = value;
            return this;
        }

        /** The popup leaves the navigation bar free. */
        public Builder hasNavigationBar(boolean value) {
            popupInfo.hasNavigationBar = value;
            return this;
        }

        /** The popup dims what lies under it. */
        public Builder hasShadowBg(boolean value) {
            popupInfo.hasShadowBg = value;
            return this;
        }

        /** Showing the popup opens the keyboard for its first input field. */
        public Builder autoOpenSoftInput(boolean value) {
            popupInfo.autoOpenSoftInput = value;
            return this;
        }

        /** Showing the popup focuses its first input field. */
        public Builder autoFocusEditText(boolean value) {
            popupInfo.autoFocusEditText = value;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
