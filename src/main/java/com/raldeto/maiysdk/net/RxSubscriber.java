/*
 * Base subscriber for SDK requests. onStart shows a loading dialog when showDialog is set, and
 * onNext, onCompleted and onError each cancel it. onNext sends a successful response to _onNext
 * and turns a failed one into _onError with its message, or with the code itself for "1046".
 * onError reports offline failures with a fixed text and otherwise passes on the throwable's
 * message. Subclasses implement only _onNext and _onError.
 */
package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.content.Context;

import rx.Subscriber;

/**
 * Like GfRxSubscriber, but it also treats a response whose isSuccess() is false as an error. T
 * must be a BaseResponse, or onNext throws ClassCastException.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

  private Context mContext;
  /**
   * Read when the request starts and again in each callback, so toggling it with
   * showDialog()/hideDialog() between those points affects only the later steps.
   */
  private boolean showDialog = true;
  private boolean netWorkErrorToast = true;
  /**
   * Text for the loading dialog; it stays null when the two-flag constructor is used.
   */
  private String msg;

  public RxSubscriber(Context context, boolean showDialog) {
    this(context, "", showDialog);
  }

  public RxSubscriber(Context context, String msg, boolean showDialog) {
    this.mContext = context;
    this.msg = msg;
    this.showDialog = showDialog;
  }

  public RxSubscriber(Context context, boolean showDialog, boolean netWorkErrorToast) {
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

  public RxSubscriber(Context context) {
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
        // The cast needs an Activity context; any other context throws here, the error is printed,
        // and the request continues without a dialog.
        LoadingDialog.showDialogForLoading((Activity) mContext, msg, false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onNext(T t) {
    // Closes the dialog before the response is inspected, so both the success path and the failure
    // path run with it gone.
    if (showDialog) LoadingDialog.cancelDialogForLoading();

    boolean isSuccess = ((BaseResponse) t).isSuccess();

    if (!isSuccess) {
      String errorDesc = ((BaseResponse) t).getMessage();
      String errorCode = ((BaseResponse) t).getCode();
      // For code "1046", _onError receives the code itself instead of the message, so callers can
      // check for it.
      if ("1046".equals(errorCode)) {
        onErrors(errorCode);
      } else {
        onError(errorDesc);
      }
    } else {
      _onNext(t);
    }
  }

  @Override
  public void onError(Throwable e) {
    // Cancels the dialog before the message is chosen, so every failure branch below runs with it
    // closed.
    if (showDialog) LoadingDialog.cancelDialogForLoading();
    e.printStackTrace();
    /** 异常处理 **/
    if (!NetWorkUtils.isNetConnected(mContext)) {
      // Offline errors pass this fixed text to _onError and show no toast.
      onNetError("网络不给力哦！请检查您的网络");
    } else if (e instanceof ServerException) {
      onError(e.getMessage());
    } else {
      // Any other error passes its message, which may be null, to _onError.
      onError(e.getMessage());
    }
  }

  //错误信息展示
  private void onError(String error) {
    if (showDialog) {
      StringUtil.isEmpty(error);
    }
    _onError(error);
  }

  private void onErrors(String error) {
    if (showDialog) {
      StringUtil.isEmpty(error);
    }
    _onError(error);
  }

  //网络错误信息展示
  private void onNetError(String error) {
    // Skips the showDialog check and passes the fixed offline text straight to _onError.
    _onError(error);
  }

  //返回成功状态
  protected abstract void _onNext(T t);

  //返回错误信息
  protected abstract void _onError(String error);
}
