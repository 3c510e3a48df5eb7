/*
 * Base RxJava subscriber that ties one request to the shared LoadingDialog and turns failures into
 * a single _onError(String) callback. onStart opens the dialog when showDialog is set. onNext,
 * onCompleted and onError close it under the same flag. onError sorts failures in this order: no
 * network first, then ServerException, then anything else. Subclasses supply _onNext and _onError.
 */
package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.raldeto.maiysdk.util.ResourceUtil;

import rx.Subscriber;

public abstract class GfRxSubscriber<T> extends Subscriber<T> {

  private Context mContext;
  /**
   * The flag is read both when the dialog opens and when it closes. Calling hideDialog() after
   * onStart therefore leaves an open dialog that this subscriber never closes.
   */
  private boolean showDialog = true;
  private boolean netWorkErrorToast = true;
  private String msg;

  public GfRxSubscriber(Context context, boolean showDialog) {
    this(context, "", showDialog);
  }

  public GfRxSubscriber(Context context, String msg, boolean showDialog) {
    this.mContext = context;
    this.msg = msg;
    this.showDialog = showDialog;
  }

  public GfRxSubscriber(Context context, boolean showDialog, boolean netWorkErrorToast) {
    this.mContext = context;
    this.showDialog = showDialog;
    this.netWorkErrorToast = netWorkErrorToast;
  }

  public void showDialog() {
    this.showDialog = true;
  }

  public void hideDialog() {
    this.showDialog = false;
  }

  public GfRxSubscriber(Context context) {
    this(context, "", true);
  }

  @Override
  public void onCompleted() {
    if (showDialog) LoadingDialog.cancelDialogForLoading();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (showDialog) {
      try {
        // The cast needs an Activity. With any other Context, the ClassCastException is caught
        // here and the request goes on without a dialog.
        LoadingDialog.showDialogForLoading((Activity) mContext, msg, false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onNext(T t) {
    // The close runs for every item. Later calls do nothing, because cancelDialogForLoading checks
    // for null.
    if (showDialog) LoadingDialog.cancelDialogForLoading();
    _onNext(t);
  }

  @Override
  public void onError(Throwable e) {
    if (showDialog) LoadingDialog.cancelDialogForLoading();
    e.printStackTrace();
    /** 异常处理 **/
    if (!NetWorkUtils.isNetConnected(mContext)) {
      onNetError(mContext.getString(ResourceUtil.getStringId(mContext, "no_net")));
    } else if (e instanceof ServerException) {
      onError(e.getMessage());
    } else {
      // Other exceptions reach the subclass with no toast, and their message may be null.
      _onError(e.getMessage());
    }
  }

  //错误信息展示
  private void onError(String error) {
    if (showDialog && !StringUtil.isEmpty(error)) {
      Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }
    _onError(error);
  }

  //网络错误信息展示
  private void onNetError(String error) {
    if (netWorkErrorToast) Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    _onError(error);
  }

  //返回成功状态
  protected abstract void _onNext(T t);

  //返回错误信息
  protected abstract void _onError(String error);
}
