package com.raldeto.maiysdk.util.xpopup.enums;

/**
 * Description: 状态
 */
public enum PopupStatus {Show, Showing, Dismiss,Dismissing}
