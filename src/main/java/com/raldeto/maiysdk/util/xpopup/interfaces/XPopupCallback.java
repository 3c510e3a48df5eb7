package com.raldeto.maiysdk.util.xpopup.interfaces;

import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;

/**
 * Description: 弹窗回调
 */
public interface XPopupCallback  {

    /**
     * popupView创建完成后回调
     */
    void onCreated(BasePopupView popupView);

    /**
     * 显示前回调
     */
    void beforeShow(BasePopupView popupView);

    /**
     * 点击窗体外回调
     */
    void onClickOutside(BasePopupView popupView);

    /**
     * 显示后回调
     */
    void onShow(BasePopupView popupView);

    /**
     * 消失回调
     */
    void onDismiss(BasePopupView popupView);

    /**
     * 按返回按钮的回调
     */
    boolean onBackPressed(BasePopupView popupView);

    /**
     * 手指正在拖拽弹窗时回调
     */
    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    /**
     * 消失前回调
     */
    void beforeDismiss(BasePopupView popupView);

    /**
     * 键盘高度变化的回调
     */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);
}
