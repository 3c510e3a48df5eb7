/*
 * Lists the four sides a popup can be placed against.
 */
package com.raldeto.maiysdk.util.xpopup.enums;

public enum PopupPosition {Left, Right, Top, Bottom}
