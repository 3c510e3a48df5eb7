/*
 * Narrows the parent's onViewReady so that initView runs only when all three flags are true, and
 * only once.
 */
package com.raldeto.maiysdk.net;

/**
 * Lazy-loading fragment base: instantiateView inflates and sets isPrepared/isVisible/isFirstLoad;
 * initView runs once, the first time the fragment is prepared and visible.
 */
public abstract class BasesFragment<T extends BasePresenter> extends BasesNoFragment<T> {
    protected boolean isPrepared;
    protected boolean isVisible;
    protected boolean isFirstLoad;

    @Override
    void onViewReady() {
        if (!isPrepared || !isVisible || !isFirstLoad) return;
        // The flag is cleared before initView, so any later call returns early and nothing loads
        // twice.
        isFirstLoad = false;
        initView();
    }
}
