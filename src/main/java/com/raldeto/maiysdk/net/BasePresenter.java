/*
 * Stores the screen's context and view from setV; both stay null until setV runs.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;

/**
 * MVP presenter base: the screen hands over its context and itself as the view; requests are
 * registered with mRxManage and cancelled in onDestroy.
 */
public abstract class BasePresenter<T> {
    public Context mContext;
    public T mView;
    public RxManager mRxManage = new RxManager();

    public void setV(Context context, T v) {
        this.mContext = context;
        this.mView = v;
    }

    public void onDestroy() {
        mRxManage.clear();
    }
}
